/*
 * Its single button stores the running version code under "version_code", opens HomeActivity and
 * finishes. The stored code is the value that ChooseSexActivity compares to decide whether the
 * guide is due.
 */
package com.prirenix.app000005;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.common.utils.Version;

/**
 * The guide shown once per version: its button marks this version as seen (version_code) and
 * opens home.
 */
public class GuideFirstActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);
        setContentView(R.layout.activity_guide_first);
        findViewById(R.id.tv_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before leaving, so that a later pass through ChooseSexActivity with the
                // same version code goes straight home.
                PreferenceUtils.putInt("version_code", Version.getVersionCode());
                startActivity(new Intent(GuideFirstActivity.this, HomeActivity.class));
                finish();
            }
        });
    }
}
