/*
 * Robolectric tests of login, token checks and the person tab against the stub server. They drive
 * LoginActivity and the person tab's logout, password change and feedback screens, and they read
 * the popups for an invalid login or no network through popup(). The tests both seed and check the
 * stored TOKEN_NUM, USER_NAME and NAME to see what the app keeps or drops.
 */
package com.ralnetra.smartbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ralnetra.smartbus.login.LoginActivity;
import com.ralnetra.smartbus.login.UpdatePasswordSucessActivity;
import com.ralnetra.smartbus.navigateTabBar.MainNavigateTabBar;
import com.ralnetra.smartbus.person.FeddbackSucessActivity;
import com.ralnetra.smartbus.person.FeedbackActivity;
import com.ralnetra.smartbus.person.UpdatePasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 6, 7 and 12: login, the token refresh and user check, the person tab. */
public class PersonTest extends AppTest {

    /**
     * The popup most recently shown by the app, or null when none has been shown.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Login: an empty field sends nothing, a wrong password shows the server's message, the right one stores the user. */
    @Test
    public void loginStoresTheUser() {
        MainActivity main = start(true);
        LoginActivity login = login(main, "", "");
        // settle lets any answer arrive before the error text is read.
        settle();
        assertEquals("请输入用户名", text(login, R.id.tv_error_status));

        type(login, R.id.login_username, USER);
        type(login, R.id.login_password, "000000");
        click(login.findViewById(R.id.bt_login));
        // This error text comes back from the server, so the test waits for it instead of reading
        // it at once.
        waitFor(() -> text(login, R.id.tv_error_status).equals("用户名或密码错误"));

        type(login, R.id.login_password, PASSWORD);
        click(login.findViewById(R.id.bt_login));
        waitFor(login::isFinishing);
        // A successful login finishes the activity and stores the token, the phone number and the
        // user's name sent by the server.
        assertFalse(prefs().getString("TOKEN_NUM", "").isEmpty());
        assertEquals(USER, prefs().getString("USER_NAME", ""));
        assertEquals("张伟", prefs().getString("NAME", ""));
        click(main.findViewById(R.id.main_travel_btn));
        assertEquals(TravelFragment.class, shownTab(main));
    }

    /** A token the server doesn't know: the start's refresh drops it; the person tab offers re-login, whose confirm logs out. */
    @Test
    public void unknownTokenIsDropped() {
        prefs().save("TOKEN_NUM", "bad");
        prefs().save("USER_NAME", USER);
        MainActivity main = start(true);
        // The refresh at start clears both the token and the user name.
        waitFor(() -> prefs().getString("TOKEN_NUM", "").isEmpty() && prefs().getString("USER_NAME", "").isEmpty());

        // With both seeded again, the person tab's user check finds the token invalid and offers a
        // re-login in a popup.
        prefs().save("TOKEN_NUM", "bad");
        prefs().save("USER_NAME", USER);
        tab(main, 2);
        waitFor(() -> popup() != null);
        assertEquals("登录失效，请重新登录", text(popup().getContentView(), R.id.pop_message));
        click(popup().getContentView().findViewById(R.id.popu_confirm));
        // Confirming logs the user out: the token is emptied and the home tab is shown.
        assertEquals("", prefs().getString("TOKEN_NUM", ""));
        assertEquals(HomeFragment.class, shownTab(main));
    }

    /** Person tab: shows the user, the token passes the check; logout's back keeps the token, its confirm removes it. */
    @Test
    public void personTabShowsTheUserAndLogsOut() {
        MainActivity main = startLoggedIn();
        tab(main, 2);
        settle();
        // No popup appears, because the stored token passes the user check.
        assertNull(popup());
        assertEquals("张伟", text(main, R.id.tv_user_name));
        assertEquals(USER, text(main, R.id.tv_user_phone));

        click(main.findViewById(R.id.rl_logout));
        // Back only closes the popup and leaves the token in place.
        click(popup().getContentView().findViewById(R.id.popu_back));
        assertFalse(popup().isShowing());
        assertFalse(prefs().getString("TOKEN_NUM", "").isEmpty());

        click(main.findViewById(R.id.rl_logout));
        click(popup().getContentView().findViewById(R.id.popu_confirm));
        assertEquals("", prefs().getString("TOKEN_NUM", ""));
        assertEquals(HomeFragment.class, shownTab(main));
    }

    /** Change password: the checks in order, then the server takes the new password. */
    @Test
    public void changePassword() throws InterruptedException {
        MainActivity main = start(true);
        // Uses a second account, whose password is 654321, for the change.
        LoginActivity first = login(main, "13800000002", "654321");
        waitFor(first::isFinishing);
        tab(main, 2);
        click(main.findViewById(R.id.rl_update_password));
        UpdatePasswordActivity update = next(UpdatePasswordActivity.class);
        // Each step fills the old, new and repeated passwords and then expects that error. The
        // checks run in this order, so a five-letter new password fails on length before the
        // missing repeat is noticed.
        String[][] steps = {
            {"", "", "", "请输入原始密码。"},
            {"654321", "", "", "请输入新密码。"},
            {"654321", "abcde", "", "新密码不得少于6位。"},
            {"654321", "abcdef", "", "请再次输入新密码。"},
            {"654321", "abcdef", "abcdeg", "两次密码输入不一致。"},
            {"654321", "abcdef", "abcdef", null}};
        for (String[] step : steps) {
            type(update, R.id.change_password, step[0]);
            type(update, R.id.change_new_password, step[1]);
            type(update, R.id.change_new_confirm_password, step[2]);
            // Every click comes more than a second after the previous one.
            Thread.sleep(1001);
            click(update.findViewById(R.id.bt_updatepassword_confirm));
            if (step[3] != null) {
                assertEquals(step[3], text(update, R.id.tv_error_status));
            }
        }
        // The last step passes every check, and the server's acceptance opens the success screen.
        next(UpdatePasswordSucessActivity.class);

        // Dropping the token makes the centre button open LoginActivity again, where the new
        // password must succeed.
        prefs().remove("TOKEN_NUM");
        LoginActivity again = login(main, "13800000002", "abcdef");
        waitFor(again::isFinishing);
    }

    /** Feedback: the empty and too-short checks, then the text reaches the server. */
    @Test
    public void feedbackReachesTheServer() {
        MainActivity main = startLoggedIn();
        tab(main, 2);
        click(main.findViewById(R.id.rl_feedback));
        FeedbackActivity feedback = next(FeedbackActivity.class);
        click(feedback.findViewById(R.id.feedback_submit));
        assertEquals("请输入意见内容", text(feedback, R.id.tv_error_status));
        // Seven characters with the spaces and three without, so it falls short of ten either way.
        type(feedback, R.id.feedback_edit, "  太短了  ");
        click(feedback.findViewById(R.id.feedback_submit));
        assertEquals("反馈内容不得少于10个字～", text(feedback, R.id.tv_error_status));

        // Fifteen characters, enough to be sent; the stub server records the text for the check
        // below.
        type(feedback, R.id.feedback_edit, "晚班车座位不够，希望加开一班。");
        click(feedback.findViewById(R.id.feedback_submit));
        next(FeddbackSucessActivity.class);
        assertTrue(SERVER.feedbacks().contains("晚班车座位不够，希望加开一班。"));
    }

    /** Offline: the person tab shows the no-network popup, also in the app's window when the app opens on it. */
    @Test
    public void offlinePersonTabShowsNoNetwork() {
        offline();
        MainActivity main = start(true);
        // Offline, the home tab's popup shows at start, and the test closes it first.
        click(popup().getContentView().findViewById(R.id.popu_confirm));
        tab(main, 2);
        assertTrue(popup().isShowing());
        click(popup().getContentView().findViewById(R.id.popu_confirm));
        assertFalse(popup().isShowing());

        // Re-creating the activity with the person tab saved makes the popup show at once, and its
        // window token shows it sits in the app's window.
        Bundle state = new Bundle();
        ((MainNavigateTabBar) main.findViewById(R.id.mainTabBar)).onSaveInstanceState(state);
        Robolectric.buildActivity(MainActivity.class).setup(state);
        idle();
        assertNotNull(((WindowManager.LayoutParams) popup().getContentView().getRootView().getLayoutParams()).token);
    }

    /** Closing the app before the server answers: the late answers (notices, user checks) show nothing. */
    @Test
    public void answersAfterClosingShowNothing() {
        prefs().save("isShow", true);
        prefs().save("TOKEN_NUM", "bad");
        prefs().save("USER_NAME", USER);
        // Holding the server's lock keeps every answer back until the activity is destroyed. setUp
        // takes the same lock again, which the same thread may do.
        synchronized (SERVER) {
            ActivityController<MainActivity> app = setUp(MainActivity.class, null);
            tab(app.get(), 2);
            click(app.get().findViewById(R.id.main_travel_btn));
            app.pause().stop().destroy();
        }
        // The refresh still drops the bad token once the server answers, but the destroyed screen
        // shows no popup.
        waitFor(() -> prefs().getString("TOKEN_NUM", "").isEmpty());
        settle();
        assertNull(popup());
    }
}
