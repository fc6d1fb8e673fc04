package com.prirenix.app000005.search;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.HomeScreen;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search by words against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity search;

    @Before
    public void open() throws Exception {
        TestServer.get();
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @Test
    public void wordsFindTheBooksWhoseNameOrAuthorHoldsThem() throws Exception {
        SearchResultAdapter results = searchFor("山海");
        assertEquals("1", results.getSearchResult().count);
        assertEquals("山海行记", results.getItemAt(1).novelName);
    }

    @Test
    public void wordsThatNoBookHoldsFindNothing() throws Exception {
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
        assertEquals("山海行记", searchFor("").getItemAt(1).novelName);
    }

    private SearchResultAdapter searchFor(String words) throws Exception {
        ((EditText) search.findViewById(R.id.search_activity_keyword_edit_text)).setText(words);
        search.findViewById(R.id.search_activity_search_button).performClick();
        SearchResultAdapter adapter = (SearchResultAdapter) ((android.widget.HeaderViewListAdapter)
                ((android.widget.ListView) search.findViewById(R.id.search_result_list_view)).getAdapter()).getWrappedAdapter();
        TestServer.await(() -> adapter.getSearchResult() != null);
        return adapter;
    }
}
