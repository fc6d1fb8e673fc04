/*
 * Robolectric tests of SearchActivity against TestServer. Typing words and pressing the search
 * button fills SearchResultAdapter, and a result row opens NovelDetailActivity. The recommendation
 * block appears without any search. HomeActivity's search icon opens the screen with a configured
 * word as the hint, and an empty search falls back to that word. A fresh activity is built before
 * each test, and searchFor drives the box and the button, then waits until the adapter holds an
 * answer.
 */
package com.prirenix.app000005.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.HomeScreen;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search by words against the server stand-in, and its recommended books. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The home test replaces this with the screen that the home page opens, so searchFor then acts
     * on that screen.
     */
    private SearchActivity search;

    @Before
    public void open() throws Exception {
        TestServer.get();
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** Lets the requests under way answer here, not in the next test's start. */
    @After
    public void settleRequests() throws Exception {
        TestServer.settleRequests();
    }

    @Test
    public void wordsFindTheBooksWhoseNameOrAuthorHoldsThemAndARowOpensItsBook() throws Exception {
        SearchResultAdapter results = searchFor("山海");
        // count comes back as a string, and the book is read at position 1 of the adapter.
        assertEquals("1", results.getSearchResult().count);
        assertEquals("山海行记", results.getItemAt(1).novelName);

        // The row view is built straight from the adapter and clicked, and its click handler
        // starts the detail page with the book's id as NOVEL_ID.
        results.getView(1, null, search.findViewById(R.id.search_result_list_view)).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(NovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("NOVEL_ID"));
    }

    @Test
    public void theScreenShowsRecommendedBooks() throws Exception {
        // The recommendation block loads by itself after the server answers, so the test waits
        // until it is shown.
        TestServer.await(() -> search.findViewById(R.id.ll_search_rec).isShown());
        assertEquals("大家都在看", ((TextView) search.findViewById(R.id.tv_title)).getText().toString());
        // Only the first book cell is checked, and only for a non-empty name, since the titles
        // come from the server's data.
        TextView firstBook = search.findViewById(R.id.four_item_view).findViewById(R.id.common_book_name);
        assertTrue(firstBook.getText().length() > 0);
    }

    @Test
    public void wordsThatNoBookHoldsFindNothing() throws Exception {
        // A miss still answers with a result object: count "0" and an empty book list, not null.
        SearchResultAdapter results = searchFor("无此书");
        assertEquals("0", results.getSearchResult().count);
        assertEquals(0, results.getSearchResult().bookList.size());
    }

    @Test
    public void homesSearchOpensWithTheConfigWordThatAnEmptyBoxSearches() throws Exception {
        HomeActivity home = HomeScreen.firstRunToHome();
        HomeScreen.tap(home.findViewById(R.id.iv_search));
        search = HomeScreen.next(home, SearchActivity.class);
        assertEquals("山海行记", ((EditText) search.findViewById(R.id.search_activity_keyword_edit_text)).getHint().toString());
        // An empty box searches for the hint word, so it finds the same book that the hint names.
        assertEquals("山海行记", searchFor("").getItemAt(1).novelName);
    }

    private SearchResultAdapter searchFor(String words) throws Exception {
        ((EditText) search.findViewById(R.id.search_activity_keyword_edit_text)).setText(words);
        search.findViewById(R.id.search_activity_search_button).performClick();
        // The list wraps its adapter in a HeaderViewListAdapter, so the SearchResultAdapter has to
        // be unwrapped first.
        SearchResultAdapter adapter = (SearchResultAdapter) ((android.widget.HeaderViewListAdapter)
                ((android.widget.ListView) search.findViewById(R.id.search_result_list_view)).getAdapter()).getWrappedAdapter();
        // getSearchResult stays null until the answer arrives, so every caller gets a filled
        // result back.
        TestServer.await(() -> adapter.getSearchResult() != null);
        return adapter;
    }
}
