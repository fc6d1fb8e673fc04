/*
 * Shows MineFragment inside a bare FragmentActivity and checks its header and rows, logged in and
 * logged out. show() commits the fragment synchronously into the content view, so its views can be
 * found right away; assertOpens then clicks a row and checks which activity the host was asked to
 * start. Both tests settle requests afterwards, as the other personalcenter tests do.
 */
package com.prirenix.app000005.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Mine tab: the logged-in user's header and rows, and the rows that ask a logged-out user to log in. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Set by show(); each test must call show() before reading any view.
     */
    private FragmentActivity host;

    /** Lets the requests under way answer here, not in the next test's start. */
    @After
    public void settleRequests() throws Exception {
        TestServer.settleRequests();
    }

    @Test
    public void loggedInTheHeaderShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        Accounts.login("13800000001", "reader01");
        show();
        TextView name = host.findViewById(R.id.tv_mine_name);
        // The header fills in after the user info request, so the name is awaited and the other
        // fields are read once it appears.
        TestServer.await(() -> "书友甲".equals(name.getText().toString()));
        assertEquals("500", text(R.id.tv_mine_account_banlance));
        assertEquals("20", text(R.id.tv_bond));
        assertEquals("VIP1", text(R.id.tv_mine_vip));
        assertEquals(View.GONE, host.findViewById(R.id.rl_mine_header_bindphone).getVisibility());
        assertTrue(host.findViewById(R.id.tv_level).isShown());

        assertOpens(R.id.rl_mine_header_account, RechargeActivity.class);
        assertOpens(R.id.rl_mine_header_system, SystemMesageActivity.class);
        assertOpens(R.id.rl_mine_header_feedback, TalkActivity.class);
        assertOpens(R.id.rl_mine_header_setting, SettingActivity.class);
        assertOpens(R.id.rl_mine_header_wallet, ShareGetMoneyActivity.class);
        assertOpens(R.id.rl_mine_header, PersonalActivity.class);
        // The bean row opens the financial record screen on its first tab, passed as the extra pos
        // 0; the default of -1 makes a missing extra fail.
        assertEquals(0, assertOpens(R.id.rl_dou, MineAccountFinancialRecordActivity.class).getIntExtra("pos", -1));
    }

    @Test
    public void loggedOutTheAccountAndWalletRowsOpenTheLogin() throws Exception {
        // Starts the server and clears the SMS log without logging anyone in.
        Accounts.start();
        show();
        assertOpens(R.id.rl_mine_header_account, LoginActivity.class);
        assertOpens(R.id.rl_mine_header_wallet, LoginActivity.class);
    }

    private void show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private Intent assertOpens(int row, Class<?> screen) {
        // Moves the clock 600 ms forward before each click so clicks in quick succession are not
        // dropped.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 600);
        // The row must be shown, not only present, so a hidden row fails here.
        assertTrue(host.findViewById(row).isShown());
        host.findViewById(row).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // one started by this click.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
