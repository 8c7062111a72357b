/*
 * Splash screen that sets up full-screen ads while a two-second delay runs before HomeActivity
 * opens. It fetches remote config; on success it caches the navigate-ad JSON and any new
 * interstitial reload timer in Preferences. On failure, unparsable JSON or timeout, it falls back
 * to the cached JSON and then to AdDefaults. The adLoaded and navigated flags make whichever of
 * initLoadAd and gotoMenuScreen runs second call finish. saveAdWithLocal stamps a locale onto the
 * stored ad and writes it back to the same cache.
 */
package com.LorriLor.VideoSlideshow.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.ImageView;

import butterknife.BindView;

import common.util.Logger;
import common.util.MainThreadHelper;
import common.util.Preferences;
import common.util.FileUtils;

import com.LorriLor.VideoSlideshow.BaseActivity;
import com.bazooka.networklibs.core.model.Advertisement;
import com.google.gson.Gson;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.ads.AdManager;
import base.app.core.ads.AdDefaults;
import base.app.core.config.Constants;
import base.app.core.ui.activity.LocaleCallback;
import e.d.a.RemoteConfigClient;
import e.d.a.ConfigExecutor;
import e.d.a.RemoteConfig;
import e.d.c.a.AdParser;
import e.j.c.m.ConfigValues;

import kit.ads.manager.AdStore;
import kit.ads.interstitial.InterstitialManager;

public class LoadingActivity extends BaseActivity {

    @BindView(R.id.image_splash_image)
    public ImageView imageSplash;

    public RemoteConfig remoteConfig;
    public RemoteConfigClient adFetcher;

    /**
     * Set by initLoadAd and read by gotoMenuScreen to decide whether it may finish.
     */
    public boolean adLoaded = false;
    /**
     * Set by gotoMenuScreen and read by initLoadAd for the same hand-off.
     */
    public boolean navigated = false;
    /**
     * timedOut and taskDone settle the race between the config fetch and its timeout: whichever
     * runs first sets its own flag, and the other then does nothing.
     */
    public boolean timedOut = false;
    public boolean taskDone = false;

    public int launchCount = 1;
    public CountDownTimer timeoutTimer = null;

    @Override
    public void setupWindow() {
        setFullScreen(this);
        hideNavigationBar(this);
    }

    @Override
    public void initViews() {
        resizeView(imageSplash, 275, 206);
    }

    @Override
    public void initData() {
        scaleView(imageSplash, 885, 593);

        remoteConfig = RemoteConfig.getInstance();
        adFetcher = RemoteConfigClient.getInstance(this);

        //set initial reload timer
        InterstitialManager.getInstance().setReloadTimer(getReloadTimer());
        //get ad info from firebase
        loadRemoteAd();

        // The delayed navigation runs 2000 ms later, however far the ad setup has got.
        boolean isFirstOpenApp = Preferences.getBoolean("FIRST_OPEN_APP", true);
        MainThreadHelper.getInstance().postDelayed(() -> navigateAfterDelay(isFirstOpenApp),
                2000);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_loading;
    }

    /*
     * Back key disable
     */
    @Override
    public void onBackPressed() {
    }

    /*
     * go to Menu Screen
     */
    public final void navigateAfterDelay(boolean isFirstOpenApp) {
        // Inverts the first-open flag: on a first launch (preference unset, default true), Home is
        // told not to show the full dialog.
        gotoMenuScreen(!isFirstOpenApp);
    }

    public final int getReloadTimer() {
        // Default 20000 until loadRemoteAd saves a remote value.
        return Preferences.getInt("RELOAD_TIMER_SHOW_FULL_AD", 20000);
    }

    public final void saveReloadTimer(int reloadTimer) {
        Preferences.putInt("RELOAD_TIMER_SHOW_FULL_AD", reloadTimer);
    }

    public final String getLocale() {
        // Falls back to the device language when no locale is cached; used to fill a cached ad
        // whose local is empty.
        return Preferences.getString("CACHE_LOCALE_APP", FileUtils.getDeviceLanguage());
    }

    public final String getNavigateApp() {
        return Preferences.getString("CACHE_NAVIGATE_APP", "");
    }

    public final void saveLocale(String local) {
        Preferences.putString("CACHE_LOCALE_APP", local);
    }

    public final void saveNavigateApp(String navigateApp) {
        Preferences.putString("CACHE_NAVIGATE_APP", navigateApp);
    }

    /*
     * Load Navigate Ad Information
     */
    public final void loadRemoteAd() {
        // Both flags are reset, so each call starts a fresh fetch-versus-timeout race.
        timedOut = false;
        taskDone = false;

        final ConfigValues configValues = adFetcher.getConfig(false, Constants.getDefaultConfig());
        configValues.setExecutor(ConfigExecutor.INSTANCE).fetch(this,
                result -> {
                    if (!timedOut) {
                        taskDone = true;
                        // Activates the fetched values before checking whether the fetch
                        // succeeded.
                        configValues.activate();

                        String remoteConfigName = "VIDEO_MAKER_NAVIGATE_APP";
                        if (result.isSuccessful()) {
                            String jsonNavigate = configValues.getString(remoteConfigName);
                            //timer
                            int timerShowFullChange = (int) configValues.getLong("VIDEO_MAKER_TIMER_SHOW_FULL");
                            Logger.d("LoadingActivity1", "timerShowFullChange: " + timerShowFullChange);
                            Logger.d("LoadingActivity1", "jsonNavigate: " + launchCount);

                            // A remote timer of 0 or 20000 is ignored; e.g. 30000 is applied to
                            // InterstitialManager and saved, so getReloadTimer returns it next
                            // launch. The long is cast to int.
                            if(timerShowFullChange != 20000 && timerShowFullChange != 0) {
                                Logger.d("LoadingActivity1", ">> TIMER Full Changed");

                                //save for InterstitialManager
                                InterstitialManager.getInstance().setReloadTimer(timerShowFullChange);
                                //save
                                saveReloadTimer(timerShowFullChange);
                            }

                            // Non-empty JSON is cached before parsing, so even JSON that fails to
                            // parse replaces the previous cache.
                            if (!FileUtils.isEmpty(jsonNavigate)) {
                                //save
                                saveNavigateApp(jsonNavigate);

                                Advertisement adInfo = AdParser.parse(jsonNavigate);
                                // A parsed ad is used at once, and a separate country lookup is
                                // started for it.
                                if (adInfo != null) {
                                    Logger.i("LoadingActivity1", "Firebase > Task SUCCESSFUL > objAd != NULL");
                                    //try to load ad
                                    initLoadAd(adInfo);
                                    //check country then save
                                    checkCountryThenLoad(adInfo);
                                } else {
                                    loadAdFromCache();
                                }
                            } else { // load ad from Cache
                                loadAdFromCache();
                            }
                        } else {
                            Logger.d("LoadingActivity1", "Task UNSUCCESSFUL: ");
                            loadAdFromCache();
                        }
                    }
                });

        //Time Out
        remoteConfig.startTimeout(() -> {
            if (!taskDone) {
                timedOut = true;
                Logger.d("LoadingActivity1", "TIMES OUT");
                loadAdFromCache();
            } else {
                timedOut = false;
            }
        });
    }

    /*
     * load Ad info from Cache
     */
    public final void loadAdFromCache() {
        Logger.i("LoadingActivity1", "loadAdInfoFromCache");
        String jsonNavigate = getNavigateApp();

        // Fallback order: cached JSON first, then AdDefaults when the cache is empty or
        // unparsable.
        if (FileUtils.isEmpty(jsonNavigate)) { //json Cache empty
            initLoadAd(AdDefaults.getDefault());
        } else { //json Cache exists
            Logger.d("LoadingActivity1", "LOAD [NAVIGATE AD] FROM CACHED");
            Advertisement adInfo = AdParser.parse(jsonNavigate);
            if (adInfo != null) {
                Logger.d("LoadingActivity1", "LOCAL CACHED: " + adInfo.getLocal());

                //fix parse local null
                if(FileUtils.isEmpty(adInfo.getLocal())) {
                    adInfo.setLocal(getLocale());
                }

                initLoadAd(adInfo);
            } else {
                initLoadAd(AdDefaults.getDefault());
            }
        }
    }

    /*
     * Init ads with the ad info
     */
    public final void initLoadAd(Advertisement adInfo) {
        Logger.i("LoadingActivity1", "initLoadAd()");

        // Each call initialises AdManager with this activity, installs the ad info and starts
        // loading a full ad.
        AdManager.getInstance().init(this);
        AdManager.getInstance().setAdvertisement(adInfo);
        AdManager.getInstance().loadFullAd(this, null);
        AdManager.getInstance().attachActivity(this);

        adLoaded = true;

        // If navigation already ran (the fetch took longer than 2000 ms), the activity finishes
        // here.
        if(navigated) {
            Logger.i("LoadingActivity1", "Finish when init Ad()");
            finish();
        }
    }

    /*
     * Navigate from Loading Screen to Menu Screen
     */
    public final void gotoMenuScreen(boolean showFullDialog) {
        Logger.d("LoadingActivity1", "gotoMenuScreen >>");

        // Set before starting Home so a later initLoadAd knows to finish this activity.
        navigated = true;

        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("IS_SHOW_FULL_DIALOG_MY_ADS", showFullDialog);
        startActivity(intent);

        // If ad setup already ran, finish now; otherwise initLoadAd will.
        if(adLoaded) {
            Logger.i("LoadingActivity1", "Finish When next Activity >>");
            finish();
        }
    }

    public final void checkCountryThenLoad(Advertisement advertisement) {
        // Asynchronous country request; its LocaleCallback is given this activity and the ad.
        getApiService().getLocalISO("https://ipinfo.io/country")
                .enqueue( new LocaleCallback(this, advertisement) );
    }

    public final void saveAdWithLocal(String local, Advertisement advertisement) {
        //get Ad from memory. if memory is NULL then use the given one
        //put local and save to memory and to cache
        Advertisement ad = AdStore.getInstance().getAdvertisement();
        // The ad already in AdStore wins over the argument; if both are null, nothing is saved.
        if(ad != null) {
            advertisement = ad;
        }

        if(advertisement != null) {
            advertisement.setLocal(local);

            //save to memory in singleton class
            AdStore.getInstance().setAdvertisement(advertisement);

            //save to cache
            Gson gson = new Gson();
            // Serialised with Gson into CACHE_NAVIGATE_APP, the preference loadAdFromCache reads
            // on a later launch.
            String jsonNavigate = gson.toJson(advertisement);

            saveNavigateApp(jsonNavigate);
        }
    }
}
