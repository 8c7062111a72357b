/*
 * Finishes unlocking a theme through a rewarded ad. The loading dialog is dismissed first in every
 * case. A granted reward then unlocks the theme waiting in customCategory, saves it and reloads
 * the category data.
 */
package base.app.core.ui.activity;

import com.LorriLor.VideoSlideshow.model.theme_online.ThemeOnline;
import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.utils.video.ThemeRepository;

import common.util.DialogHelper;
import common.util.ToastHelper;

import kit.ads.manager.RewardedAdManager;

public class UnlockThemeAdListener implements RewardedAdManager.RewardListener {

    public final VideoMakerActivity activity;

    public UnlockThemeAdListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean rewarded) {
        DialogHelper.getInstance().dismissLoadingDialog();
        ThemeOnline theme = activity.customCategory.pendingUnlockTheme;
        // A missing pending theme is treated like no reward, so a reward with nothing to unlock
        // only shows the no-reward message.
        if (!rewarded || theme == null) {
            ToastHelper.show(R.string.message_no_reward);
            return;
        }
        theme.setLocked(false);
        ThemeRepository.saveTheme(theme);
        activity.customCategory.loadData();
    }
}
