/*
 * Opens the novel detail screen through its deep link, as the app does once startup config has
 * loaded, and checks its list rows: header figures, newest chapter, comments, the author's other
 * books and the shelf button. setUp loads AppStartup and settles its requests before any screen
 * opens. tearDown closes the screens, takes book 5 off user 10001's shelf in the store and resets
 * users, so the shelf test can run again. The detail is a single ListView, so row() builds each
 * adapter row afresh and returns the first one holding the wanted view id, and rowText reads a
 * TextView found that way.
 */
package com.prirenix.app000005.noveldetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.HomeScreen;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestScreens;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.TestUsers;
import com.prirenix.app000005.common.AppStartup;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.video.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Store;

/** The book detail opened by its link once the config loaded: header, newest chapter, comments, recommend; the shelf. */
@RunWith(RobolectricTestRunner.class)
public class NovelDetailActivityTest {

    /**
     * Opens screens by link and keeps track of them so closeAll can end them after each test.
     */
    private final TestScreens screens = new TestScreens();
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestServer.get().store;
        TestUsers.reset();
        AppStartup.load();
        TestServer.settleRequests();
    }

    @After
    public void tearDown() throws Exception {
        screens.closeAll();
        // Undoes the shelf add from showsTheBookAndAddsItToTheShelf; it changes nothing when "5"
        // is absent or when shelf() returns a fresh list because the user has no shelf.
        shelf().remove("5");
        TestUsers.reset();
    }

    @Test
    public void showsTheBookAndAddsItToTheShelf() throws Exception {
        TestUsers.login("13800000001", "reader01");
        NovelDetailActivity detail = open();
        TextView name = HomeScreen.find(detail.findViewById(R.id.novel_detail_list_view), "雾城札记");
        int[] at = new int[2];
        name.getLocationInWindow(at);
        // The title's top in the window must lie at or below the title bar's bottom, so the first
        // row is not drawn under the bar.
        assertTrue("the title bar covers the list", at[1] >= detail.findViewById(R.id.base_pull_title).getBottom());
        assertEquals("写评论", rowText(detail, R.id.novel_detail_write_comments_button));
        assertEquals("第四章 渡船", rowText(detail, R.id.novel_detail_chapter_title_text_view));
        assertEquals("作者的其他作品", rowText(detail, R.id.tv_novel_detail_rec_title));

        row(detail, R.id.novel_detail_add_to_bookshelf_button).performClick();
        // The store's shelf must hold the book first; only then must the button switch to its
        // on-shelf text.
        TestServer.await(() -> shelf().contains("5"));
        TestServer.await(() -> "已在书架".equals(rowText(detail, R.id.novel_detail_add_to_bookshelf_button)));
    }

    @Test
    public void addingToTheShelfLoggedOutAsksForLoginFirst() throws Exception {
        NovelDetailActivity detail = open();
        row(detail, R.id.novel_detail_add_to_bookshelf_button).performClick();
        // When logged out, the click starts LoginActivity instead of sending a shelf request.
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aBookWithAVideoShowsItsHeaderFiguresAndCommentsAndOpensTheVideo() throws Exception {
        NovelDetailActivity detail = screens.open("landevan://book_detail?id=1", NovelDetailActivity.class);
        TestServer.await(() -> row(detail, R.id.novel_detail_name_text_view) != null);
        assertEquals("5200点击", rowText(detail, R.id.novel_detail_read_count_text_view));
        assertEquals(4.5f, ((RatingBar) row(detail, R.id.novel_detail_rating_bar)).getRating(), 0);
        // footerText is a field of the activity and is read directly, not through row().
        assertEquals("本书由作者青岚授权发布", detail.footerText.getText().toString());
        assertEquals("开篇很有画面感。", rowText(detail, R.id.comments_item_comments_text_view));

        row(detail, R.id.fullscreen_button).performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The url is built from the test server's host, so the check follows wherever the server
        // runs.
        assertEquals("http://" + TestServer.get().host() + "/media/1-trailer.mp3", video.getStringExtra("url"));
    }

    @Test
    public void theChangeShowsTheNextBooks() throws Exception {
        NovelDetailActivity detail = open();
        List<String> first = recommended(detail);
        row(detail, R.id.tv_novel_detail_rec_change).performClick();
        // Waits until the four names differ from the first set; if the change brings the same
        // books, the wait never succeeds.
        TestServer.await(() -> !recommended(detail).equals(first));
    }

    /** The names in the four-book block. */
    private static List<String> recommended(NovelDetailActivity detail) {
        ViewGroup books = (ViewGroup) row(detail, R.id.four_item_view);
        // One entry per child of the four-book view, in child order, each read from its
        // common_book_name text.
        String[] names = new String[books.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) books.getChildAt(i).findViewById(R.id.common_book_name)).getText().toString();
        }
        return Arrays.asList(names);
    }

    private List<Object> shelf() {
        JSONObject shelves = store.data.getJSONObject("bookshelves");
        // Shelves are keyed by user id; a user without a key gets a new empty list, so removing
        // from it leaves the store untouched.
        return shelves.containsKey("10001") ? shelves.getJSONArray("10001") : new ArrayList<>();
    }

    private NovelDetailActivity open() throws Exception {
        NovelDetailActivity detail = screens.open("landevan://book_detail?id=5", NovelDetailActivity.class);
        // screens.open returns before the detail data arrives, and the name row exists only once
        // it has.
        TestServer.await(() -> row(detail, R.id.novel_detail_name_text_view) != null);
        return detail;
    }

    /** The view of that id in the first of the list's rows that holds one. */
    private static View row(NovelDetailActivity detail, int id) {
        ListView list = detail.findViewById(R.id.novel_detail_list_view);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with a null convertView inflates a new row every time, so the view returned
            // is not the one on screen; null is returned when no row has the id.
            View view = adapter.getView(i, null, list).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static String rowText(NovelDetailActivity detail, int id) {
        View view = row(detail, id);
        // Fails with a message instead of a NullPointerException when no row holds the id.
        assertTrue("no row with the view", view != null);
        return ((TextView) view).getText().toString();
    }
}
