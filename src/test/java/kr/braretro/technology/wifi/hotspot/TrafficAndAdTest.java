/*
 * Checks the traffic figures, the byte formatting, the data usage button and the ad area of
 * MainActivity under Robolectric. Traffic figures come from ShadowTrafficStats counters that are
 * set before start and read again on resume. The AdView class on the classpath loads when a
 * network is connected and fails otherwise. Its outcome reaches MainActivity.onAdStateChanged, and
 * the test reads that log line back through ShadowLog.
 */
package kr.braretro.technology.wifi.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTrafficStats;

import kr.braretro.technology.wifi.hotspot.data.FormattedSize;
import kr.braretro.technology.wifi.hotspot.util.ByteFormatter;

@RunWith(RobolectricTestRunner.class)
public class TrafficAndAdTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void trafficIsReadAgainOnEveryResume() {
        // Small, distinct counts, all below 1024, so each one shows in whole bytes and every field
        // can be told apart.
        ShadowTrafficStats.setMobileRxBytes(100);
        ShadowTrafficStats.setMobileRxPackets(1);
        ShadowTrafficStats.setMobileTxBytes(200);
        ShadowTrafficStats.setMobileTxPackets(2);
        ShadowTrafficStats.setTotalRxBytes(300);
        ShadowTrafficStats.setTotalRxPackets(3);
        ShadowTrafficStats.setTotalTxBytes(400);
        ShadowTrafficStats.setTotalTxPackets(4);
        ActivityController<MainActivity> controller = AppStart.start(null);
        MainActivity activity = controller.get();

        assertEquals("300 B", text(activity, R.id.text_traffic_received));
        assertEquals("400 B", text(activity, R.id.text_traffic_transmitted));
        // The total is received plus transmitted, 300 + 400 = 700 bytes; the number is shown with
        // one decimal, and its unit goes to a separate view.
        assertEquals("700.0", text(activity, R.id.text_traffic_total));
        assertEquals("B", text(activity, R.id.text_traffic_total_format));
        // Mobile counters come first, then all network interfaces, each as bytes and packets for
        // both directions.
        assertEquals("Mobile interface\n\nReceived 100 B / 1 packets\nTransmitted 200 B / 2 packets\n\n"
                + "All network interfaces\n\nReceived 300 B / 3 packets\nTransmitted 400 B / 4 packets\n",
                text(activity, R.id.traffic_info));

        // 3 * 1024 * 1024 = 3145728 bytes, which toFormattedSize divides twice to 3.0 MB. The
        // total, 300 + 3145728, also lands in MB.
        ShadowTrafficStats.setTotalTxBytes(3 * 1024 * 1024);
        // Only a resume makes the activity read the counters again; without it, the old 400 B
        // would remain on screen.
        controller.pause().resume();
        assertEquals("3.0 MB", text(activity, R.id.text_traffic_transmitted));
        assertEquals("MB", text(activity, R.id.text_traffic_total_format));
    }

    @Test
    public void byteCountsAreFormattedInSteppedUnits() {
        // -1 is below 1024, so it stays in bytes and is shown without decimals.
        assertEquals("-1 B", ByteFormatter.formatBytes(-1));
        assertEquals("1023 B", ByteFormatter.formatBytes(1023));
        String[] units = {"KB", "MB", "GB", "TB"};
        long bytes = 1;
        // bytes runs through 1024, 1024², 1024³ and 1024⁴. Each of these divides down to exactly
        // 1.0 in the next unit, because powers of two are exact in a double, so a zero tolerance
        // holds.
        for (String unit : units) {
            bytes *= 1024;
            FormattedSize size = ByteFormatter.toFormattedSize(bytes);
            assertEquals(1.0, size.value, 0.0);
            assertEquals(unit, size.unit);
        }
        // 1024⁵ bytes stops at TB, as 1024.0 TB, because there is no larger unit.
        assertEquals("TB", ByteFormatter.toFormattedSize(bytes * 1024).unit);
    }

    @Test
    public void moreOpensDataUsageSettingsOnlyWhereItExists() {
        MainActivity activity = AppStart.start(null).get();
        activity.findViewById(R.id.button_more).performClick();
        // As long as the package manager does not know the settings activity, the click starts
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName dataUsage = new ComponentName("com.android.settings",
                "com.android.settings.Settings$DataUsageSummaryActivity");
        // Registering the component lets the package manager resolve it, so the same click now
        // starts it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(dataUsage);
        activity.findViewById(R.id.button_more).performClick();
        assertEquals(dataUsage, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void adLoadsWithNetworkAndPlaceholderShowsWithout() throws ReflectiveOperationException {
        // The controller is kept so the activity can be destroyed later in the test.
        ActivityController<MainActivity> controller = AppStart.start(null);
        MainActivity activity = controller.get();
        // Robolectric's default active network counts as connected, so the ad loads: the banner
        // shows and the placeholder image stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_ad).getVisibility());
        assertTrue(hostLog().endsWith("state: 4 error: 0"));

        // Ad events that arrive after the fragment is detached reach no host.
        Field adListener = AdView.class.getDeclaredField("adListener");
        adListener.setAccessible(true);
        a_2 events = (a_2) adListener.get(activity.findViewById(R.id.adView));
        // Destroying the activity detaches the fragment; the test passes only if b, c and d then
        // return without throwing.
        controller.pause().stop().destroy();
        events.b();
        events.c();
        events.d();

        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, AdView.a reports error code 2, so the next start shows the
        // placeholder image instead of the banner.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = AppStart.start(null).get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_ad).getVisibility());
        assertTrue(hostLog().endsWith("state: 3 error: 2"));
    }

    private static String hostLog() {
        // The tag is MainActivity's simple name, and the last item is the most recent log line.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MainActivity");
        return logs.get(logs.size() - 1).msg;
    }
}
