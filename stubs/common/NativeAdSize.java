/* Stand-in for the ad kit's native ad sizes: no ad network here, nothing is ever shown. */
package common;

public enum NativeAdSize {
    HEIGHT_300DP
}
