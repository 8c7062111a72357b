/*
 * Stand-in for the ad kit's rewarded ads: no ad network here. show() answers at once, and never
 * with a reward unless a test sets rewardForTest.
 */
package kit.ads.manager;

import android.app.Activity;

public final class RewardedAdManager {

    public interface RewardListener {
        void onResult(boolean rewarded);
    }

    private static RewardedAdManager instance;

    public boolean rewardForTest;
    private boolean initialized;

    public static synchronized RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    public void reset() {
        initialized = false;
    }

    public void init(Activity activity, String adUnitId, String placementId, boolean testMode) {
        initialized = true;
    }

    public void loadAd() {
    }

    public boolean needsReload() {
        return !initialized;
    }

    public void show(RewardListener listener) {
        listener.onResult(rewardForTest);
    }
}
