/*
 * Drives a row of up to six book covers, split over two ThreeBookItemView groups of three, plus a
 * header button that either opens a "more" page or rotates the list by six. bind stores the
 * channel in pendingData and lays it out, and button clicks read pendingData, so bind must run
 * first. Each bound cover is passed with its schema to trackView from AbstractImpressionTracker.
 * Button shows and clicks are reported through MobclickAgent under 6S_BUTTON.
 */
package com.prirenix.app000005.essence.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.MainApplication;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.holder.AbstractImpressionTracker;
import com.prirenix.app000005.common.widget.ThreeBookItemView;
import com.prirenix.app000005.essence.EssenceChannel;
import com.prirenix.app000005.model.NovelInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

class ThreeBookHolder extends AbstractImpressionTracker implements View.OnClickListener {

    TextView titleText;
    TextView shuffleButton;
    ThreeBookItemView firstBookGroup;
    ThreeBookItemView secondBookGroup;

    /**
     * The last bound channel. A rotation writes the reordered list back into its novels field, so
     * the caller's EssenceChannel keeps the new order.
     */
    private EssenceChannel pendingData;

    public ThreeBookHolder(View itemView) {
        titleText = (TextView) itemView.findViewById(R.id.hot_novels_title_text_view);
        shuffleButton = (TextView) itemView.findViewById(R.id.essence_fragment_list_6s_shuffle_button);
        shuffleButton.setOnClickListener(this);
        firstBookGroup = (ThreeBookItemView) itemView.findViewById(R.id.three_item_view_1);
        secondBookGroup = (ThreeBookItemView) itemView.findViewById(R.id.three_item_view_2);
    }

    public void bind(EssenceChannel channel) {
        bindData(channel, false);
    }

    /**
     * isClick is true only for the rebind after a shuffle click, which keeps the show event from
     * being logged again on each rotation.
     */
    private void bindData(EssenceChannel channel, boolean isClick) {
        pendingData = channel;

        titleText.setText(channel.title);

        // The button is hidden unless there is a more link or at least 12 books, two full pages of
        // six, and INVISIBLE keeps its space. With no moreSchema, 11 books hide it and 12 show it.
        if (TextUtils.isEmpty(channel.moreSchema) && (channel.novels == null || channel.novels.size() < 12)) {
            shuffleButton.setVisibility(View.INVISIBLE);
        } else {
            shuffleButton.setText(channel.btnTitle);
            shuffleButton.setVisibility(View.VISIBLE);
            if (!isClick) {
                HashMap<String, String> map = new HashMap<>();
                // moreSchema takes precedence over rotation, both in the show event and in the
                // click handler.
                if (!TextUtils.isEmpty(channel.moreSchema)) {
                    map.put("type", "more_show");
                } else if (channel.novels != null && channel.novels.size() >= 12) {
                    map.put("type", "change_show");
                }
                MobclickAgent.onEvent(MainApplication.getAppContext(), "6S_BUTTON", map);
            }
        }

        // Indexes 0 to 2 fill the first group and 3 to 5 the second. A slot is filled only when
        // novels has an entry at its index, and later entries wait for a rotation to bring them
        // forward.
        if (channel.novels != null && channel.novels.size() > 0) {
            NovelInfo novel = channel.novels.get(0);
            firstBookGroup.setItem1(novel.pic, novel.schema, novel.novelName, novel.note, novel.remarks);
            firstBookGroup.setComicHint1(novel.picBottomText);
            trackView(firstBookGroup.getImage1(), novel.schema);
        }

        if (channel.novels != null && channel.novels.size() > 1) {
            NovelInfo novel = channel.novels.get(1);
            firstBookGroup.setItem2(novel.pic, novel.schema, novel.novelName, novel.note, novel.remarks);
            firstBookGroup.setComicHint2(novel.picBottomText);
            trackView(firstBookGroup.getImage2(), novel.schema);
        }

        if (channel.novels != null && channel.novels.size() > 2) {
            NovelInfo novel = channel.novels.get(2);
            firstBookGroup.setItem3(novel.pic, novel.schema, novel.novelName, novel.note, novel.remarks);
            firstBookGroup.setComicHint3(novel.picBottomText);
            trackView(firstBookGroup.getImage3(), novel.schema);
        }

        if (channel.novels != null && channel.novels.size() > 3) {
            NovelInfo novel = channel.novels.get(3);
            secondBookGroup.setItem1(novel.pic, novel.schema, novel.novelName, novel.note, novel.remarks);
            secondBookGroup.setComicHint1(novel.picBottomText);
            trackView(secondBookGroup.getImage1(), novel.schema);
        }

        if (channel.novels != null && channel.novels.size() > 4) {
            NovelInfo novel = channel.novels.get(4);
            secondBookGroup.setItem2(novel.pic, novel.schema, novel.novelName, novel.note, novel.remarks);
            secondBookGroup.setComicHint2(novel.picBottomText);
            trackView(secondBookGroup.getImage2(), novel.schema);
        }

        if (channel.novels != null && channel.novels.size() > 5) {
            NovelInfo novel = channel.novels.get(5);
            secondBookGroup.setItem3(novel.pic, novel.schema, novel.novelName, novel.note, novel.remarks);
            secondBookGroup.setComicHint3(novel.picBottomText);
            trackView(secondBookGroup.getImage3(), novel.schema);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // Only the shuffle button uses this holder as its listener.
        switch (view.getId()) {
            case R.id.essence_fragment_list_6s_shuffle_button:
                if (pendingData != null) {
                    if (!TextUtils.isEmpty(pendingData.moreSchema)) {
                        PushRouter.route(MainApplication.getAppContext(), pendingData.moreSchema);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "more_click");
                        MobclickAgent.onEvent(MainApplication.getAppContext(), "6S_BUTTON", map);
                    } else if (pendingData.novels != null && pendingData.novels.size() >= 12) {
                        // move the first six books to the end of the list
                        ArrayList<NovelInfo> newList = new ArrayList<>();
                        // Example with 15 books: newList is items 6 to 14 then 0 to 5, so the
                        // covers now show the old items 6 to 11. The list keeps all 15 entries,
                        // only reordered.
                        for (int i = 6; i < pendingData.novels.size(); i++) {
                            newList.add(pendingData.novels.get(i));
                        }
                        for (int i = 0; i < Math.min(6, pendingData.novels.size()); i++) {
                            newList.add(pendingData.novels.get(i));
                        }
                        pendingData.novels = newList;
                        bindData(pendingData, true);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "change_click");
                        MobclickAgent.onEvent(MainApplication.getAppContext(), "6S_BUTTON", map);
                    }
                }
                break;
        }
    }
}
