/*
 * Fills the novel-detail row for the newest chapter and wires its two taps. The constructor looks
 * up the row's views once. bind copies the title, audio flag and update time from
 * novel.newestParagraph, then installs listeners that route to novel.link or open
 * NovelCatalogActivity. novelType sits in a field that is read only when the catalog is tapped, so
 * setNovelType may be called before or after bind and the latest value is sent.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.TextFormatter;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.novelcatalog.NovelCatalogActivity;
import com.umeng.analytics.MobclickAgent;

class ChapterHolder {
    View updateView;
    TextView chapterTitle;
    View audioIcon;
    TextView wordsCount;
    View catalogView;
    int novelType;

    public ChapterHolder(View parent) {
        updateView = parent.findViewById(R.id.novel_detail_update_view);
        chapterTitle = (TextView) parent.findViewById(R.id.novel_detail_chapter_title_text_view);
        audioIcon = parent.findViewById(R.id.novel_detail_chapter_audio_image_view);
        wordsCount = (TextView) parent.findViewById(R.id.novel_detail_chapter_words_count_text_view);
        catalogView = parent.findViewById(R.id.tv_catalog);
    }

    public void bind(final NovelDetailAdapter adapter, final NovelInfo novel) {
        // novel and novel.newestParagraph must be non-null here, since both are read at once.
        ChapterInfo info = novel.newestParagraph;
        chapterTitle.setText(info.title);
        chapterTitle.setTextColor(adapter.activity.getResources().getColor(R.color.c_ef3a3a));
        // futureHasAudio must equal exactly 1 to show the icon. INVISIBLE, not GONE, keeps the
        // icon's space so the title and time do not shift.
        if (info.futureHasAudio == 1) {
            audioIcon.setVisibility(View.VISIBLE);
        } else {
            audioIcon.setVisibility(View.INVISIBLE);
        }
        // Despite its name, wordsCount shows the chapter's update time as formatted by
        // TextFormatter.
        wordsCount.setText(TextFormatter.formatRecentDateTime(info.updateTime));
        wordsCount.setTextColor(adapter.activity.getResources().getColor(R.color.c_ef3a3a));

        updateView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                if (novel != null) {
                    // A tap on the update area follows novel.link through PushRouter and then logs
                    // the event.
                    PushRouter.route(adapter.activity, novel.link);
                }
                MobclickAgent.onEvent(adapter.activity, "NOVEL_DETAIL_NEW_UPDATE");
            }
        });

        catalogView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                if (novel != null) {
                    Intent intent = new Intent();
                    intent.setClass(adapter.activity, NovelCatalogActivity.class);
                    intent.putExtra("NOVEL_ID", novel.novelId);
                    // novelType is read at tap time. It is the last value given to setNovelType,
                    // or 0 if that was never called.
                    intent.putExtra("NOVEL_TYPE",novelType);
                    adapter.activity.startActivity(intent);
                }

                MobclickAgent.onEvent(adapter.activity, "NOVEL_DETAIL_CATALOG");
            }
        });
    }

    public void setNovelType(int novelType) {
        this.novelType = novelType;
    }
}
