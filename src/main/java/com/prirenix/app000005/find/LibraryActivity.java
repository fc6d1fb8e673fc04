/*
 * Reuses the inherited categories screen as is. super.onCreate runs first so that screen exists
 * before the title is replaced. A missing extra passes null to setTitleText.
 */
package com.prirenix.app000005.find;

import android.os.Bundle;

/**
 * The library (shuku_index): the categories screen, titled with the extra "tag_name".
 */
public class LibraryActivity extends CategoriesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getIntent().getStringExtra("tag_name"));
    }
}
