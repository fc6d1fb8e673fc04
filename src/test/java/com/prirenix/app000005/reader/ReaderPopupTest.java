package com.prirenix.app000005.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.R;
import com.prirenix.app000005.model.ReadConfig;
import com.prirenix.app000005.reader.popup.DailyPopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pop-up /book/actual_read asks the reader for, as the reader starts it. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPopupTest {

    @Test
    public void theDailyPopUpShowsItsOfferAndAPayButtonClosesIt() {
        ReadConfig config = JSON.parseObject("{\"daily_pop\":{\"title\":\"今日特惠\",\"content\":\"充值有礼\","
                + "\"w_pay\":{\"btn\":\"微信支付\",\"schema\":\"landevan://charge\"},\"rule\":{\"name\":\"规则\",\"detail\":\"每日一次\"}}}",
                ReadConfig.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyPopActivity.class).putExtra("DailyPop", config.dailyPop);
        DailyPopActivity popup = Robolectric.buildActivity(DailyPopActivity.class, intent).setup().get();

        assertEquals("今日特惠", ((TextView) popup.findViewById(R.id.tv_popup_title)).getText().toString());
        assertTrue(((TextView) popup.findViewById(R.id.tv_popup_content)).getText().toString().contains("每日一次"));
        LinearLayout buttons = popup.findViewById(R.id.ll_popup_buttons);
        assertEquals(1, buttons.getChildCount());
        buttons.getChildAt(0).performClick();
        assertTrue(popup.isFinishing());
    }
}
