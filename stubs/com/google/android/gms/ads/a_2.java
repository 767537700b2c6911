/*
 * Stand-in for the ad service's listener, under the obfuscated name the app uses: a() loaded,
 * a(int) failed with an error code; b(), c() and d() are the other ad events.
 */
package com.google.android.gms.ads;

public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
