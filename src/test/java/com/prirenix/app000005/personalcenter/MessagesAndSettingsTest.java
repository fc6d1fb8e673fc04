/*
 * Covers messages, settings, feedback, update reminders, phone binding and the common dialog
 * against the test server. Most tests log in through Accounts.login, drive a screen, then wait on
 * the store or a toast, and settleRequests after each test lets replies still under way land
 * before the next one. Tests that change seeded store data, such as the reminder status or the
 * bound phone and password, either set their starting value first or put the values back at the
 * end, because later tests read the same store.
 */
package com.prirenix.app000005.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.utils.PreferenceUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Messages, settings (push, personalisation, logout), feedback and binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndSettingsTest {

    /** Lets the requests under way answer here, not in the next test's start. */
    @After
    public void settleRequests() throws Exception {
        TestServer.settleRequests();
    }

    @Test
    public void theSystemTabListsSystemMessagesAndTheOtherTabTheInteractions() throws Exception {
        Accounts.login("13800000001", "reader01");
        FragmentActivity messages = Robolectric.buildActivity(SystemMesageActivity.class).setup().get();
        // Waits until both pages of the message screen are added before looping over them.
        TestServer.await(() -> messages.getSupportFragmentManager().getFragments().size() == 2);
        for (Fragment fragment : messages.getSupportFragmentManager().getFragments()) {
            SystemMessageMessageFragment page = (SystemMessageMessageFragment) fragment;
            // The page whose "act" argument is true is the interactions page; a page without
            // arguments counts as the system page.
            boolean act = page.getArguments() != null && page.getArguments().getBoolean("act");
            TestServer.await(() -> !page.getAdapterList().isEmpty());
            // The interactions page must hold one message and the system page two, each identified
            // by its first entry's content.
            assertEquals(act ? 1 : 2, page.getAdapterList().size());
            assertEquals(act ? "书友乙 赞了你的书评" : "新书《长街灯火》上架，快去看看吧。", page.getAdapterList().get(0).content);
        }
    }

    @Test
    public void settingsLogOutAndKeepThePushAndPersonalisationSwitches() throws Exception {
        Accounts.login("13800000001", "reader01");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_setting_individuation).performClick();
        Activity individuation = Robolectric.buildActivity(IndividuationSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((Switch) individuation.findViewById(R.id.rl_ind_set_sw)).setChecked(false);
        // Turning the switch off must write false under TURN_IND_FLAG at once; the default of true
        // means a missing key also fails the check.
        assertFalse(PreferenceUtils.getBoolean("TURN_IND_FLAG", true));

        // Logout clears the account and finishes settings at once, so nothing is awaited.
        settings.findViewById(R.id.btn_setting_logout).performClick();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theUpdateReminderOfANovelIsTurnedOffOnTheServer() throws Exception {
        Accounts.login("13800000001", "reader01");
        JSONObject remind = TestServer.get().store.find("reminders", "novel_id", "1");
        // Sets novel 1's reminder to 0 before the screen opens, so the click shows up as a change
        // to 1.
        remind.put("status", 0);
        Activity push = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        ListView list = push.findViewById(R.id.lv_push_book);
        // Counts only the adapter's own rows by subtracting the header and footer views.
        TestServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // The first data row comes right after the headers; its attention button sends the change.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.btn_attention).performClick();
        TestServer.await(() -> remind.getIntValue("status") == 1);
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        Accounts.login("13800000001", "reader01");
        Activity talk = Robolectric.buildActivity(TalkActivity.class).setup().get();
        // An empty submit is refused on the screen with a toast.
        talk.findViewById(R.id.btn_talk_submit).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) talk.findViewById(R.id.et_talk_content)).setText("夜间模式太暗了");
        ((EditText) talk.findViewById(R.id.et_talk_contact)).setText("qq 123");
        // Moves the clock 600 ms forward so the second submit click is not dropped as a repeat.
        android.os.SystemClock.setCurrentTimeMillis(android.os.SystemClock.uptimeMillis() + 600);
        talk.findViewById(R.id.btn_talk_submit).performClick();
        TestServer.await(talk::isFinishing);
        JSONObject sent = TestServer.get().store.find("feedbacks", "content", "夜间模式太暗了");
        assertEquals("qq 123", sent.getString("contact"));
    }

    @Test
    public void aPhoneIsBoundWithItsSmsCodeAndAWrongCodeIsRefused() throws Exception {
        Accounts.login("13800000002", "reader02");
        String phone = "13700000002";
        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        LoginActivityTest.type(bind, R.id.et_mine_bind_phone, phone);
        bind.findViewById(R.id.tv_mine_bind_get_verigy).performClick();
        String code = Accounts.lastSmsCode(phone);
        // As in the login test, a code that cannot equal the issued one.
        LoginActivityTest.type(bind, R.id.et_mine_bind_vcode, code.equals("000000") ? "111111" : "000000");
        LoginActivityTest.type(bind, R.id.et_mine_bind_pwd, "newpass1");
        bind.findViewById(R.id.btn_mine_bind_phone).performClick();
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The wrong code left the screen open, so the same screen is retried with the issued code.
        LoginActivityTest.type(bind, R.id.et_mine_bind_vcode, code);
        bind.findViewById(R.id.btn_mine_bind_phone).performClick();
        TestServer.await(bind::isFinishing);
        JSONObject user = TestServer.get().store.find("users", "userid", "10002");
        assertEquals(phone, user.getString("phone"));
        assertEquals("newpass1", user.getString("password"));
        // Restores user 10002's seeded phone and password so later logins as reader02 still work.
        user.put("phone", "13800000002");
        user.put("password", "reader02");
    }

    @Test
    public void aDialogLinkRoutesItsYesSchemaAndCloses() {
        // Only a yes text and a yes schema are given, so the no button must be hidden.
        Intent intent = new Intent().putExtra("title", "标题").putExtra("yesText", "去看看").putExtra("yesSchema", "landevan://login");
        intent.setClassName("com.prirenix.app000005", CommonDialogActivity.class.getName());
        Activity dialog = Robolectric.buildActivity(CommonDialogActivity.class, intent).setup().get();
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.tv_no).getVisibility());
        dialog.findViewById(R.id.tv_yes).performClick();
        // The yes click routes the login link to LoginActivity and then closes the dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }
}
