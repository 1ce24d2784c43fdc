/*
 * Static ad unit ids read by NativeAdLoader: primary interstitial, secondary native, tertiary
 * banner.
 */
package app.nativeads;

public class AdUnitIds {

    public static String primaryAdUnitId = "YOUR_AD_UNIT_ID_1";
    public static String secondaryAdUnitId = "YOUR_AD_UNIT_ID_2";
    public static String tertiaryAdUnitId = "YOUR_AD_UNIT_ID_3";

    public static Integer displayCount = 5;

}
