/*
 * Walks a list of layout ids one at a time, and each tap inflates the next layout and sets it as
 * the whole content. shown counts the layouts already inflated. A missing or empty list finishes
 * the page at once, still with RESULT_OK.
 */
package com.prirenix.app000005.common.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the guide layouts given in "guideLayoutIDs" one after the other over the page below; a tap
 * goes to the next, and after the last the page closes with RESULT_OK.
 */
public class InnerGuideActivity extends Activity {
    private ArrayList<Integer> layoutIds;
    private int shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutIds = getIntent().getIntegerArrayListExtra("guideLayoutIDs");
        showNext();
    }

    private void showNext() {
        if (layoutIds == null || shown >= layoutIds.size()) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // No parent is given, because the view becomes the whole content on the next line.
        View guide = getLayoutInflater().inflate(layoutIds.get(shown++), null);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNext();
            }
        });
        setContentView(guide);
    }
}
