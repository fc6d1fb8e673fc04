/*
 * Shows the rankings by reusing the categories activity layout. Its fragment container receives a
 * new RankingMainFragment, and its left title button closes the screen.
 */
package com.prirenix.app000005.find;

import android.os.Bundle;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseActivity;

/**
 * The rankings as a screen of their own (top_index): RankingMainFragment under a title bar.
 */
public class RankingMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categories_activity);
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(v -> finish());
        // The fragment is replaced on every onCreate, re-creation included, and the commit allows
        // state loss so it does not throw if state was already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.categories_fragment_view_group, new RankingMainFragment())
                .commitAllowingStateLoss();
    }
}
