package com.ralnetra.smartbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralnetra.smartbus.layout.FragmentPagerAdapter;
import com.ralnetra.smartbus.login.LoginActivity;
import com.ralnetra.smartbus.navigateTabBar.MainNavigateTabBar;
import com.ralnetra.smartbus.stub.StubServer;
import com.ralnetra.smartbus.utils.SPUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The steps the job tests share: the stand-in server, the app's start, logging in through
 * LoginActivity, and waiting for answers (they come back on the main looper).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final StubServer SERVER = StubServer.start();
    static final String USER = "13800000001";
    static final String PASSWORD = "123456";

    static {
        System.setProperty("smartbus.server", SERVER.baseUrl());
    }

    @Before
    public void newPreferences() throws Exception {
        // SPUtils keeps the preferences of the first context it saw; each test has a new app
        Field instance = SPUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static SPUtils prefs() {
        return SPUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts the app with the privacy dialog agreed before (or not). */
    static MainActivity start(boolean agreed) {
        if (agreed) {
            prefs().save("isShow", true);
        }
        return show(MainActivity.class, null);
    }

    /** Starts an activity, as setUp does. */
    static <T extends Activity> T show(Class<T> type, Intent intent) {
        return setUp(type, intent).get();
    }

    /**
     * Starts an activity and lays it out before the server may answer (the server answers one
     * call at a time, holding its lock): the run lists fill pages that the first frame makes.
     * The controller re-creates or closes it.
     */
    static <T extends Activity> ActivityController<T> setUp(Class<T> type, Intent intent) {
        synchronized (SERVER) {
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller;
        }
    }

    /** Starts the app and logs in through the centre button and LoginActivity. */
    static MainActivity startLoggedIn() {
        MainActivity main = start(true);
        waitFor(login(main, USER, PASSWORD)::isFinishing);
        return main;
    }

    /** Opens LoginActivity with the centre button and sends the name and password. */
    static LoginActivity login(MainActivity main, String user, String password) {
        click(main.findViewById(R.id.main_travel_btn));
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.login_username, user);
        type(login, R.id.login_password, password);
        click(login.findViewById(R.id.bt_login));
        return login;
    }

    /** Runs what is due on the main looper, one frame on. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Runs the main looper until the condition holds. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets answers that should change nothing arrive. */
    static void settle() {
        long end = System.nanoTime() + 700_000_000L;
        while (System.nanoTime() < end) {
            idle();
        }
    }

    static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps tab INDEX of the tab bar. */
    static void tab(MainActivity main, int index) {
        MainNavigateTabBar bar = (MainNavigateTabBar) main.findViewById(R.id.mainTabBar);
        click((View) bar.getViewHolder(index).tabTitle.getParent());
    }

    /** Waits for the next started activity of that class and starts it. */
    static <T extends Activity> T next(Class<T> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    /** The last window (activity, dialog or popup) holding a view with that id. */
    static View window(int id) {
        View found = null;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(id) != null) {
                found = root;
            }
        }
        assertNotNull("no window holds the id", found);
        return found;
    }

    /** The run list of page TAB of an activity's or fragment's three run tabs. */
    static ListView runs(Activity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.vp_home_pager);
        return ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.lv_all);
    }

    /** No network from now on. */
    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The fragment the tab bar shows now. */
    static Class<?> shownTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment.getClass();
            }
        }
        return null;
    }
}
