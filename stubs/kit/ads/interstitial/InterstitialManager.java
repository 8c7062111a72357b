/*
 * Stand-in for the ad kit's interstitial pacing: the reload timer and the cooldown it sets after a
 * reset; an ad may be tried once ad info is present. No ad is ever shown (see AdStore).
 */
package kit.ads.interstitial;

import android.os.SystemClock;

import kit.ads.manager.AdStore;

public final class InterstitialManager {

    private static InterstitialManager instance;

    private int reloadTimer = 20000;
    private long lastReset = -1;
    private int counter;

    public static synchronized InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    public int getReloadTimer() {
        return reloadTimer;
    }

    public void setReloadTimer(int reloadTimer) {
        this.reloadTimer = reloadTimer;
    }

    public boolean isInCooldown() {
        return lastReset >= 0 && SystemClock.elapsedRealtime() - lastReset < reloadTimer;
    }

    public boolean canShowAd() {
        return AdStore.getInstance().getAdvertisement() != null;
    }

    public void resetTimer() {
        lastReset = SystemClock.elapsedRealtime();
    }

    public void resetCounter() {
        counter = 0;
    }
}
