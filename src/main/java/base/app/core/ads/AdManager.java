/*
 * A lazily created, process-wide singleton that passes ad calls on to AdStore and keeps a weak
 * reference to the current activity. init must run before context is read, because the field stays
 * null until then; it keeps the application context so that no activity is held past its life.
 * loadAds and loadAdConfig both record the activity first. isAdInfoEmpty reports whether AdStore
 * holds any Advertisement at all.
 */
package base.app.core.ads;

import android.app.Activity;
import android.content.Context;

import com.bazooka.networklibs.core.model.Advertisement;

import common.listener.AdCallback;

import java.lang.ref.WeakReference;

import kit.ads.manager.AdStore;

public final class AdManager {

    private static AdManager instance;

    public Context context;
    /**
     * Starts as a reference to null, so get() can be called before attachActivity; being weak, it
     * lets a destroyed activity be collected.
     */
    public WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setAdvertisement(Advertisement advertisement) {
        AdStore.getInstance().setAdvertisement(advertisement);
    }

    public boolean isAdInfoEmpty() {
        return AdStore.getInstance().getAdvertisement() == null;
    }

    public void loadFullAd(Activity activity, AdCallback callback) {
        AdStore.getInstance().loadFullAd(activity, callback);
    }

    public void attachActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void loadAdConfig(Activity activity, AdCallback callback) {
        attachActivity(activity);
    }

    public void loadAds(Activity activity) {
        attachActivity(activity);
        // Passes a null callback, so no listener is told when this full ad closes.
        loadFullAd(activity, null);
    }
}
