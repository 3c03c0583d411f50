/*
 * Robolectric tests of the travel tab: boarding by picking a run, boarding by scanning a QR code,
 * today's runs in three tabs, the ride records, and the no-network popup. Each test starts a
 * logged-in main screen, either through travel() or directly. It then clicks through the screens,
 * takes each newly started activity and asserts on its texts. scan() replaces the camera by
 * encoding a plate into a QR image with ZXing, decoding it back, and handing the result to the
 * scanner's callback.
 */
package com.ralnetra.smartbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;


import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralnetra.smartbus.home.BusInformationActivity;
import com.ralnetra.smartbus.retrofit.resuiltModel.TicketModel;
import com.ralnetra.smartbus.travel.CustomCatureActivity;
import com.ralnetra.smartbus.travel.DrivingRecordActivity;
import com.ralnetra.smartbus.travel.OrederInformationActivity;
import com.ralnetra.smartbus.travel.RouteQueryActivity;
import com.ralnetra.smartbus.travel.TakeABusActivity;
import com.ralnetra.smartbus.travel.TakeErrorActivity;
import com.ralnetra.smartbus.travel.TakeSucessActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Jobs 8 to 11: boarding by run and by QR code, today's runs and the ride records. */
public class TravelTest extends AppTest {

    /**
     * Opens the travel tab from a fresh logged-in main screen and returns the root view of the
     * fragment tagged 发布, where the tests look up the entry buttons.
     */
    static View travel() {
        MainActivity main = startLoggedIn();
        click(main.findViewById(R.id.main_travel_btn));
        return main.getSupportFragmentManager().findFragmentByTag("发布").getView();
    }

    /**
     * Feeds a code to the scanner without a camera. ZXing encodes the text as a 200×200 QR matrix,
     * the loop turns it into opaque black and white ARGB pixels, and the decoded Result goes
     * straight to onScanResultCallback as if it had been scanned. UTF-8 on both sides keeps the
     * Chinese plate characters intact.
     */
    static void scan(CustomCatureActivity scanner, String code) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels run row by row: index i is column i % 200 and row i / 200, so i = 201 is the
            // module at (1, 1).
            pixels[i] = matrix.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF;
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)));
        scanner.onScanResultCallback(new QRCodeReader().decode(image, Map.of(DecodeHintType.CHARACTER_SET, "UTF-8")));
    }

    /** Job 8: an open run boards and shows plate and time; a closed run shows the reworded error. */
    @Test
    public void boardByPickingARun() {
        click(travel().findViewById(R.id.rl_take_a_bus));
        TakeABusActivity take = next(TakeABusActivity.class);
        // The list fills asynchronously, so the test waits until the first list of runs holds its
        // five entries before clicking.
        waitFor(() -> runs(take, 0).getCount() == 5);
        // Position 4 is the fifth and last run of the first list, the one expected to be open for
        // boarding.
        runs(take, 0).performItemClick(null, 4, 0);
        BusInformationActivity info = next(BusInformationActivity.class);
        waitFor(() -> text(info, R.id.tv_detail_numberPalte).equals("沪A12345"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.information_submit).getVisibility());
        click(info.findViewById(R.id.information_submit));
        TakeSucessActivity done = next(TakeSucessActivity.class);
        assertEquals("沪A12345", text(done, R.id.tv_trans_id));
        // The boarding time must be shown as yyyy-MM-dd HH:mm:ss, down to the second.
        assertTrue(text(done, R.id.tv_trans_data).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(info.isFinishing());

        // Reuses the still-open TakeABusActivity: the first run of the second list is expected to
        // be outside its boarding time.
        runs(take, 1).performItemClick(null, 0, 0);
        BusInformationActivity closed = next(BusInformationActivity.class);
        click(closed.findViewById(R.id.information_submit));
        assertEquals("车次不在发车时间", text(next(TakeErrorActivity.class), R.id.tv_error_take));
    }

    /** Job 9: the camera permission, flash and back, and a scanned code boarding or failing. */
    @Test
    public void boardByQrCode() throws Exception {
        MainActivity main = startLoggedIn();
        click(main.findViewById(R.id.main_travel_btn));
        TravelFragment fragment = (TravelFragment) main.getSupportFragmentManager().findFragmentByTag("发布");
        click(fragment.getView().findViewById(R.id.rl_scancode_bg));
        // Clicking without the camera permission starts Android's permission request. Reading it
        // here also removes it from Robolectric's queue of started activities, so the null check
        // further down sees only what happens after the denial and the cancel.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // denied for good (no rationale), then cancelled: no new request, no scanner
        fragment.onRequestPermissionsResult(134, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        fragment.onRequestPermissionsResult(134, new String[0], new int[0]);
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A granted result for the same request code 134 is what opens the scanner.
        fragment.onRequestPermissionsResult(134, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        CustomCatureActivity first = next(CustomCatureActivity.class);
        // The flash button shows its on state by being selected.
        click(first.findViewById(R.id.ivFlash));
        assertTrue(first.findViewById(R.id.ivFlash).isSelected());
        click(first.findViewById(R.id.ivLeft));
        assertTrue(first.isFinishing());

        // With the permission already granted, the click skips the request and opens the scanner
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(fragment.getView().findViewById(R.id.rl_scancode_bg));
        CustomCatureActivity scanner = next(CustomCatureActivity.class);
        // All three codes go to the same scanner instance, because it stays open after each
        // failure and finishes only on success. An unknown plate and a known plate outside its
        // boarding time must give different errors.
        scan(scanner, "沪Z00000");
        assertEquals("无效的乘车码", text(next(TakeErrorActivity.class), R.id.tv_error_take));
        scan(scanner, "沪A23456");
        assertEquals("车次不在发车时间", text(next(TakeErrorActivity.class), R.id.tv_error_take));
        assertFalse(scanner.isFinishing());
        scan(scanner, "沪A34567");
        assertEquals("沪A34567", text(next(TakeSucessActivity.class), R.id.tv_trans_id));
        assertTrue(scanner.isFinishing());
    }

    /** Job 10: today's runs in three tabs. */
    @Test
    public void todaysRuns() {
        click(travel().findViewById(R.id.rl_route_query));
        RouteQueryActivity route = next(RouteQueryActivity.class);
        assertEquals("上班", ((TabLayout) route.findViewById(R.id.tl_home_tab)).getTabAt(1).getText());
        // Only the first tab's list is waited for; the other two lists are counted right after it.
        waitFor(() -> runs(route, 0).getCount() == 5);
        assertEquals(2, runs(route, 1).getCount());
        assertEquals(3, runs(route, 2).getCount());
    }

    /** Job 11: the rides just taken come newest first, and 查看 opens that ride's run. */
    @Test
    public void rideRecordsNewestFirst() throws Exception {
        View travel = travel();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (String plate : new String[] {"沪A12345", "沪A34567"}) {
            // Board times are kept to the second, so a one-second gap gives the two rides distinct
            // times to order by.
            Thread.sleep(1000);
            click(travel.findViewById(R.id.rl_scancode_bg));
            scan(next(CustomCatureActivity.class), plate);
            next(TakeSucessActivity.class);
        }
        click(travel.findViewById(R.id.rl_driving_record));
        DrivingRecordActivity records = next(DrivingRecordActivity.class);
        ListView list = records.findViewById(R.id.lv_list);
        // Using >= 2 rather than == 2 lets the wait end as soon as both new rides are listed; only
        // the top two entries are checked.
        waitFor(() -> list.getAdapter().getCount() >= 2);
        assertEquals("沪A34567", ((TicketModel) list.getAdapter().getItem(0)).getNumberPalte());
        assertEquals("沪A12345", ((TicketModel) list.getAdapter().getItem(1)).getNumberPalte());
        // The row view for item 0, the newest ride, is built directly from the adapter, and its 查看
        // area is clicked.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.rl_look));
        assertEquals("沪A34567", text(next(OrederInformationActivity.class), R.id.tv_detail_numberPalte));
    }

    /** Offline, the travel tab shows the no-network popup instead of checking the user. */
    @Test
    public void offlineShowsNoNetwork() {
        MainActivity main = startLoggedIn();
        // Going offline after login but before the tab click means the click itself meets the
        // missing network.
        offline();
        click(main.findViewById(R.id.main_travel_btn));
        View popup = window(R.id.popu_confirm);
        assertNull(popup.findViewById(R.id.pop_message));
        assertEquals("确定", text(popup, R.id.popu_confirm));
    }
}
