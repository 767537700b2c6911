/*
 * Displays network traffic counters read from TrafficStats. One part is a summary of total
 * received, transmitted and combined bytes; the other is a detailed text block with mobile-only
 * and all-interface byte and packet counts. The view-setup override binds the text views and wires
 * a button that opens the system data usage screen. The j override refreshes both displays on
 * every call, so it depends on the views already being bound.
 */
package kr.braretro.technology.wifi.hotspot.fragment;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import kr.braretro.technology.wifi.hotspot.R;
import kr.braretro.technology.wifi.hotspot.data.FormattedSize;
import kr.braretro.technology.wifi.hotspot.util.ByteFormatter;

public class TrafficFragment extends BaseFragment {
    private static final String TAG = TrafficFragment.class.getSimpleName();

    private TextView moreButton;
    private TextView trafficInfoView;

    private TextView receivedText;
    private TextView transmittedText;
    private TextView totalText;
    private TextView totalUnitText;

    /**
     * Reset to empty at the start of each updateTrafficStats call, so repeated refreshes do not
     * append to the previous text.
     */
    private String trafficText = "";

    public void updateTrafficStats() {
        Log.d(TAG, "updateTrafficStats");

        trafficText = "";
        // The block holds a mobile section followed by an all-interfaces section. Each section has
        // a heading, a received line and a transmitted line, and each line shows formatted bytes
        // and a raw packet count.
        try {
            trafficText += b(R.string.mobile_interface) + "\n\n";

            trafficText += b(R.string.received) + " "
                    + ByteFormatter.formatBytes(TrafficStats.getMobileRxBytes()) + " / "
                    + TrafficStats.getMobileRxPackets() + " packets\n";

            trafficText += b(R.string.transmitted) + " "
                    + ByteFormatter.formatBytes(TrafficStats.getMobileTxBytes()) + " / "
                    + TrafficStats.getMobileTxPackets() + " packets\n\n";

            trafficText += b(R.string.all_network_interface) + "\n\n";

            trafficText += b(R.string.received) + " "
                    + ByteFormatter.formatBytes(TrafficStats.getTotalRxBytes()) + " / "
                    + TrafficStats.getTotalRxPackets() + " packets\n";

            trafficText += b(R.string.transmitted) + " "
                    + ByteFormatter.formatBytes(TrafficStats.getTotalTxBytes()) + " / "
                    + TrafficStats.getTotalTxPackets() + " packets\n";

        } catch (RuntimeException e) {
            // If any call throws, the text appended before the failure is still shown below, so
            // the view can end up with a partial report.
            Log.e(TAG, e.getMessage());
        }
        trafficInfoView.setText(trafficText);
    }

    public void updateTrafficSummary(){
        Log.d(TAG, "updateTrafficSummary");
        // Both counts are read once and reused, so the total equals the sum of the two readings
        // shown beside it.
        long totalRx = TrafficStats.getTotalRxBytes();
        long totalTx = TrafficStats.getTotalTxBytes();

        String received = ByteFormatter.formatBytes(totalRx);
        String transmitted = ByteFormatter.formatBytes(totalTx);

        FormattedSize total = ByteFormatter.toFormattedSize(totalRx+totalTx);
        // The value is printed with one decimal in the default locale. For example, 12.34 shows as
        // "12.3", and some locales print a comma instead of a point. The unit goes to its own
        // view.
        String totalText = String.format("%.1f", total.value);


        receivedText.setText(received);
        transmittedText.setText(transmitted);
        // this is required here because the local String totalText shadows the field of the same
        // name.
        this.totalText.setText(totalText);
        totalUnitText.setText(total.unit);

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_traffic_statistics, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        trafficInfoView = view.findViewById(R.id.traffic_info);

        receivedText = view.findViewById(R.id.text_traffic_received);
        transmittedText = view.findViewById(R.id.text_traffic_transmitted);
        totalText = view.findViewById(R.id.text_traffic_total);
        totalUnitText = view.findViewById(R.id.text_traffic_total_format);

        moreButton = view.findViewById(R.id.button_more);
        moreButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                openDataUsageSettings(view);
            }
        });
    }

    public void openDataUsageSettings(View view){

        try {
            Intent intent = new Intent();
            // Targets the settings app's data usage activity by explicit component name rather
            // than by an action.
            ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
            intent.setComponent(cn);

            // Resolving first means that on a device without that activity the method only logs an
            // error and launches nothing. The catch blocks still cover a launch that fails or is
            // refused.
            List<ResolveInfo> list = c().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if(list.size() > 0) {
                a(intent);
            } else {
                Log.e(TAG, "DataUsageSummaryActivity not exist...");
            }

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
    }

    @Override
    public void j() {
        // The summary runs first, then the detailed block. Each reads TrafficStats again, so their
        // numbers can differ slightly.
        super.j();
        updateTrafficSummary();
        updateTrafficStats();
    }
}
