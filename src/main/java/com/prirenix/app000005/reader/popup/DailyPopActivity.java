/*
 * Shows the DailyPop extra through ReaderPopupActivity and adds the wPay button, then the aPay
 * button, in that order.
 */
package com.prirenix.app000005.reader.popup;

import android.os.Bundle;

import com.prirenix.app000005.model.ReadConfig;

/**
 * The daily pop-up (extra "DailyPop"): its two pay buttons, and its rule under the text.
 */
public class DailyPopActivity extends ReaderPopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReadConfig.DailyPop pop = (ReadConfig.DailyPop) getIntent().getSerializableExtra("DailyPop");
        // A blank line separates the content from the rule's name, and the rule's detail goes on
        // the line after the name.
        show(pop.pic, pop.title, pop.content + "\n\n" + pop.rule.name + "\n" + pop.rule.detail);
        addButton(pop.wPay.btn, pop.wPay.schema);
        // addButton drops either button whose text is empty.
        addButton(pop.aPay.btn, pop.aPay.schema);
    }
}
