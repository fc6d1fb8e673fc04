/*
 * Checks the read-through pop-up in its two uses, built from intent extras alone. With a status,
 * balance and link it shows the book name and the balance, and its button opens the linked book's
 * detail page and finishes. With only a book name it hides the balance and the continue text, and
 * its button just finishes without starting anything.
 */
package com.prirenix.app000005.readthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pop-up of the read-through page (the author's new book) and of the reader (the book itself). */
@RunWith(RobolectricTestRunner.class)
public class ReadThroughPopupActivityTest {

    @Test
    public void continuingOpensTheRecommendedBook() {
        ReadThroughPopupActivity popup = open(new Intent()
                .putExtra("status", "本书连载中，谢谢观看").putExtra("novel_name", "长街灯火")
                .putExtra("account_balance", "您的账户余额：<font color='#ef3a3a'>120</font>书豆（书券）")
                .putExtra("link", "landevan://book_detail?id=2"));
        assertEquals("长街灯火", text(popup, R.id.novel_name_text_view));
        assertEquals("您的账户余额：120书豆（书券）", text(popup, R.id.account_balance_text_view));

        popup.findViewById(R.id.continue_reading_button).performClick();
        // The link's scheme and id must resolve to NovelDetailActivity, and the pop-up finishes
        // after starting it.
        Intent detail = shadowOf(popup).getNextStartedActivity();
        assertEquals(NovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void theReadersPopupHasNoBalanceAndOnlyCloses() {
        // With no balance or link extras, those views are hidden.
        ReadThroughPopupActivity popup = open(new Intent().putExtra("novel_name", "山海行记"));
        assertEquals(View.GONE, popup.findViewById(R.id.account_balance_text_view).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.continue_reading_text_view).getVisibility());

        popup.findViewById(R.id.continue_reading_button).performClick();
        // No activity is started; the click only finishes the pop-up.
        assertNull(shadowOf(popup).getNextStartedActivity());
        assertTrue(popup.isFinishing());
    }

    private static ReadThroughPopupActivity open(Intent extras) {
        // The test's extras are merged into an explicit intent for the pop-up, then the activity
        // is taken through setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadThroughPopupActivity.class).putExtras(extras);
        return Robolectric.buildActivity(ReadThroughPopupActivity.class, intent).setup().get();
    }

    private static String text(ReadThroughPopupActivity popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }
}
