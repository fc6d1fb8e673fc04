/*
 * Shows the whole-book offer carried in the BookBuyPop extra through ReaderPopupActivity's
 * picture, title and text, with one button taken from the offer's btn.
 */
package com.prirenix.app000005.reader.popup;

import android.os.Bundle;

import com.prirenix.app000005.model.ReadConfig;

/**
 * The whole-book offer (extra "BookBuyPop"): its price against the original one, and its button.
 */
public class BookBuyPopActivity extends ReaderPopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReadConfig.BookBuyPop pop = (ReadConfig.BookBuyPop) getIntent().getSerializableExtra("BookBuyPop");
        // The text is the content, then, on a new line, egold and originPrize separated by two
        // spaces.
        show(pop.pic, pop.title, pop.content + "\n" + pop.egold + "  " + pop.originPrize);
        addButton(pop.btn.name, pop.btn.schema);
    }
}
