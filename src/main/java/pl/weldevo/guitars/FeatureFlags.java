/*
 * Reports a single feature switch that is always off.
 */
package pl.weldevo.guitars;

public class FeatureFlags {
    public static boolean isEnabled() {
        return false;
    }
}
