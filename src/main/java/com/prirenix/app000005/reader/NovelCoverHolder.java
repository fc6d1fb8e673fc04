package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;

class NovelCoverHolder {

    View rootView;
    ImageView coverImageView;
    TextView novelNameTextView;
    TextView authorTextView;
    TextView separatorTextView;
    TextView suffixTextView;
    TextView publisherTextView;
    TextView copyrightTextView;

    /**
     * parent supplies layout params only; with attachToRoot false, the inflated view is not added
     * to it here.
     */
    public NovelCoverHolder(Context context, ViewGroup parent) {
        int resource = R.layout.reader_view_novel_cover;
        this.rootView = LayoutInflater.from(context).inflate(resource, parent, false);
        this.coverImageView = (ImageView) rootView.findViewById(R.id.novel_cover_image_view);
        this.novelNameTextView = (TextView) rootView.findViewById(R.id.novel_cover_novel_name_text_view);
        this.authorTextView = (TextView) rootView.findViewById(R.id.novel_cover_author_text_view);
        this.separatorTextView = (TextView) rootView.findViewById(R.id.novel_cover_novel_name_separator_text_view);
        this.suffixTextView = (TextView) rootView.findViewById(R.id.novel_cover_novel_name_suffix_text_view);
        this.publisherTextView = (TextView) rootView.findViewById(R.id.novel_cover_publisher_text_view);
        this.publisherTextView.setText("本书由云页进行电子制作与发行");
        this.copyrightTextView = (TextView) rootView.findViewById(R.id.novel_cover_copyright_text_view);
    }

}
