/* Stand-in for the ad kit's banner sizes: no ad network here, nothing is ever shown. */
package common;

public enum BannerAdSize {
    HEIGHT_ADAPTIVE_BANNER
}
