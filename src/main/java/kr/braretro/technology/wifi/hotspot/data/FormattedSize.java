/*
 * An immutable pair returned by ByteFormatter.toFormattedSize, so that callers can show the number
 * and the unit separately.
 */
package kr.braretro.technology.wifi.hotspot.data;

/**
 * A byte count as a number and its unit, e.g. 1.5 and "MB".
 */
public class FormattedSize {
    public final double value;
    public final String unit;

    public FormattedSize(double value, String unit) {
        this.value = value;
        this.unit = unit;
    }
}
