/*
 * Runs a fixed setup order in onCreate: read the intent, set the layout, then initialise views,
 * listeners and data, and finally run afterInit. Subclasses fill in whichever hooks they need;
 * each defaults to doing nothing. handleIntent runs before setContentView, so it must not look up
 * views.
 */
package com.calrizo.ad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrizo.ui.ids.DetailActivityIds;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent()); // 先保存页面跳转需要的参数
        setContentView(getLayoutId()); // 设置layout布局
        getIntent();
        initViews(); // 初始化页面的组件
        initListeners(); // 初始化页面的监听器
        initData(); // 初始化页面的数据
        afterInit(); // 展示广告相关逻辑
    }

    public void handleIntent(Intent intent) {

    }

    /**
     * Each subclass must supply the layout that onCreate sets before initViews runs.
     */
    protected abstract int getLayoutId();

    public void initViews() {

    }

    public void initListeners() {

    }

    public void initData() {

    }

    public void afterInit() {

    }

    /**
     * Does nothing when the layout has no title view or the title is empty, so the existing text
     * stays.
     */
    protected void setTitleText(String title) {
        TextView titleText = findViewById(DetailActivityIds.title);
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }
}
