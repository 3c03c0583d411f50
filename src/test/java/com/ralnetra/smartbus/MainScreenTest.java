package com.ralnetra.smartbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ralnetra.smartbus.home.WebViewActivity;
import com.ralnetra.smartbus.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 3: the privacy dialog, the tab bar and swipe-back. */
public class MainScreenTest extends AppTest {

    @Test
    public void firstStartAsksForAgreementOnce() {
        MainActivity main = start(false);
        View dialog = window(R.id.user_privacy_agree_tv);
        assertEquals("同意", text(dialog, R.id.user_privacy_agree_tv));

        click(dialog.findViewById(R.id.flash_user_protocol));
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals("用户协议", text(web, R.id.toolbar_title));
        assertEquals("http://shuttle.example:8080/ShuttleBus_1.0/x1.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        click(dialog.findViewById(R.id.user_privacy_agree_tv));
        assertTrue(prefs().getBoolean("isShow", false));
        // the logout receiver is registered once agreed
        tab(main, 2);
        assertEquals(PersonFragment.class, shownTab(main));
        main.sendBroadcast(new Intent("BROADCAST_LOGOUT"));
        idle();
        assertEquals(HomeFragment.class, shownTab(main));

        Object privacy = ShadowDialog.getLatestDialog();
        start(false);
        assertEquals(privacy, ShadowDialog.getLatestDialog());
    }
}
