/*
 * Settings screen with a single switch whose state is stored as a boolean preference under
 * TURN_IND_FLAG and read as true when nothing has been stored yet. onCreate sets up the back
 * button and title, sets the switch from the stored value, and only then attaches the listener.
 * Each toggle writes the new state and reads it back into the switch.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.PreferenceUtils;

public class IndividuationSettingActivity extends BaseActivity {

    private static final String FLAG_KEY = "TURN_IND_FLAG";
    private ViewGroup container;
    private TextView label;
    private Switch switchView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_individuation_set);
        container = (ViewGroup) findViewById(R.id.rl_ind_set_rl);
        label = (TextView) findViewById(R.id.rl_ind_set_tv);
        switchView = (Switch) findViewById(R.id.rl_ind_set_sw);

        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("个性化推荐设置");

        // The switch is set before the listener is attached, so this first setChecked cannot
        // trigger a write to preferences.
        refreshSwitch();
        setupSwitchListener();
    }

    private void setupSwitchListener() {
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceUtils.putBoolean(FLAG_KEY, isChecked);
                // This writes the value the switch already shows, and CompoundButton only notifies
                // listeners when the checked state changes, so the listener does not fire again.
                refreshSwitch();
            }
        });
    }

    private void refreshSwitch() {
        // The default of true means a fresh install shows the switch on.
        if (PreferenceUtils.getBoolean(FLAG_KEY, true)) {
            switchView.setChecked(true);
        } else {
            switchView.setChecked(false);
        }
    }

}
