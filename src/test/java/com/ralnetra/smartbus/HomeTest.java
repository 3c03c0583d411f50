/*
 * Robolectric tests of the home tab against the stub server. They cover the three run tabs and
 * their order, a run's detail screen, the notice bulletin and list, the no-network popup,
 * re-creation, and sorting a run whose time cannot be read. Each test starts MainActivity with the
 * privacy agreement already stored and waits on the main looper for the server's answers.
 */
package com.ralnetra.smartbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ralnetra.smartbus.frament.AllFrament;
import com.ralnetra.smartbus.home.BusInformationActivity;
import com.ralnetra.smartbus.home.NoticeActivity;
import com.ralnetra.smartbus.home.NoticeInformationActivity;
import com.ralnetra.smartbus.retrofit.resuiltModel.TrainsModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Jobs 4 and 5: the home tab's runs, the notices and the offline popup. */
public class HomeTest extends AppTest {

    /** Job 4: each tab lists its runs latest first; a run opens the server's copy, offline only the popup. */
    @Test
    public void tabsListRunsLatestFirstAndOpenTheirDetails() {
        MainActivity main = start(true);
        waitFor(() -> runs(main, 0).getCount() == 5);
        String[] titles = {"全部", "上班", "下班"};
        // Each row reads beginTime/type. The first tab holds all five runs, the second only type 1
        // and the third only type 2, each ordered from the latest departure to the earliest.
        String[] rows = {"19:30/2 18:30/2 17:30/2 08:00/1 07:00/1 ", "08:00/1 07:00/1 ", "19:30/2 18:30/2 17:30/2 "};
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tl_home_tab);
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            StringBuilder shown = new StringBuilder();
            for (int row = 0; row < runs(main, i).getCount(); row++) {
                TrainsModel run = (TrainsModel) runs(main, i).getAdapter().getItem(row);
                shown.append(run.getBeginTime()).append('/').append(run.getType()).append(' ');
            }
            assertEquals(rows[i], shown.toString());
        }

        ListView work = runs(main, 1);
        // Row 1 of the second tab is the 07:00 run, and a freshly built row view is passed as the
        // clicked view.
        work.performItemClick(work.getAdapter().getView(1, null, work), 1, 0);
        BusInformationActivity bus = next(BusInformationActivity.class);
        // The details arrive from the server after the activity opens, so the test waits until the
        // plate text is filled.
        waitFor(() -> !text(bus, R.id.tv_detail_numberPalte).isEmpty());
        assertEquals("沪A12345", text(bus, R.id.tv_detail_numberPalte));
        assertEquals("1号线", text(bus, R.id.tv_detail_routeName));
        assertEquals(View.GONE, bus.findViewById(R.id.information_submit).getVisibility());

        offline();
        work.performItemClick(work.getAdapter().getView(1, null, work), 1, 0);
        window(R.id.popu_confirm);
        // next() already consumed the detail activity's intent, so any intent left here would come
        // from the offline tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Job 5 through the bulletin: notices list, a tap shows one. */
    @Test
    public void bulletinOpensTheNotices() {
        MainActivity main = start(true);
        View bulletin = main.findViewById(R.id.bulletin_view);
        waitFor(() -> bulletin.getVisibility() == View.VISIBLE);
        assertEquals("班车时刻调整通知", text(bulletin, R.id.tv_bulletin_title));
        click(bulletin);
        NoticeActivity notices = next(NoticeActivity.class);
        ListView list = notices.findViewById(R.id.lv_notice);
        waitFor(() -> list.getCount() == 3);
        // Row 1 is the second of the three notices, and its title, date and text must reach the
        // detail screen.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        NoticeInformationActivity notice = next(NoticeInformationActivity.class);
        assertEquals("清明节班车停运通知", text(notice, R.id.tv_information_title));
        assertEquals("2024-03-28", text(notice, R.id.tv_date_time));
        assertEquals("清明节假期期间（4月4日至4月6日）班车停运，4月7日起恢复正常运行。",
                text(notice, R.id.tv_information_content));
    }

    /** Offline the home tab shows the no-network popup (in the app's window), which its button closes. */
    @Test
    public void offlineShowsTheNoNetworkPopup() {
        offline();
        MainActivity main = start(true);
        View popup = window(R.id.popu_confirm);
        // A non-null token means the popup sits in the activity's window rather than in a detached
        // one.
        assertNotNull(((WindowManager.LayoutParams) popup.getLayoutParams()).token);
        // While the popup shows, the activity's window is dimmed to alpha 0.5, and closing the
        // popup restores 1.
        assertEquals(0.5f, main.getWindow().getAttributes().alpha, 0);
        click(popup.findViewById(R.id.popu_confirm));
        assertFalse(popup.isAttachedToWindow());
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0);
    }

    /** Re-created (turned, or restored), the home tab lists its runs again. */
    @Test
    public void recreatedHomeListsItsRuns() {
        prefs().save("isShow", true);
        ActivityController<MainActivity> app = setUp(MainActivity.class, null);
        waitFor(() -> runs(app.get(), 0).getCount() == 5);
        // Holding the server's lock keeps answers back until the re-created activity has laid out
        // the pages that the run lists fill.
        synchronized (SERVER) {
            app.recreate();
            idle();
        }
        // Page 2 is the off-work tab, and its three runs show that the lists were filled again.
        waitFor(() -> runs(app.get(), 2).getCount() == 3);
    }

    /** A departure time that can't be read compares equal instead of breaking the list. */
    @Test
    public void unreadableTimesKeepTheirPlace() {
        MainActivity main = start(true);
        waitFor(() -> runs(main, 0).getCount() == 5);
        AllFrament all = FragmentManager.findFragment(runs(main, 0));
        // Builds two runs from JSON; the first has the departure time "8:xx", which cannot be
        // parsed.
        TrainsModel[] runs = new Gson().fromJson("[{beginTime:'8:xx'},{beginTime:'07:00'}]", TrainsModel[].class);
        TrainsModel first = runs[0];
        all.setDatas(Arrays.asList(runs));
        // setDatas sorts the list. The unreadable run stays first, which shows that it compared
        // equal and that the sort kept the given order.
        assertEquals(first, runs(main, 0).getAdapter().getItem(0));
    }
}
