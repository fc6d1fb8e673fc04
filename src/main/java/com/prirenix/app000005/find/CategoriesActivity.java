/*
 * Hosts a CategoriesFragment with its own top bar hidden, passing on the "filter" and "key" extras
 * from the launching intent. The activity's title bar back button finishes it, and setTitleText
 * lets callers change the title.
 */
package com.prirenix.app000005.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseActivity;

public class CategoriesActivity extends BaseActivity implements View.OnClickListener{


    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        String filter=intent.getStringExtra("filter");
        // Missing extras come back as null and are passed on unchanged; a null or empty filter
        // means the fragment selects no particular category.
        String key = intent.getStringExtra("key");
        setContentView(R.layout.categories_activity);
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.common_title_bar_title_text_view);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.categories_fragment_view_group, CategoriesFragment.newInstance(true,filter,key));
        // Allows the commit even if the activity state has already been saved, instead of
        // throwing.
        ft.commitAllowingStateLoss();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_title_bar_left_button:
                finish();break;
        }
    }

    /**
     * titleView is only assigned in onCreate, so this must not be called before then.
     */
    public void setTitleText(String titleText){
        titleView.setText(titleText);
    }
}
