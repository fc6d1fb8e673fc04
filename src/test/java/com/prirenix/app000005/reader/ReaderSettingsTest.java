package com.prirenix.app000005.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.ActivityTasks;
import com.prirenix.app000005.common.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The reader's settings: text size, colours and night mode, page-turn style and volume keys. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CharWidthPaint.class)
public class ReaderSettingsTest {

    private Reading reading;

    @After
    public void tearDown() {
        reading.close();
    }

    @Test
    public void aLargerTextMakesMorePagesAndColoursAndNightModeAreKept() throws Exception {
        reading = Reading.open("5", 1);
        reading.awaitText("第一章 起雾");
        int pages = reading.view.currentChapter.boundsList.size();
        TextView size = reading.activity().findViewById(R.id.menu_view_group_text_size_text_view);
        assertEquals("20", size.getText().toString());

        reading.click(R.id.menu_view_group_text_size_larger_menu_item);
        reading.click(R.id.menu_view_group_text_size_larger_menu_item);
        assertEquals("22", size.getText().toString());
        assertTrue(reading.view.currentChapter.boundsList.size() > pages);

        reading.click(R.id.menu_view_group_color_setting_menu_item_2);
        CompoundButton night = reading.activity().findViewById(R.id.menu_view_group_night_mode_menu_item);
        night.performClick();
        assertTrue(ActivityTasks.isNightMode());
        reading.controller.pause();
        assertEquals(22, PreferenceUtils.getInt("READER_BODY_TEXT_SIZE", 0));
        assertTrue(PreferenceUtils.getBoolean("READER_NIGHT_MODE", false));
        reading.controller.resume();
    }

    @Test
    public void theMoreSettingsPageSetsThePageTurnStyleAndTurnsOffVolumeKeys() throws Exception {
        reading = Reading.open("1", 1);
        reading.awaitText("第一章 出山");
        reading.click(R.id.menu_view_group_more);
        Intent more = reading.started(ReaderMoreSettingActivity.class);
        ActivityController<ReaderMoreSettingActivity> settings = Robolectric.buildActivity(ReaderMoreSettingActivity.class, more).setup();
        settings.get().findViewById(R.id.ctv_page_turn_ar).performClick();
        ((CompoundButton) settings.get().findViewById(R.id.switch_volume_control)).setChecked(false);
        settings.pause().stop().destroy();

        assertEquals(3, PreferenceUtils.getInt("READER_PAGE_TURNING_SETTING", -1));
        assertFalse(PreferenceUtils.getBoolean("READER_PAGE_TURNING_VOLUME_SETTING", true));
        assertFalse(reading.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        reading.settle();
        assertEquals("第一章 出山", reading.view.currentPage.label);
    }
}
