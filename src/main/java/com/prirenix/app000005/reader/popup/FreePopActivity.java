/*
 * Fills the pop-up from the FreePop extra with no picture and adds one button for each list item,
 * in list order.
 */
package com.prirenix.app000005.reader.popup;

import android.os.Bundle;

import com.prirenix.app000005.model.ReadConfig;

/**
 * The free-books pop-up (extra "FreePop"): one button a book, named by the book and its button text.
 */
public class FreePopActivity extends ReaderPopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReadConfig.FreePop pop = (ReadConfig.FreePop) getIntent().getSerializableExtra("FreePop");
        // The null picture makes show hide the image view.
        show(null, pop.title, pop.content);
        for (ReadConfig.FreePopItem item : pop.list) {
            // The label joins the two texts with two spaces, for example name A and btnName B give
            // "A  B". Each button routes its own item's schema.
            addButton(item.name + "  " + item.btnName, item.schema);
        }
    }
}
