/*
 * Shows a banner ad in a layout that also holds a placeholder image, and swaps which of the two is
 * visible as the ad request succeeds or fails. The view-setup override binds both views and then
 * calls loadAd, which attaches a listener and sends the request. Each ad callback is passed to the
 * host as a numeric state through the listener inherited from BaseFragment.
 */
package kr.braretro.technology.wifi.hotspot.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;

import kr.braretro.technology.wifi.hotspot.R;

public class AdFragment extends BaseFragment {

    private static final String TAG = AdFragment.class.getSimpleName();

    private AdView adView;
    /**
     * The placeholder is shown until an ad loads and again after a failed load. It must be bound
     * before loadAd runs, because the callbacks use it without a null check.
     */
    private ImageView adImageView;

    public void loadAd() {
        Log.d(TAG, "makeAdView");

        // If no AdView is bound, nothing happens: no listener is attached and no request is made.
        if (adView != null) {

            adView.setAdListener(new com.google.android.gms.ads.a_2() {
                @Override
                public void a() {
                    super.a();

                    Log.d(TAG, "onAdLoaded");
                    adImageView.setVisibility(View.INVISIBLE);
                    adView.setVisibility(View.VISIBLE);

                    // The listener can be null after BaseFragment.p clears it, so each callback
                    // checks it before forwarding.
                    if (listener != null) {
                        listener.onAdStateChanged(4, 0);
                    }
                }

                @Override
                public void a(int errorCode) {
                    super.a(errorCode);
                    Log.d(TAG, "onAdFailedToLoad errorCode: " + errorCode);
                    adView.setVisibility(View.INVISIBLE);
                    adImageView.setVisibility(View.VISIBLE);

                    if (listener != null) {
                        // State 3 is the only state reported with a nonzero second argument, which
                        // is the error code passed to this callback.
                        listener.onAdStateChanged(3, errorCode);
                    }
                }

                // The remaining callbacks only report states 0, 1 and 2 and leave view visibility
                // unchanged.
                @Override
                public void b() {
                    super.b();
                    if (listener != null) {
                        listener.onAdStateChanged(0, 0);
                    }
                }

                @Override
                public void c() {
                    super.c();
                    if (listener != null) {
                        listener.onAdStateChanged(1, 0);
                    }
                }

                @Override
                public void d() {
                    super.d();
                    if (listener != null) {
                        listener.onAdStateChanged(2, 0);
                    }
                }
            });

            // The request is built from six fixed strings passed to the builder's b method, then
            // completed with a.
            c_2 adRequest = new c_2.a()
                    .b("B3EEABB8EE11C2BE770B684D95219ECB")
                    .b("B6C98ADA9CD894E48B230F47C310C3AA")
                    .b("A98938E834C652E5F7A9C087B40939F4")
                    .b("9C67D9749AA8127FEA675C354775C797")
                    .b("4E6366B19433895AAEFD2FC1743F95D0")
                    .b("98D9FCEEE670427BC7918334242CFC49")
                    .a();
            adView.a(adRequest);
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sponsor_link, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        adImageView = view.findViewById(R.id.image_ad);
        adImageView.setVisibility(View.VISIBLE);

        adView = view.findViewById(R.id.adView);

        loadAd();
    }

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
    }
}
