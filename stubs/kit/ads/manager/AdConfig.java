/* Stand-in for the ad kit's ad unit keys: no ad network here, so every key is empty. */
package kit.ads.manager;

public class AdConfig {

    public static class AdmobKeys {
        public String getRewardedId() {
            return "";
        }
    }

    public static class FacebookKeys {
        public String getRewardedPlacementId() {
            return "";
        }
    }

    public AdmobKeys getAdmobKeys() {
        return new AdmobKeys();
    }

    public FacebookKeys getFacebookKeys() {
        return new FacebookKeys();
    }
}
