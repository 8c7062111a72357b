/*
 * Tests for the LoadingActivity splash screen. It opens HomeActivity after two seconds and applies
 * remote settings read from remote_config.json in the files directory. It also fetches the country
 * through BaseActivity.apiService, falls back to the cached navigate JSON with a saved locale, and
 * settles the race between its timeout and a late config task. setUp clears the shared
 * advertisement and sets the reload timer to 20000, the baseline that later asserts compare
 * against. tearDown undoes the static overrides so they do not carry into later tests.
 */
package com.LorriLor.VideoSlideshow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.LorriLor.VideoSlideshow.BaseActivity;
import com.LorriLor.VideoSlideshow.TestUtil;

import common.util.Preferences;

import e.d.a.ConfigExecutor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kit.ads.interstitial.InterstitialManager;
import kit.ads.manager.AdStore;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AdStore.getInstance().setAdvertisement(null);
        // 20000 is the value that remoteDefaultTimerIsIgnored writes and expects to be skipped,
        // and the timer that the timeout test expects to be left in place.
        InterstitialManager.getInstance().setReloadTimer(20000);
    }

    @After
    public void tearDown() {
        // apiService is static, so a client installed by one test would otherwise stay in place
        // for every later test.
        BaseActivity.apiService = null;
        // Runnable::run makes config work run at once on the calling thread. The timeout test
        // swaps it for a list that holds the tasks instead.
        ConfigExecutor.INSTANCE.delegate = Runnable::run;
    }

    /**
     * Tests use this to stand in for the remote config. The JSON is written before the activity is
     * built, so it is present when the activity starts.
     */
    private void writeRemoteConfig(String json) throws IOException {
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "remote_config.json"))) {
            writer.write(json);
        }
    }

    @Test
    public void splashOpensHomeAfterTwoSecondsAndFinishes() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertNotNull(activity.imageSplash);
        assertTrue(activity.adLoaded);
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.getBooleanExtra("IS_SHOW_FULL_DIALOG_MY_ADS", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remoteSuccessCachesAdSetsTimerAndSavesCountry() throws Exception {
        List<String> asked = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            asked.add(chain.request().url().toString());
            return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("text/plain"), "VN\n")).build();
        }).build();
        BaseActivity.apiService = new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(com.LorriLor.VideoSlideshow.ApiService.class);
        // The navigate value is itself a JSON string nested in the config, hence the escaped
        // quotes. Its local "en" is later replaced by the fetched country, newline trimmed, and
        // cached as {"local":"VN"}.
        writeRemoteConfig("{\"VIDEO_MAKER_NAVIGATE_APP\": \"{\\\"local\\\": \\\"en\\\"}\","
                + " \"VIDEO_MAKER_TIMER_SHOW_FULL\": 30000}");

        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        assertEquals(30000, InterstitialManager.getInstance().getReloadTimer());
        assertEquals(30000, Preferences.getInt("RELOAD_TIMER_SHOW_FULL_AD", 0));
        TestUtil.waitFor(() -> "VN".equals(AdStore.getInstance().getAdvertisement().getLocal()));
        assertEquals(List.of("https://ipinfo.io/country"), asked);
        assertEquals("{\"local\":\"VN\"}", Preferences.getString("CACHE_NAVIGATE_APP", ""));
        assertEquals("VN", activity.getLocale());
    }

    @Test
    public void remoteDefaultTimerIsIgnored() throws Exception {
        Preferences.putInt("RELOAD_TIMER_SHOW_FULL_AD", 15000);
        writeRemoteConfig("{\"VIDEO_MAKER_TIMER_SHOW_FULL\": 20000}");

        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        assertEquals(15000, InterstitialManager.getInstance().getReloadTimer());
        assertEquals(15000, Preferences.getInt("RELOAD_TIMER_SHOW_FULL_AD", 0));
        // No navigate JSON delivered: the default ad info is used.
        assertTrue(activity.adLoaded);
        assertEquals(java.util.Locale.getDefault().getLanguage(), AdStore.getInstance().getAdvertisement().getLocal());
    }

    @Test
    public void failedFetchUsesCacheWithSavedLocale() {
        Preferences.putString("CACHE_NAVIGATE_APP", "{\"local\": \"\"}");
        Preferences.putString("CACHE_LOCALE_APP", "fr");

        Robolectric.buildActivity(LoadingActivity.class).setup();

        assertEquals("fr", AdStore.getInstance().getAdvertisement().getLocal());
        Preferences.putString("CACHE_NAVIGATE_APP", "[]");
        assertTrue(Robolectric.buildActivity(LoadingActivity.class).setup().get().adLoaded);
    }

    @Test
    public void timeoutWinsOnceAndLateResultIsIgnored() throws Exception {
        List<Runnable> held = new ArrayList<>();
        ConfigExecutor.INSTANCE.delegate = held::add;
        writeRemoteConfig("{\"VIDEO_MAKER_TIMER_SHOW_FULL\": 30000}");
        Preferences.putString("CACHE_NAVIGATE_APP", "{\"local\": \"de\"}");

        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Navigated first: the splash waits for ad init before finishing.
        assertTrue(activity.navigated);
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(activity.timedOut);
        assertTrue(activity.isFinishing());
        assertEquals("de", AdStore.getInstance().getAdvertisement().getLocal());

        held.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.taskDone);
        assertEquals(20000, InterstitialManager.getInstance().getReloadTimer());
    }
}
