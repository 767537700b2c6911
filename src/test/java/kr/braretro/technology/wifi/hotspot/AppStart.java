/*
 * Builds MainActivity under Robolectric, with an optional WifiManager put in place as the
 * activity's Wi-Fi service, and prints the visible view tree as plain text. The other tests use
 * start as their way to create the activity. print walks the tree depth-first from the decor view
 * and skips hidden subtrees. It writes one line per leaf: the id name or class name, a check mark
 * for compound buttons, the selected item or the text, and a disabled flag.
 */
package kr.braretro.technology.wifi.hotspot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import wifidevice.StandInWifiManager;

/**
 * The app's start, not a test: does the host's part under Robolectric (the Wi-Fi device stand-in
 * as the Wi-Fi service, then MainActivity created as a launcher does) and prints the screen.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Creates MainActivity with wifi, when given, as its Wi-Fi service. */
    public static ActivityController<MainActivity> start(StandInWifiManager wifi) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // With null, the activity keeps the Wi-Fi service Robolectric provides; the tests pass
        // null where the hotspot calls are meant to fail.
        if (wifi != null) {
            // The service has to be registered on the base context before setup() runs, because
            // onCreate already asks the controller for the access point state.
            ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
            context.setSystemService(Context.WIFI_SERVICE, wifi);
        }
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // the returned activity is fully on screen.
        return controller.setup();
    }

    @Test
    public void start() {
        MainActivity activity = start(new StandInWifiManager(RuntimeEnvironment.getApplication())).get();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with everything below it.
        if (!view.isShown()) {
            return;
        }
        // A Spinner is a ViewGroup, but it is printed as one line with its selected item instead
        // of being walked like a group.
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
            return;
        }
        // Views with no id (getId() of -1, i.e. NO_ID, or 0) print their class name; all other
        // views print their resource entry name.
        String line = view.getId() <= 0 ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof CompoundButton) {
            line += ((CompoundButton) view).isChecked() ? " [x]" : " [ ]";
        }
        if (view instanceof Spinner) {
            line += " " + ((Spinner) view).getSelectedItem();
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field that has a hint prints the hint in parentheses; otherwise the text is
            // printed, even when it is empty.
            line += " " + (text.length() > 0 || text.getHint() == null ? text.getText() : "(" + text.getHint() + ")");
        }
        System.out.println(line + (view.isEnabled() ? "" : " (disabled)"));
    }
}
