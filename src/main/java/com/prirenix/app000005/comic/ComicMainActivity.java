/*
 * Opens the essence list of one channel under a title bar whose left button closes the page. The
 * channel id comes from the intent's channel_id extra and the name is fixed, so the list fragment
 * gets a channel built here rather than one picked from a list.
 */
package com.prirenix.app000005.comic;

import android.os.Bundle;
import android.view.View;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.essence.EssenceChannel;
import com.prirenix.app000005.essence.channel.EssenceChannelFragment;

/**
 * The comic home (`comic_home?channel_id=…`): the essence list of the given channel under a
 * title bar.
 */
public class ComicMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_main_activity);
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EssenceChannel channel = new EssenceChannel();
        channel.channelId = getIntent().getStringExtra("channel_id");
        channel.channelName = "漫画";
        // replace rather than add, so when the activity is created again the restored fragment is
        // swapped out instead of a second one being stacked over it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.comic_main_fragment_container, EssenceChannelFragment.newInstance(channel))
                .commit();
    }
}
