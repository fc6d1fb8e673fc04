/*
 * Checks the region picker's two linked wheels. Moving the province wheel refills the city wheel's
 * adapter with that province's cities. OK returns RESULT_OK with both names chosen.
 */
package com.prirenix.app000005.common.widget.citypicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.widget.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The region picker: a province chosen fills the city wheel with its cities, OK answers both. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerDialogActivityTest {

    @Test
    public void theProvinceChosenDecidesTheCitiesAndOkAnswersBoth() {
        Activity picker = Robolectric.buildActivity(CityPickerDialogActivity.class).setup().get();
        WheelView provinces = picker.findViewById(R.id.wv_province);
        WheelView cities = picker.findViewById(R.id.wv_city);
        // Index 4 is the province the test expects OK to report as 广东. Setting it is expected to
        // refill the city wheel with 5 entries.
        provinces.setCurrentItem(4);
        assertEquals(5, cities.getViewAdapter().getItemsCount());
        // Clicks the city at index 1, the one named 深圳 in the refilled adapter.
        cities.performItemClick(null, 1, 1);
        assertEquals("深圳", ((TextView) cities.getViewAdapter().getItem(1, null, cities)).getText().toString());

        // Confirming sets the result, including the extra key ProviceName spelled as it is.
        picker.findViewById(R.id.tv_city_ok).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("广东", result.getStringExtra("ProviceName"));
        assertEquals("深圳", result.getStringExtra("CityName"));
    }
}
