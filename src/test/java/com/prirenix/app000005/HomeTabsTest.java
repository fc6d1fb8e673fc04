/*
 * Drives the home screen under Robolectric against the app's test server. It checks that each tab
 * shows texts from the server's data and that banner taps, category filters, sign-in and shelf
 * removal reach both the server and the screen. Most tests start from HomeScreen.firstRunToHome
 * and poll a condition with TestServer.await. Tests that alter the server's stored data put it
 * back in a finally block, so later tests in the run see it as loaded.
 */
package com.prirenix.app000005;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prirenix.app000005.bookshelf.SignInSuccessActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.find.CategoriesFragment;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;
import com.prirenix.app000005.personalcenter.ShadowPlatformDependent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import platform.offlinelog.storage.SlogBuffer;
import platform.offlinelog.storage.SlogFileWriter;

/** Home's five tabs against the server stand-in (stubs/server/data-start.json). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "rx.internal.util", shadows = ShadowPlatformDependent.class)
public class HomeTabsTest {

    @Test
    public void eachTabShowsWhatTheStandInServes() throws Exception {
        HomeActivity home = HomeScreen.firstRunToHome();
        View page = home.findViewById(R.id.main_content_view);

        // The page shown at start is checked without switching tabs; each showTab then switches
        // and waits until that tab's texts appear.
        TestServer.await(HomeScreen.shows(page, "分类", "有声", "热门推荐", "山海行记"));
        HomeScreen.showTab(home, R.id.bookshelf_tab, HomeScreen.shows(page, "山海行记", "长街灯火", "去书城找书"));
        HomeScreen.showTab(home, R.id.recommend_tab, HomeScreen.shows(page, "一条老街，几家小店。"));
        HomeScreen.showTab(home, R.id.categories_tab, HomeScreen.shows(page, "玄幻", "都市", "剑出青云", "山海行记"));
        HomeScreen.showTab(home, R.id.mine_tab, HomeScreen.shows(page, "登录/注册"));
        // No user is logged in here, so the mine tab offers sign-in and its logged-in panel must
        // not be visible.
        assertFalse(home.findViewById(R.id.rl_mine_loged).isShown());
    }

    @Test
    public void anEssenceBannerTapOpensItsBook() throws Exception {
        HomeActivity home = HomeScreen.firstRunToHome();
        View page = home.findViewById(R.id.main_content_view);
        // Waits for a banner image to be laid out, then takes its grandparent as the banner pager.
        TestServer.await(() -> page.findViewById(R.id.banner_item_image_view) != null);
        ViewPager banners = (ViewPager) page.findViewById(R.id.banner_item_image_view).getParent().getParent();

        HomeScreen.tap(HomeScreen.currentPage(banners));

        Intent started = shadowOf(home).getNextStartedActivity();
        // Other activities may have started first, so started intents are drained until the book
        // page's intent turns up, or until none is left.
        while (started != null && !NovelDetailActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull("no book page opened", started);
        // The tapped banner must open the detail page for book 2.
        assertEquals("2", started.getStringExtra("NOVEL_ID"));
        // The tap is reported to the banner's stat_url, and the books shown are in the impression log.
        JSONObject served = TestServer.get().store.data;
        TestServer.await(() -> served.containsKey("stat_hits") && served.getJSONArray("stat_hits").contains("landevan://book_detail?id=2"));
        SlogBuffer impressions = SlogBuffer.getInstance();
        File log = SlogFileWriter.getInstance().getCurrentFile();
        TestServer.await(() -> {
            // Each poll flushes buffered impressions to the current file and then reads it; a read
            // error counts as not yet written.
            impressions.flushOnly();
            try {
                return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("/stat/hit?");
            } catch (IOException e) {
                return false;
            }
        });
    }

    @Test
    public void aVideoBannerWithNoVideosYetLeavesTheEssenceShowing() throws Exception {
        // The stand-in's video banner, with no videos yet, moved to the top where its row is shown.
        JSONArray sections = TestServer.get().store.data.getJSONArray("essence_sections");
        int at = 0;
        // Finds the first section whose template is video_banner; the data must contain one or
        // getJSONObject fails past the end.
        while (!"video_banner".equals(sections.getJSONObject(at).getString("template"))) {
            at++;
        }
        // Kept with its videos so that the finally block can restore both position and list.
        JSONObject videoBanner = (JSONObject) sections.remove(at);
        JSONArray videos = videoBanner.getJSONArray("video_list");
        videoBanner.put("video_list", new JSONArray());
        sections.add(0, videoBanner);
        try {
            // There is no assertion, so the test passes if home starts and lays out the banner
            // with the empty video banner on top without an exception.
            HomeActivity home = HomeScreen.firstRunToHome();
            View page = home.findViewById(R.id.main_content_view);
            // The banner's row comes below the video banner's, so both rows are laid out.
            TestServer.await(() -> page.findViewById(R.id.banner_item_image_view) != null);
            // Lets requests already started finish before the data is restored, so none of them
            // reads the restored sections.
            TestServer.settleRequests();
        } finally {
            // Moves the banner back to its old index and gives back its videos.
            sections.add(at, sections.remove(0));
            videoBanner.put("video_list", videos);
        }
    }

    @Test
    public void aCategoriesFilterListsTheMatchingBooks() throws Exception {
        HomeActivity home = HomeScreen.firstRunToHome();
        // Switches without waiting, because the next wait covers the page's content.
        HomeScreen.showTab(home, R.id.categories_tab, () -> true);
        ViewPager categoryPages = categoryPages(home);
        // Ready once the current category page shows the filter option and both books.
        TestServer.await(() -> HomeScreen.currentPage(categoryPages) != null
                && HomeScreen.texts(HomeScreen.currentPage(categoryPages)).containsAll(List.of("完结", "山海行记", "剑出青云")));
        View page = HomeScreen.currentPage(categoryPages);

        HomeScreen.tap(HomeScreen.find(page, "完结"));

        // The filter reload must drop one book and keep the other.
        TestServer.await(() -> !HomeScreen.texts(page).contains("山海行记"));
        assertTrue(HomeScreen.texts(page).contains("剑出青云"));
    }

    @Test
    public void aCategoriesPageRecreatedWithHomeStillListsItsCategories() throws Exception {
        HomeScreen.firstRunToHome();
        // Built under a controller so that recreate can rebuild the activity with its fragments
        // from saved state.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            HomeScreen.showTab(controller.get(), R.id.categories_tab, () -> categoryPageShows(controller.get(), "完结"));
            // Recreating destroys and rebuilds the activity; the category page must list its
            // categories again afterwards.
            controller.recreate();
            TestServer.await(() -> categoryPageShows(controller.get(), "完结"));
        } finally {
            // Drives the extra activity to destroy so it does not outlive the test.
            controller.pause().stop().destroy();
        }
    }

    private static boolean categoryPageShows(HomeActivity home, String text) {
        ViewPager pages = categoryPages(home);
        // Missing pages or no current page count as not shown, so the wait keeps polling.
        View page = pages == null ? null : HomeScreen.currentPage(pages);
        return page != null && HomeScreen.texts(page).contains(text);
    }

    /** The pages of the categories tab, once its view is made. */
    private static ViewPager categoryPages(HomeActivity home) {
        // Only a CategoriesFragment whose view exists counts; until then the method returns null.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof CategoriesFragment && tab.getView() != null) {
                return tab.getView().findViewById(R.id.view_pager);
            }
        }
        return null;
    }

    @Test
    public void aSignInOnTheShelfOpensItsSuccessScreenWithTheBeansGained() throws Exception {
        TestServer.get();
        TestUsers.login("13800000001", "reader01");
        try {
            HomeActivity home = HomeScreen.firstRunToHome();
            HomeScreen.showTab(home, R.id.bookshelf_tab, () -> home.findViewById(R.id.tv_bookshelf_sign) != null);
            HomeScreen.tap(home.findViewById(R.id.tv_bookshelf_sign));
            // Peeks, rather than takes, the next started activity, leaving it for HomeScreen.next.
            TestServer.await(() -> SignInSuccessActivity.class.getName().equals(
                    shadowOf(home).peekNextStartedActivity().getComponent().getClassName()));
            SignInSuccessActivity success = HomeScreen.next(home, SignInSuccessActivity.class);
            // The success screen must show the beans gained by this sign-in.
            assertEquals("+10", ((TextView) success.findViewById(R.id.tv_bookshelf_signin_success_dou)).getText().toString());
        } finally {
            // Logs out and deletes the sign record stored under 10001, so another run can sign in
            // again.
            TestUsers.reset();
            TestServer.get().store.data.getJSONObject("signs").remove("10001");
        }
    }

    @Test
    public void aShelfBookRemovedIsGoneAfterAReload() throws Exception {
        HomeActivity home = HomeScreen.firstRunToHome();
        View page = HomeScreen.showTab(home, R.id.bookshelf_tab,
                () -> HomeScreen.texts(home.findViewById(R.id.main_content_view)).contains("长街灯火"));
        GridView shelf = page.findViewById(R.id.gv_bookshelf);
        // find returns the title text; its parent is the grid cell whose position the click calls
        // need.
        View book = (View) HomeScreen.find(shelf, "长街灯火").getParent();
        int position = shelf.getPositionForView(book);
        try {
            // A long press enters edit mode, which shows the done button.
            shelf.getOnItemLongClickListener().onItemLongClick(shelf, book, position, position);
            assertTrue(home.findViewById(R.id.tv_bookshelf_done).isShown());

            // In edit mode a click removes the book; the wait checks that the grid no longer lists
            // it.
            shelf.performItemClick(book, position, position);
            TestServer.await(() -> !HomeScreen.texts(shelf).contains("长街灯火"));

            // Leaving and coming back reloads the shelf from the server, so the book must stay
            // gone there too.
            HomeScreen.showTab(home, R.id.selection_tab, () -> true);
            HomeScreen.showTab(home, R.id.bookshelf_tab, HomeScreen.shows(page, "山海行记"));
            assertFalse(HomeScreen.texts(page).contains("长街灯火"));
        } finally {
            // Puts book 2 back on the guest shelf so other tests find it.
            TestServer.get().store.data.getJSONObject("bookshelves").getJSONArray("guest").add("2");
        }
    }
}
