/*
 * Turns byte counts into short readable sizes with base-1024 units for the traffic display.
 */
package kr.braretro.technology.wifi.hotspot.util;

import kr.braretro.technology.wifi.hotspot.data.FormattedSize;

public class ByteFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Divides by 1024 up to TB. Values below 1024, TrafficStats' UNSUPPORTED (-1) among them, stay
     * in bytes.
     */
    public static FormattedSize toFormattedSize(long bytes) {
        double value = bytes;
        int unit = 0;
        // Stops at TB even when the value is larger: 1024⁵ bytes gives 1024.0 TB instead of
        // running past the array.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new FormattedSize(value, UNITS[unit]);
    }

    public static String formatBytes(long bytes) {
        // Below 1024, whole bytes are shown without decimals, e.g. "1023 B". From 1024 on, one
        // decimal is shown, e.g. 3145728 gives "3.0 MB". String.format uses the default locale for
        // the separator.
        if (bytes < 1024) {
            return bytes + " B";
        }
        FormattedSize size = toFormattedSize(bytes);
        return String.format("%.1f %s", size.value, size.unit);
    }
}
