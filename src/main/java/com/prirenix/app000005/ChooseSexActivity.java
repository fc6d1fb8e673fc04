/*
 * Both buttons share one click handler, which records only that a choice was made and does not
 * tell the two buttons apart. It then compares the running version code with the stored
 * "version_code" to pick GuideFirstActivity or HomeActivity, and finishes so Back does not return
 * here.
 */
package com.prirenix.app000005;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.common.utils.Version;

/**
 * First run: the reader picks boys' or girls' books; the choice is kept (is_choose_sex), then the
 * guide of this version follows unless it was seen, then home.
 */
public class ChooseSexActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);
        setContentView(R.layout.activity_choose_sex);
        findViewById(R.id.tv_choose_boy).setOnClickListener(this);
        findViewById(R.id.tv_choose_girl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PreferenceUtils.putBoolean("is_choose_sex", true);
        // "version_code" defaults to 0, so a fresh install goes to the guide, as does any install
        // whose stored code differs from the running one. GuideFirstActivity writes the code that
        // makes this false next time.
        boolean isFirstLaunchThisVersion = Version.getVersionCode() != PreferenceUtils.getInt("version_code", 0);
        startActivity(new Intent(this, isFirstLaunchThisVersion ? GuideFirstActivity.class : HomeActivity.class));
        finish();
    }
}
