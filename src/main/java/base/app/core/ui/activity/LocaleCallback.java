/*
 * Handles the reply to a country lookup for the loading screen. A successful, non-empty body is
 * trimmed, saved as the locale and stored with the given advertisement.
 */
package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.ui.activity.LoadingActivity;
import com.bazooka.networklibs.core.model.Advertisement;

import common.util.FileUtils;
import common.util.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocaleCallback implements Callback<String> {

    public final LoadingActivity activity;
    public final Advertisement advertisement;

    public LocaleCallback(LoadingActivity activity, Advertisement advertisement) {
        this.activity = activity;
        this.advertisement = advertisement;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String local = response.body();
        // Both checks must pass, so an error status or a blank body leaves the saved locale and
        // the advertisement untouched.
        if (response.isSuccessful() && !FileUtils.isEmpty(local)) {
            activity.saveLocale(local.trim());
            activity.saveAdWithLocal(local.trim(), advertisement);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A failed request is only logged, and nothing is saved.
        Logger.d("LocaleCallback", "country lookup failed: " + t.getMessage());
    }
}
