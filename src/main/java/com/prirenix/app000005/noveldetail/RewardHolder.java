/*
 * Shows the top three of a novel's reward ranking in the detail list. The constructor caches three
 * fixed slots, each with an avatar, name and amount. bind fills slot n only when the ranking has
 * at least n users, so two users fill the first and second slots and skip the third. A tap on the
 * item row routes to the ranking's schema and logs an analytics event. Nothing is bound when novel
 * is null.
 */
package com.prirenix.app000005.noveldetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.model.RewardRanking;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

class RewardHolder {
    LinearLayout rewardLayout;
    LinearLayout rewardItemLayout;
    RelativeLayout firstItem;
    CircleImageView firstAvatar;
    TextView firstName;
    TextView firstMoney;
    RelativeLayout secondItem;
    CircleImageView secondAvatar;
    TextView secondName;
    TextView secondMoney;
    RelativeLayout thirdItem;
    CircleImageView thirdAvatar;
    TextView thirdName;
    TextView thirdMoney;


    public RewardHolder(View parent) {
        rewardLayout = (LinearLayout) parent.findViewById(R.id.ll_reward);
        rewardItemLayout = (LinearLayout) parent.findViewById(R.id.ll_reward_item);
        firstItem = (RelativeLayout) parent.findViewById(R.id.rl_reward_item1);
        firstAvatar = (CircleImageView) parent.findViewById(R.id.reward_item_user_avatar_1);
        firstName = (TextView) parent.findViewById(R.id.reward_item_user_name_1);
        firstMoney = (TextView) parent.findViewById(R.id.reward_item_user_money_1);
        secondItem = (RelativeLayout) parent.findViewById(R.id.rl_reward_item2);
        secondAvatar = (CircleImageView) parent.findViewById(R.id.reward_item_user_avatar_2);
        secondName = (TextView) parent.findViewById(R.id.reward_item_user_name_2);
        secondMoney = (TextView) parent.findViewById(R.id.reward_item_user_money_2);
        thirdItem = (RelativeLayout) parent.findViewById(R.id.rl_reward_item3);
        thirdAvatar = (CircleImageView) parent.findViewById(R.id.reward_item_user_avatar_3);
        thirdName = (TextView) parent.findViewById(R.id.reward_item_user_name_3);
        thirdMoney = (TextView) parent.findViewById(R.id.reward_item_user_money_3);
    }

    /**
     * Whenever novel is non-null, novel.rewardRanking and its users list must be non-null too,
     * since both are read without checks.
     */
    public void bind(final NovelDetailAdapter adapter, final NovelInfo novel) {
        if (novel != null) {
            // The section and its click listener are set up only with at least one user. The
            // second and third slots are guarded by their own size checks.
            if (novel.rewardRanking.users.size() > 0) {
                rewardLayout.setVisibility(View.VISIBLE);
                rewardItemLayout.setOnClickListener(new OnNoRepeatClickListener() {
                    @Override
                    public void onNoRepeatClick(View v) {
                        PushRouter.route(adapter.activity, novel.rewardRanking.schema);
                        try {
                            // Logged after routing, so an analytics failure cannot undo the
                            // navigation.
                            MobclickAgent.onEvent(adapter.activity, "NOVEL_DETAIL_ENTER_REWARD_LIST", adapter.activity.novelId + "");
                        } catch (Exception e) {
                            // analytics failures are ignored
                        }
                    }
                });
                //1
                firstItem.setVisibility(View.VISIBLE);
                RewardRanking.RewardUser user1 = novel.rewardRanking.users.get(0);
                ImageLoader.loadImage(firstAvatar,user1.headImgUrl,R.drawable.default_user_head_view);
                // Each rank uses its own border colour resource at width 3, which keeps the three
                // slots apart visually.
                firstAvatar.setBorderColor(adapter.activity.getResources().getColor(R.color.c_f16c15));
                firstAvatar.setBorderWidth(3);
                firstName.setText(user1.userName);
                // The Locale.CHINA format with %d needs goldReward to be an integral value;
                // goldReward 120 gives 120书豆.
                firstMoney.setText(String.format(Locale.CHINA,"%d书豆",user1.goldReward));
            }
            //2
            if (novel.rewardRanking.users.size() > 1) {
                secondItem.setVisibility(View.VISIBLE);
                // Index 1 is reached only when the guard above has seen at least two users.
                RewardRanking.RewardUser user2 = novel.rewardRanking.users.get(1);
                ImageLoader.loadImage(secondAvatar,user2.headImgUrl,R.drawable.default_user_head_view);
                secondAvatar.setBorderColor(adapter.activity.getResources().getColor(R.color.c_f89303));
                secondAvatar.setBorderWidth(3);
                secondName.setText(user2.userName);
                secondMoney.setText(String.format(Locale.CHINA,"%d书豆",user2.goldReward));
            }
            //3
            if (novel.rewardRanking.users.size() > 2) {
                thirdItem.setVisibility(View.VISIBLE);
                // Index 2 is reached only when the guard above has seen at least three users, so
                // no out-of-range read occurs.
                RewardRanking.RewardUser user3 = novel.rewardRanking.users.get(2);
                ImageLoader.loadImage(thirdAvatar,user3.headImgUrl,R.drawable.default_user_head_view);
                thirdAvatar.setBorderColor(adapter.activity.getResources().getColor(R.color.c_ffc821));
                thirdAvatar.setBorderWidth(3);
                thirdName.setText(user3.userName);
                thirdMoney.setText(String.format(Locale.CHINA,"%d书豆",user3.goldReward));
            }
        }
    }
}
