/*
 * Builds one row of equal-width icon tabs from channel.list, each with a round icon, a name and
 * either a new badge or a red dot. A click logs an ESSENCE_CLICK event carrying channel.extraText
 * and the tab name, clears the tab's red dot through ReddotManager and routes to the tab's schema.
 */
package com.prirenix.app000005.essence.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.ReddotManager;
import com.prirenix.app000005.essence.EssenceChannel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import me.panpf.sketch.SketchImageView;

public class IconTabsHolder {

    LinearLayout contentLayout;

    public IconTabsHolder(View itemView) {
        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
    }

    public void bind(final Context context, final EssenceChannel channel) {
        // bind rebuilds every tab, so old tabs are removed first; without this a rebind would
        // append duplicates. channel.list must not be null.
        contentLayout.removeAllViews();
        for (int i = 0; i < channel.list.size(); i++) {

            final EssenceChannel.ChannelTag tag = channel.list.get(i);

            View tab = LayoutInflater.from(context).inflate(R.layout.essence_fragement_list_pag_item, null);
            SketchImageView iconView1 = (SketchImageView) tab.findViewById(R.id.iv_icon);
            TextView tv_name = (TextView) tab.findViewById(R.id.tv_name);

            final ImageView iv_red_new = (ImageView) tab.findViewById(R.id.iv_red_new);
            final TextView tv_red = (TextView) tab.findViewById(R.id.tv_red);

            // setNew 1 shows the new badge and also suppresses the red dot below, so a tab never
            // shows both. The dot shows only when ReddotManager reports one for tagId and setNew
            // is not 1.
            if (tag.setNew == 1) {
                iv_red_new.setVisibility(View.VISIBLE);
            } else {
                iv_red_new.setVisibility(View.GONE);
            }

            if (ReddotManager.isReddot(tag.tagId) && tag.setNew != 1) {
                tv_red.setVisibility(View.VISIBLE);
            } else {
                tv_red.setVisibility(View.GONE);
            }

            // The icon is cut to a 40 by 40 circle, with the gray round drawable shown while
            // loading and on error.
            iconView1.getOptions()
                    .setLoadingImage(new me.panpf.sketch.state.DrawableStateImage(R.drawable.common_round_gray))
                    .setErrorImage(new me.panpf.sketch.state.DrawableStateImage(R.drawable.common_round_gray))
                    .setShaper(new me.panpf.sketch.shaper.CircleImageShaper())
                    .setShapeSize(40, 40);
            iconView1.displayImage(tag.icon);

            tv_name.setText(tag.tagName);
            tv_name.setTextColor(context.getResources().getColor(R.color.c_333333));

            tab.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", channel.extraText);
                    map.put("template", tag.tagName);
                    MobclickAgent.onEvent(context, "ESSENCE_CLICK", map);
                    // tagId must be non-null here. An empty tagId skips the red-dot update but
                    // still routes. The dot is hidden on the view directly because the row is not
                    // rebuilt on click.
                    if (!tag.tagId.isEmpty()) {
                        ReddotManager.dismissReddotByTime(tag.tagId);
                        tv_red.setVisibility(View.GONE);
                    }
                    PushRouter.route(context, tag.schema);
                }
            });

            // The tab was inflated without a parent, so its layout params are set here. Width 0
            // with weight 1 splits the row evenly, so four tags get a quarter each.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            tab.setLayoutParams(params);
            contentLayout.addView(tab);
        }
    }
}
