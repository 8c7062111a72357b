/*
 * Stand-in for the ad kit's store: no ad network here. It keeps the ad info it is given, but never
 * loads an ad: hasAd() is false and a show call hands straight on to its callback as "no ad".
 */
package kit.ads.manager;

import android.app.Activity;
import android.view.ViewGroup;

import common.BannerAdSize;
import common.NativeAdSize;

import com.bazooka.networklibs.core.model.Advertisement;

import common.listener.AdCallback;

public final class AdStore {

    public interface AdLoadListener {
        void onAdLoaded();

        void onAdFailed();
    }

    private static AdStore instance;

    private Advertisement advertisement;

    public static synchronized AdStore getInstance() {
        if (instance == null) {
            instance = new AdStore();
        }
        return instance;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public void loadFullAd(Activity activity, AdCallback callback) {
    }

    public boolean hasAd() {
        return false;
    }

    public void showFullAd(AdCallback callback) {
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    public boolean isTestMode() {
        return false;
    }

    public AdConfig getAdConfig() {
        return new AdConfig();
    }

    public void loadBanner(Activity activity, ViewGroup container, BannerAdSize size, AdLoadListener listener, String tag) {
        listener.onAdFailed();
    }

    public void loadNativeAd(Activity activity, ViewGroup container, NativeAdSize size, AdLoadListener listener, String tag) {
        listener.onAdFailed();
    }

    public void destroyAd(String tag) {
    }
}
