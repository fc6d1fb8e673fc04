/*
 * Settings screen for the reader's page-turn style and volume-key control. It shows the values
 * passed in the launching intent's extras and reports each change by posting an EventBus event: a
 * FlagHolder for the volume switch and a ProgressHolder of 0 or 1 for the page-turn style. Nothing
 * is saved here, so subscribers must apply and store the changes.
 */
package com.prirenix.app000005.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.prirenix.MainApplication;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.reader.nav.FlagHolder;
import com.prirenix.app000005.reader.nav.ProgressHolder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class ReaderMoreSettingActivity extends BaseActivity {
    
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_more_setting);
        
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new OnNoRepeatClickListener() {
            @Override public void onNoRepeatClick(View v) {
                finish();
            }
        });
        
        // Both setups read their initial values from the intent extras.
        setupPageTurnStyle();
        setupVolumeControl();
    }
    
    void setupVolumeControl() {
        Switch switchVolumeControl = (Switch) findViewById(R.id.switch_volume_control);
        // Defaults to on when the volumeControl extra is absent.
        switchVolumeControl.setChecked(getIntent().getBooleanExtra("volumeControl", true));
        // The listener is attached after setChecked, so setting the initial value posts no event.
        // Only user toggles post one.
        switchVolumeControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventBus.getDefault().post(new FlagHolder(isChecked));
                MobclickAgent.onEvent(MainApplication.getAppContext(), "READER_VOLUME_CONTROL\n", isChecked ? "on" : "off");
            }
        });
    }
    
    void setupPageTurnStyle() {
        final CheckedTextView ctvPageTurnAr = (CheckedTextView) findViewById(R.id.ctv_page_turn_ar);
        final CheckedTextView ctvPageTurnSilk = (CheckedTextView) findViewById(R.id.ctv_page_turn_silk);
        
        // 默认0
        int type = getIntent().getExtras().getInt("pageTurnStyle", 0);
        // Type 0 checks the ar option, and any other value, e.g. 1, checks silk.
        if (type == 0) {
            ctvPageTurnAr.setChecked(true);
            ctvPageTurnSilk.setChecked(false);
        } else {
            ctvPageTurnAr.setChecked(false);
            ctvPageTurnSilk.setChecked(true);
        }
        
        ctvPageTurnAr.setOnClickListener(new OnNoRepeatClickListener() {
            @Override public void onNoRepeatClick(View v) {
                // The two options act as a radio pair. Clicking the already checked one does
                // nothing, so no duplicate event is posted. Style 0 is ar and 1 is silk, matching
                // the values read from the extra.
                if (!ctvPageTurnAr.isChecked()) {
                    ctvPageTurnAr.setChecked(true);
                    ctvPageTurnSilk.setChecked(false);
                    EventBus.getDefault().post(new ProgressHolder(0));
                }
            }
        });
        
        ctvPageTurnSilk.setOnClickListener(new OnNoRepeatClickListener() {
            @Override public void onNoRepeatClick(View v) {
                if (!ctvPageTurnSilk.isChecked()) {
                    ctvPageTurnAr.setChecked(false);
                    ctvPageTurnSilk.setChecked(true);
                    EventBus.getDefault().post(new ProgressHolder(1));
                }
            }
        });
    }
}
