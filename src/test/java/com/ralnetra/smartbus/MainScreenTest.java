/*
 * Robolectric tests of the app's start against the stub server. They cover the first-start privacy
 * dialog and its links, the version check leading to an optional or forced update and an APK
 * install, the tab bar with its login-gated centre button and saved state, and swipe-back by an
 * edge drag. Tests that change the server's version restore it in a finally block, so later starts
 * see no update.
 */
package com.ralnetra.smartbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.ralnetra.smartbus.home.WebViewActivity;
import com.ralnetra.smartbus.login.LoginActivity;
import com.ralnetra.smartbus.navigateTabBar.MainNavigateTabBar;
import com.ralnetra.smartbus.navigateTabBar.SwipeBackLayout;
import com.ralnetra.smartbus.utils.FileUtils;
import com.ralnetra.smartbus.utils.update.DownloadDialog;
import com.ralnetra.smartbus.utils.update.ForceDialog;
import com.ralnetra.smartbus.utils.update.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 3: the privacy dialog, the version check, the tab bar and swipe-back. */
public class MainScreenTest extends AppTest {

    @Test
    public void firstStartAsksForAgreementOnce() {
        MainActivity refused = start(false);
        // Refusing finishes the activity and leaves the agreement flag unset.
        click(window(R.id.user_privacy_cancel_tv).findViewById(R.id.user_privacy_cancel_tv));
        assertTrue(refused.isFinishing());
        assertFalse(prefs().getBoolean("isShow", false));

        // until agreed, neither the version check nor the token refresh runs
        prefs().save("TOKEN_NUM", "bad");
        prefs().save("USER_NAME", USER);
        SERVER.setVersion(21, "1");
        try {
            MainActivity main = start(false);
            View dialog = window(R.id.user_privacy_agree_tv);
            // Each link opens WebViewActivity titled with the link's name and loading that page
            // under the server's base path.
            String[][] links = {{"用户协议", "x1"}, {"用户政策", "x2"}};
            for (int i = 0; i < 2; i++) {
                click(dialog.findViewById(i == 0 ? R.id.flash_user_protocol : R.id.flash_user_policy));
                WebViewActivity web = next(WebViewActivity.class);
                assertEquals(links[i][0], text(web, R.id.toolbar_title));
                assertEquals("http://shuttle.example:8080/ShuttleBus_1.0/" + links[i][1] + ".html",
                        shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
            }
            // settle lets any stray answers arrive. The token is still "bad" and no UpdateDialog
            // has appeared, which shows that neither call ran before agreement.
            settle();
            assertEquals("bad", prefs().getString("TOKEN_NUM", ""));
            assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

            click(dialog.findViewById(R.id.user_privacy_agree_tv));
            assertTrue(prefs().getBoolean("isShow", false));
            // Agreeing stores the flag and only then starts the version check and the token
            // refresh, and the refresh drops the bad token.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            waitFor(() -> prefs().getString("TOKEN_NUM", "").isEmpty());
            // the logout receiver is registered once agreed
            tab(main, 2);
            // From the person tab, the logout broadcast brings the home tab back, which needs the
            // receiver to be registered.
            main.sendBroadcast(new Intent("BROADCAST_LOGOUT"));
            idle();
            assertEquals(HomeFragment.class, shownTab(main));
        } finally {
            SERVER.setVersion(20, "1");
        }

        // a later start shows no dialog, neither privacy nor update (the server's version is the app's)
        Object update = ShadowDialog.getLatestDialog();
        start(false);
        settle();
        assertEquals(update, ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionDownloadsAndInstalls() {
        // The download runs with external storage reported as mounted; the unmounted case is
        // checked at the end.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            // Version 21 with "2" leads to ForceDialog, while version 21 with "1" leads to the
            // optional UpdateDialog.
            SERVER.setVersion(21, "2");
            start(true);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ForceDialog);
            SERVER.setVersion(21, "1");
            MainActivity main = start(true);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
            Dialog download = ShadowDialog.getLatestDialog();
            assertTrue(download instanceof DownloadDialog);
            // The finished download starts the installer: an APK-typed intent whose data is a
            // content URI from the app's file provider.
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("content://com.ralnetra.smartbus.fileprovider", install.getData().toString()
                    .substring(0, "content://com.ralnetra.smartbus.fileprovider".length()));
            assertEquals("100%", text(download.getWindow().getDecorView(), R.id.tv_progress));

            // a download that fails (the server has no such file) closes its dialog and says so
            DownloadDialog failed = new DownloadDialog(main, SERVER.baseUrl() + "download/none.apk", null);
            failed.show();
            waitFor(() -> !failed.isShowing());
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
            // unmounted storage has no room
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
            // When storage is unmounted, even zero bytes count as unavailable.
            assertFalse(FileUtils.isDiskAvailable(0));
        } finally {
            SERVER.setVersion(20, "1");
        }
    }

    @Test
    public void tabBarOpensTravelOnlyWithToken() {
        MainActivity main = start(true);
        assertEquals(HomeFragment.class, shownTab(main));
        tab(main, 2);
        assertEquals(PersonFragment.class, shownTab(main));
        Bundle state = new Bundle();
        ((MainNavigateTabBar) main.findViewById(R.id.mainTabBar)).onSaveInstanceState(state);
        assertEquals(PersonFragment.class, shownTab(Robolectric.buildActivity(MainActivity.class).setup(state).get()));
        MainNavigateTabBar bar = (MainNavigateTabBar) main.findViewById(R.id.mainTabBar);
        // Tab 1 itself takes no clicks; the travel page is reached only through the centre button.
        assertFalse(((View) bar.getViewHolder(1).tabTitle.getParent()).performClick());

        click(main.findViewById(R.id.main_travel_btn));
        // Without a token the centre button opens LoginActivity; once a token is stored, the same
        // button shows the travel tab.
        next(LoginActivity.class);
        prefs().save("TOKEN_NUM", "token");
        click(main.findViewById(R.id.main_travel_btn));
        assertEquals(TravelFragment.class, shownTab(main));
    }

    @Test
    public void edgeDragFinishesUnlessDisabled() {
        MainActivity main = start(true);
        // With swipe-back disabled, a full edge drag leaves the activity running; with it enabled,
        // the same drag finishes the activity.
        main.setSwipeBackEnable(false);
        drag(main);
        assertFalse(main.isFinishing());
        main.setSwipeBackEnable(true);
        drag(main);
        waitFor(main::isFinishing);

        MainActivity other = start(true);
        // scrollToFinishActivity finishes the activity without any drag.
        other.scrollToFinishActivity();
        waitFor(other::isFinishing);
    }

    /**
     * Drags from x=1 at half height in 20-pixel steps across the full width, then lifts at the
     * right edge; a 480-pixel-wide layout gets 24 moves.
     */
    private static void drag(MainActivity main) {
        SwipeBackLayout layout = main.getSwipeBackLayout();
        long t = SystemClock.uptimeMillis();
        int y = layout.getHeight() / 2;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int x = 20; x <= layout.getWidth(); x += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, layout.getWidth(), y, 0));
        idle();
    }
}
