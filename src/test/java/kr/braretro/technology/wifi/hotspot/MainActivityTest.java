/*
 * Drives MainActivity through its hotspot switch and its automatic turn-on setting, with a
 * StandInWifiManager as the Wi-Fi service. Each test checks the access point state, the Wi-Fi
 * state, the latest toast and the switch. Turning happens on HotspotController.TurnThread, so
 * every click is followed by finishTurn. finishTurn joins those threads and then drains the main
 * looper, where they post their switch updates. JUnit creates a new instance for each test method,
 * so every test starts from a fresh wifi field.
 */
package kr.braretro.technology.wifi.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wifidevice.StandInWifiManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final StandInWifiManager wifi = new StandInWifiManager(RuntimeEnvironment.getApplication());

    /** Waits for the TurnThreads, then runs what they posted to the UI thread. */
    static void finishTurn() throws InterruptedException {
        // getAllStackTraces lists only live threads, so a TurnThread that has already ended is
        // absent. Each join waits at most 5 seconds, so a stuck thread cannot hang the run.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HotspotController.TurnThread) {
                thread.join(5000);
            }
        }
        // Runs what the threads posted with runOnUiThread; without this step, the switch checks
        // would still see the state from before the turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertToast(int resId) {
        // Only the most recent toast is compared, so earlier toasts in the same test do not
        // matter.
        assertEquals(RuntimeEnvironment.getApplication().getString(resId), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startShowsSwitchInHotspotStateAndTheThreeScreens() {
        // Turning the access point on before start makes onCreate check the switch from
        // controller.isWifiApEnabled().
        wifi.setWifiApEnabled(null, true);
        MainActivity activity = AppStart.start(wifi).get();

        assertTrue(((CompoundButton) activity.findViewById(R.id.hotspot_switch)).isChecked());
        assertNotNull(activity.findViewById(R.id.ssid));
        assertNotNull(activity.findViewById(R.id.traffic_info));
        assertNotNull(activity.findViewById(R.id.adView));
    }

    @Test
    public void switchTurnsHotspotOnAndWifiOff() throws InterruptedException {
        CompoundButton hotspotSwitch = AppStart.start(wifi).get().findViewById(R.id.hotspot_switch);

        // The switch starts unchecked, so one click asks for turn-on.
        hotspotSwitch.performClick();
        finishTurn();

        assertEquals(WifiManager.WIFI_AP_STATE_ENABLED, wifi.getWifiApState());
        assertFalse(wifi.isWifiEnabled());
        assertToast(R.string.turn_on_portable_wifi_hotspot);
        assertTrue(hotspotSwitch.isChecked());
    }

    @Test
    public void switchTurnsHotspotOffAndPutsWifiBackAsItWas() throws InterruptedException {
        // The same wifi object is used for both rounds, so turn-off has to restore Wi-Fi as it was
        // before turn-on, whether that was on or off.
        for (boolean wifiEnabled : new boolean[] {true, false}) {
            // Set before start: this is the value that the later turn-off must put back.
            wifi.setWifiEnabled(wifiEnabled);
            CompoundButton hotspotSwitch = AppStart.start(wifi).get().findViewById(R.id.hotspot_switch);
            hotspotSwitch.performClick();
            finishTurn();

            hotspotSwitch.performClick();
            finishTurn();

            assertEquals(WifiManager.WIFI_AP_STATE_DISABLED, wifi.getWifiApState());
            assertEquals(wifiEnabled, wifi.isWifiEnabled());
            assertToast(R.string.turn_off_portable_wifi_hotspot);
            assertFalse(hotspotSwitch.isChecked());
        }
    }

    @Test
    public void refusedTurnOnAndTurnOffToastFailureAndSwitchShowsHotspotState() throws InterruptedException {
        // With null, the activity keeps Robolectric's own Wi-Fi service, and the turn-on attempt
        // fails with it.
        CompoundButton hotspotSwitch = AppStart.start(null).get().findViewById(R.id.hotspot_switch);
        hotspotSwitch.performClick();
        finishTurn();
        assertToast(R.string.turn_on_portable_wifi_hotspot_failed);
        // The click flipped the switch, but the controller's failure report sets it back.
        assertFalse(hotspotSwitch.isChecked());

        // Accepts turn-on but refuses turn-off: for enabled false it returns false without calling
        // super, so the access point state stays enabled.
        StandInWifiManager refusing = new StandInWifiManager(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean setWifiApEnabled(android.net.wifi.WifiConfiguration configuration, boolean enabled) {
                return enabled && super.setWifiApEnabled(configuration, true);
            }
        };
        // Started with the access point on, so that the click asks for turn-off.
        refusing.setWifiApEnabled(null, true);
        hotspotSwitch = AppStart.start(refusing).get().findViewById(R.id.hotspot_switch);
        hotspotSwitch.performClick();
        finishTurn();
        assertToast(R.string.turn_off_portable_wifi_hotspot_failed);
        // The switch stays checked because the access point is still on after the refused
        // turn-off.
        assertTrue(hotspotSwitch.isChecked());
    }

    @Test
    public void automaticTurnOnIsStoredShownAndTurnsHotspotOnAtStart() throws InterruptedException {
        // The click stores the setting; the activity built here is then left alone.
        AppStart.start(wifi).get().findViewById(R.id.automatic_turn_on).performClick();

        // A second start on the same wifi reads the stored setting, finds the access point off and
        // starts a turn-on from onCreate.
        MainActivity next = AppStart.start(wifi).get();
        finishTurn();

        assertTrue(((CompoundButton) next.findViewById(R.id.automatic_turn_on)).isChecked());
        assertEquals(WifiManager.WIFI_AP_STATE_ENABLED, wifi.getWifiApState());
        assertTrue(((CompoundButton) next.findViewById(R.id.hotspot_switch)).isChecked());
    }
}
