/*
 * Names range kinds and parses strings to them, falling back to undefined for null or unknown
 * names.
 */
package net.galnoren.android.kotaericcha.database;

public enum RangeType {
    undefined,
    stage,
    rate
    ;

    public static RangeType parse(final String value) {
        RangeType result = undefined;
        try {
            result = RangeType.valueOf(value);
        } catch (Exception exception) {
        }
        return result;
    }
}
