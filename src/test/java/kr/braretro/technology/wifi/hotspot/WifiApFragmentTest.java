/*
 * Exercises the access point setup screen, WifiApFragment inside MainActivity. The tests cover
 * showing a stored configuration, enabling save by the SSID and password rules, and building a
 * WifiConfiguration for each security choice. They also cover saving through the WifiManager,
 * restarting a running hotspot after a save, and masking the password. Fields are filled with
 * setText. The security spinner is changed with setSelection, and the form reacts only after the
 * main looper is drained. Spinner positions 0, 1 and 2 go with KeyMgmt NONE, WPA_PSK and WPA2_PSK.
 */
package kr.braretro.technology.wifi.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import kr.braretro.technology.wifi.hotspot.fragment.WifiApFragment;
import wifidevice.StandInWifiManager;

@RunWith(RobolectricTestRunner.class)
public class WifiApFragmentTest {
    private final StandInWifiManager wifi = new StandInWifiManager(RuntimeEnvironment.getApplication());

    private static WifiConfiguration config(String ssid, int keyManagement, String preSharedKey) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        // allowedKeyManagement is a BitSet indexed by the KeyMgmt constants, so setting one bit
        // picks that scheme.
        config.allowedKeyManagement.set(keyManagement);
        config.preSharedKey = preSharedKey;
        return config;
    }

    private static void select(MainActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.security)).setSelection(position);
        // Without draining the main looper, the fields and the save state would not yet follow the
        // new selection.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void storedConfigurationIsShown() {
        wifi.setWifiApConfiguration(config("Home", 4, "secret123"));
        MainActivity activity = AppStart.start(wifi).get();

        assertEquals("Home", ((TextView) activity.findViewById(R.id.ssid)).getText().toString());
        // The spinner shows the position that the fragment derives from the stored key management
        // bits.
        assertEquals(2, ((Spinner) activity.findViewById(R.id.security)).getSelectedItemPosition());
        assertEquals("secret123", ((TextView) activity.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void saveIsEnabledOnlyWithSsidAndPskPasswordOfEightAndHostIsTold() {
        MainActivity activity = AppStart.start(wifi).get();
        View save = activity.findViewById(R.id.button_save);
        // onCreateOptionsMenu is called by hand on a RoboMenu so that the save item exists; its
        // first item is the one MainActivity adds.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem saveItem = menu.getItem(0);
        // An empty SSID disables save on the button and, through setSaveEnabled, on the menu item
        // as well.
        assertFalse(save.isEnabled());
        assertFalse(saveItem.isEnabled());
        // With the default first security choice, the password fields are gone.
        assertEquals(View.GONE, activity.findViewById(R.id.fields).getVisibility());

        // A non-empty SSID without security is enough to enable save.
        type(activity, R.id.ssid, "Cafe");
        assertTrue(save.isEnabled());
        assertTrue(saveItem.isEnabled());

        // Position 1 shows the password fields, and from then on the password counts toward save.
        select(activity, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fields).getVisibility());
        // Seven characters is one short of the eight required, so save is disabled again.
        type(activity, R.id.password, "abc1234");
        assertFalse(save.isEnabled());
        assertFalse(saveItem.isEnabled());
        type(activity, R.id.password, "abc12345");
        assertTrue(save.isEnabled());

        // Back at position 0 the password is not checked, so a one-character password leaves save
        // enabled.
        select(activity, 0);
        type(activity, R.id.password, "x");
        assertTrue(save.isEnabled());

        // The menu item performs the same save as the button, writing the SSID to the WifiManager.
        activity.onOptionsItemSelected(saveItem);
        assertEquals("Cafe", wifi.getWifiApConfiguration().SSID);
    }

    @Test
    public void saveWithHotspotOnWritesConfigurationAndRestartsHotspot() throws InterruptedException {
        // The access point is on before start, so the save has to restart it.
        wifi.setWifiApEnabled(null, true);
        MainActivity activity = AppStart.start(wifi).get();
        type(activity, R.id.ssid, "Cafe");
        select(activity, 2);
        type(activity, R.id.password, "abc12345");

        activity.findViewById(R.id.button_save).performClick();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.save_success)));
        // Waits for the TurnThread that onSaveResult started after the successful save.
        MainActivityTest.finishTurn();

        // turnOn toasts only when it found the access point off: the save turned it off first.
        assertEquals(activity.getString(R.string.turn_on_portable_wifi_hotspot), ShadowToast.getTextOfLatestToast());

        WifiConfiguration saved = wifi.getWifiApConfiguration();
        assertEquals("Cafe", saved.SSID);
        // getSecurityType turns the saved key management back into spinner position 2.
        assertEquals(2, WifiApFragment.getSecurityType(saved));
        assertEquals("abc12345", saved.preSharedKey);
        assertEquals(WifiManager.WIFI_AP_STATE_ENABLED, wifi.getWifiApState());
    }

    @Test
    public void configurationIsBuiltForEachSecurityType() {
        MainActivity activity = AppStart.start(wifi).get();
        // The fragment is looked up by its layout id so buildWifiConfiguration can be called
        // directly, without saving.
        WifiApFragment fragment = (WifiApFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_wifi_ap);
        type(activity, R.id.ssid, "Cafe");
        // The password is typed once, before the loop; "abc12345" meets the eight-character rule
        // and is kept through every selection change.
        type(activity, R.id.password, "abc12345");

        int[] keyManagement = {WifiConfiguration.KeyMgmt.NONE, WifiConfiguration.KeyMgmt.WPA_PSK,
                WifiConfiguration.KeyMgmt.WPA2_PSK};
        for (int position = 0; position < 3; position++) {
            select(activity, position);
            WifiConfiguration config = fragment.buildWifiConfiguration();
            assertTrue(config.allowedKeyManagement.get(keyManagement[position]));
            assertEquals(position, WifiApFragment.getSecurityType(config));
            // With no security the key is left null, even though the password field holds text.
            assertEquals(position == 0 ? null : "abc12345", config.preSharedKey);
        }
    }

    @Test
    public void refusedSaveToastsFailureAndNotSuccess() {
        // This WifiManager refuses every configuration write by returning false.
        MainActivity activity = AppStart.start(new StandInWifiManager(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean setWifiApConfiguration(WifiConfiguration configuration) {
                return false;
            }
        }).get();
        type(activity, R.id.ssid, "Cafe");

        activity.findViewById(R.id.button_save).performClick();

        // The last toast reports the failure, and no success toast was shown at any point in the
        // test.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith(" Failed..."));
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.save_success)));
    }

    @Test
    public void showPasswordSwitchesPasswordBetweenVisibleAndMasked() {
        MainActivity activity = AppStart.start(wifi).get();
        View showPassword = activity.findViewById(R.id.show_password);
        EditText password = activity.findViewById(R.id.password);

        // Each click toggles the field; from the masked start, the first click shows the password
        // and the second masks it again.
        showPassword.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        showPassword.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }
}
