/*
 * Robolectric tests that open ReadThroughRecommendActivity with a book id and name as extras, then
 * poll TestServer until the page has filled itself from the answers. An ordinary book shows its
 * title and a recommendation row. Book 5 instead makes the page start ReadThroughPopupActivity.
 * Every page is built through the shared TestScreens, and tearDown closes the screens before
 * settling the remaining requests.
 */
package com.prirenix.app000005.readthrough;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestScreens;
import com.prirenix.app000005.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The read-through page of an unfinished book: its title and the books it recommends. */
@RunWith(RobolectricTestRunner.class)
public class ReadThroughRecommendActivityTest {

    private final TestScreens screens = new TestScreens();

    @After
    public void tearDown() throws Exception {
        screens.closeAll();
        // Requests still running are settled here, so their answers land in this test rather than
        // when the next one starts.
        TestServer.settleRequests();
    }

    @Test
    public void anUnfinishedBookRecommendsOtherBooks() throws Exception {
        TestServer.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadThroughRecommendActivity.class)
                .putExtra("NOVEL_ID", "1").putExtra("NOVEL_NAME", "山海行记");
        ReadThroughRecommendActivity page = screens.build(ReadThroughRecommendActivity.class, intent);
        TextView title = page.findViewById(R.id.common_title_bar_title_text_view);
        // The title stays empty until the server has answered, so the test polls for any text
        // before comparing it.
        TestServer.await(() -> title.getText().length() > 0);
        assertEquals("未完待续", title.getText().toString());

        ListView list = page.findViewById(R.id.list_view);
        // Row 1 is built straight from the adapter with no recycled view, and the test expects
        // this second row to carry the recommendation section's title.
        View guessLike = list.getAdapter().getView(1, null, list);
        assertEquals("猜你喜欢", ((TextView) guessLike.findViewById(R.id.channel_novels_title_text_view)).getText().toString());
    }

    @Test
    public void aBookWhoseAuthorWroteAnotherPopsThatBookUp() throws Exception {
        TestServer.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadThroughRecommendActivity.class)
                .putExtra("NOVEL_ID", "5").putExtra("NOVEL_NAME", "雾城札记");
        ReadThroughRecommendActivity page = screens.build(ReadThroughRecommendActivity.class, intent);
        // The popup is started only after the server answers, so the test waits for a queued
        // intent. peek leaves that intent in place and get then takes it.
        TestServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent popup = shadowOf(page).getNextStartedActivity();
        assertEquals(ReadThroughPopupActivity.class.getName(), popup.getComponent().getClassName());
        // The extras name and link book 7, the other book that TestServer's data gives for book
        // 5's author.
        assertEquals("整本书", popup.getStringExtra("novel_name"));
        assertEquals("landevan://read_book?id=7", popup.getStringExtra("link"));
    }
}
