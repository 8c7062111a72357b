/*
 * Drives the slideshow editor. It takes the chosen photos from the intent extras, feeds them to
 * the shared VideoMaker, and plays the chosen music in a MediaPlayer kept in step with the preview
 * frames. Category callbacks for transitions, duration, themes, music, text, filters and stickers
 * stop or cancel playback, then post a task or open another activity whose result comes back
 * through onActivityResult. Saving renders or exports at a chosen height on a worker thread, with
 * progress returning through ProgressHandler into the chart animation. The music range in seconds
 * (startTime, endTime), the frame position (currentFrame, durationFrames) and the flags isPlaying,
 * isPaused and hasChanges are shared by nearly every step, and handler, progressHandler and
 * initialized only exist once initEditor has run.
 */
package com.LorriLor.VideoSlideshow.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import common.BannerAdSize;
import common.NativeAdSize;
import common.listener.VideoListListener;
import common.util.AdDialogHelper;
import common.util.DialogHelper;
import common.util.FileUtils;
import common.util.Logger;
import common.util.MainThreadHelper;
import common.util.ToastHelper;

import com.LorriLor.VideoSlideshow.BaseActivity;
import com.LorriLor.VideoSlideshow.dialog.DialogDownLoadThemeMenu;
import com.LorriLor.VideoSlideshow.model.LocalImage;
import com.LorriLor.VideoSlideshow.model.Video;
import com.LorriLor.VideoSlideshow.model.theme_online.ThemeFilters;
import com.LorriLor.VideoSlideshow.model.theme_online.ThemeMusic;
import com.LorriLor.VideoSlideshow.model.theme_online.ThemeOnline;
import com.LorriLor.VideoSlideshow.ui.view.CustomCategoryView;
import com.LorriLor.VideoSlideshow.ui.view.CustomDurationDetailView;
import com.LorriLor.VideoSlideshow.ui.view.CustomPreviewView;
import com.LorriLor.VideoSlideshow.ui.view.CustomTrimView;
import com.airbnb.lottie.LottieAnimationView;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.analytics.event.AnalyticsLog;
import base.analytics.event.TrackingEvent;
import base.app.core.ads.AdManager;
import base.app.core.config.Constants;
import base.app.core.listener.EncoderListener;
import base.app.core.listener.OnChangeCategoryListener;
import base.app.core.ui.activity.BannerAdListener;
import base.app.core.ui.activity.CancelRenderTask;
import base.app.core.ui.activity.ChangeDurationTask;
import base.app.core.ui.activity.ChangeTransitionTask;
import base.app.core.ui.activity.FinishEncoderTask;
import base.app.core.ui.activity.LoadHeavyDataTask;
import base.app.core.ui.activity.NoMediaFileFilter;
import base.app.core.ui.activity.PreviewTickRunnable;
import base.app.core.ui.activity.RemakeVideoTask;
import base.app.core.ui.activity.RenderAdListener;
import base.app.core.ui.activity.ReplayPreviewTask;
import base.app.core.ui.activity.RestartPreviewTask;
import base.app.core.ui.activity.SaveAfterAdListener;
import base.app.core.ui.activity.SaveLayoutClickListener;
import base.app.core.ui.activity.SaveVideoTask;
import base.app.core.ui.activity.SelectedMusicTask;
import base.app.core.ui.activity.SilentPreviewTickRunnable;
import base.app.core.ui.activity.UnlockThemeAdListener;
import base.app.core.utils.CategoryItems;
import base.app.core.utils.EventTracker;
import base.app.core.utils.LogHelper;
import base.app.core.utils.Navigator;
import base.app.core.utils.TimeFormatter;
import base.app.core.utils.video.ThemeRepository;
import base.app.core.utils.video.VideoMaker;
import base.app.core.utils.video.effect.FilterType;
import base.app.core.utils.video.effect.TransitionType;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kit.ads.interstitial.InterstitialManager;
import kit.ads.manager.AdStore;
import kit.ads.manager.RewardedAdManager;

/**
 * Listens to its own views, the category and duration panels, both seek bars, the encoder, the
 * trim view, the theme download dialog and the video list, so every callback works on the shared
 * editor fields below.
 */
public class VideoMakerActivity extends BaseActivity implements View.OnClickListener, OnChangeCategoryListener,
        SeekBar.OnSeekBarChangeListener, EncoderListener,
        CustomTrimView.OnSetTimeOfStickerListener, DialogDownLoadThemeMenu.OnDownloadThemeListener, VideoListListener {

    public static final String TAG = "VideoMakerActivity1";
    /**
     * Computed once when the class is initialized, so all instances in a process share the same
     * two tags. The different suffixes keep the render and banner tags apart, and onDestroy hands
     * the same tags back to AdStore to destroy those ads.
     */
    public static final String renderAdTag = System.currentTimeMillis() + "011";
    public static final String bannerAdTag = System.currentTimeMillis() + "022";
    public CustomPreviewView customPreview;
    public ImageView imgControl;
    public TextView txtOk;
    public LottieAnimationView chartAnimation;
    public LinearLayout btnSaveVideo;
    public ImageView imgSaveVideo;
    public TextView txtDuration;
    public TextView txtTimeControl;
    public ImageView imgBack;
    public LinearLayout layoutRemoveAudio;
    public ImageView imgTrash;
    public ImageView imgTrashAdd;
    public TextView txtNameSong;
    public RelativeLayout layoutRender;
    public LinearLayout llVideoMaker;
    public RelativeLayout layoutAlertRender;
    public View layoutTransparentRender;
    public LinearLayout lnCancelRenderDialog;
    public LinearLayout txtWaitRenderDialog;
    public LinearLayout lnVideoMakerBack;
    public LinearLayout lnCancelRender;
    public TextView txtChart;
    /**
     * restartPlayer returns early while this is false. onPause clears it, onResume sets it, and
     * onActivityResult sets it before replaying.
     */
    public boolean isActivityVisible = true;
    public Animation slideUpAnim;
    public Animation slideDownAnim;
    public CustomCategoryView customCategory;
    public SeekBar seekBar;
    public VideoMaker videoMaker;
    public MediaPlayer mediaPlayer;
    public CustomTrimView trimView;
    public ImageView imgBackRendering;
    public RelativeLayout layoutSaveVideo;
    public boolean initialized;
    /**
     * Range 0 to 1, taken from the volume bar as progress / 100 (45 gives 0.45). It is applied to
     * both MediaPlayer channels and copied into the static VideoMaker.volume.
     */
    public float volume = 0.9F;
    /**
     * Seconds. updateTrimState falls back to this as the end of the music range, and
     * applyMusicTrack replaces it with the length of the chosen track.
     */
    public int defaultEndTime = 58;
    /**
     * Music range in seconds. The MediaPlayer seeks to startTime * 1000 ms, and the same range
     * goes to videoMaker.setAudioRange.
     */
    public int startTime = 0;
    public int endTime = defaultEndTime;
    /**
     * Both flags are recomputed by updateTrimState, then passed to setAudioTrim in refreshPreview
     * and to startRender and startExport.
     */
    public boolean fitsDuration = false;
    public boolean useFullLength = false;
    /**
     * Output height used by the 720 button in onViewTouch. The 480 and 1080 buttons pass literal
     * heights.
     */
    public int saveHeight = 720;
    /**
     * When true, exitEditor asks before leaving instead of finishing. Almost every edit sets it,
     * and the save screen's results clear it.
     */
    public boolean hasChanges = false;
    /**
     * Cleared when the user removes the audio, restored by ensurePlayer and the music picker
     * result, and passed to the render so the output can be made without sound.
     */
    public boolean audioEnabled = true;
    /**
     * Set when a theme other than position 0 is applied. Each render or export started while it is
     * set logs an extra event.
     */
    public boolean themeSelected = false;
    public LinearLayout btnSave1080;
    public LinearLayout btnSave720;
    public LinearLayout btnSave480;
    public LinearLayout layoutExportVideo;
    /**
     * Only the latest theme load may run. onChangeTheme cancels the previous task before starting
     * a new one.
     */
    public ThemeLoadTask themeTask;
    public LinearLayout layoutAdMain;
    public LinearLayout layoutAdRender;
    public CustomDurationDetailView durationView;
    public DialogDownLoadThemeMenu themeMenuDialog;
    /**
     * Created in initEditor. Until then scheduleFrameTick, scheduleProgressTick and
     * cancelScheduledTicks do nothing, because each one checks for null.
     */
    public Handler handler;
    public String musicPath;
    /**
     * Created in initEditor and passed to VideoMaker by renderVideo and exportVideo. It is the
     * path by which render percentages come back to applyProgress.
     */
    public ProgressHandler progressHandler;
    /**
     * currentFrame is the preview position and durationFrames the total length in frames. The
     * preview seek bar maps its 0 to 100 progress onto durationFrames.
     */
    public int currentFrame;
    public boolean isPaused;
    public boolean isPlaying;
    public int durationFrames;
    /**
     * Replaced by the parcelable list from the intent in initViews. That list is then forwarded to
     * the text, filter and sticker editors.
     */
    public ArrayList<LocalImage> imageList = new ArrayList<>();
    /**
     * Set once a downloaded theme is applied. sendThemeChangedBroadcast only sends its broadcast
     * while this is true.
     */
    public boolean themeChanged;
    public int transitionDuration = 5;
    /**
     * The last percentage pushed to the chart, or -1 for none. The -1 makes the next update always
     * apply.
     */
    public int progressValue = -1;
    /**
     * Kept so cancelRendering can interrupt it. An interrupt that lands during the thread's
     * one-second sleep ends it before any render starts.
     */
    public Thread renderThread = null;
    public int remakeCount;

    /**
     * Static pass-throughs used by the task, runnable and listener classes built with this
     * activity. Each one forwards to, or reads or writes, the matching instance member.
     */
    public static void accessApplyProgress(VideoMakerActivity activity, int i) {
        activity.applyProgress(i);
    }

    public static void accessResetPlayback(VideoMakerActivity activity) {
        activity.resetPlayback();
    }

    public static SeekBar accessSeekBar(VideoMakerActivity activity) {
        return activity.seekBar;
    }

    public static TextView accessTxtTimeControl(VideoMakerActivity activity) {
        return activity.txtTimeControl;
    }

    public static CustomPreviewView accessCustomPreview(VideoMakerActivity activity) {
        return activity.customPreview;
    }

    public static void accessResetAndSeek(VideoMakerActivity activity) {
        activity.resetAndSeek();
    }

    public static void accessHideRenderPanels(VideoMakerActivity activity) {
        activity.hideRenderPanels();
    }

    public static TextView accessTxtDuration(VideoMakerActivity activity) {
        return activity.txtDuration;
    }

    public static void accessReloadImages(VideoMakerActivity activity) {
        activity.reloadImages();
    }

    public static void accessRefreshPreview(VideoMakerActivity activity) {
        activity.refreshPreview();
    }

    public static void accessResetEditorState(VideoMakerActivity activity) {
        activity.resetEditorState();
    }

    public static void accessRestartPlayer(VideoMakerActivity activity) {
        activity.restartPlayer();
    }

    public static DialogDownLoadThemeMenu accessThemeMenuDialog(VideoMakerActivity activity) {
        return activity.themeMenuDialog;
    }

    public static void accessOpenHelp(VideoMakerActivity activity) {
        activity.openHelp();
    }

    public static void accessDeleteNoMediaFiles(VideoMakerActivity activity) {
        activity.deleteNoMediaFiles();
    }

    public static RelativeLayout accessLayoutSaveVideo(VideoMakerActivity activity) {
        return activity.layoutSaveVideo;
    }

    public static int accessCurrentFrame(VideoMakerActivity activity) {
        return activity.currentFrame;
    }

    /**
     * Post-increment: it returns the frame before the step. With currentFrame 5 it returns 5 and
     * leaves the field at 6.
     */
    public static int incrementCurrentFrame(VideoMakerActivity activity) {
        return activity.currentFrame++;
    }

    public static int accessDurationFrames(VideoMakerActivity activity) {
        return activity.durationFrames;
    }

    public static boolean accessIsPlaying(VideoMakerActivity activity) {
        return activity.isPlaying;
    }

    public static void accessCancelPendingWork(VideoMakerActivity activity) {
        activity.cancelPendingWork();
    }

    public static VideoMaker accessVideoMaker(VideoMakerActivity activity) {
        return activity.videoMaker;
    }

    /**
     * Stores the value and returns it unchanged, so a caller can assign and use the value in one
     * expression.
     */
    public static int accessSetTransitionDuration(VideoMakerActivity activity, int i) {
        activity.transitionDuration = i;
        return i;
    }

    public static void accessSeekToFrame(VideoMakerActivity activity, int i) {
        activity.seekToFrame(i);
    }

    public static void accessRenderVideo(VideoMakerActivity activity, int i) {
        activity.renderVideo(i);
    }

    public static void accessExportVideo(VideoMakerActivity activity, int i) {
        activity.exportVideo(i);
    }

    /**
     * Stores the new frame total and returns it, in the same way as the transition accessor above.
     */
    public static int accessSetDurationFrames(VideoMakerActivity activity, int i) {
        activity.durationFrames = i;
        return i;
    }

    public static void accessSetRenderLayout(VideoMakerActivity activity, boolean flag) {
        activity.setRenderLayout(flag);
    }

    public static void accessOpenSaveScreen(VideoMakerActivity activity, String path) {
        activity.openSaveScreen(path);
    }

    public static void accessHandleRenderedVideo(VideoMakerActivity activity, String path) {
        activity.handleRenderedVideo(path);
    }

    /**
     * Holds the activity only weakly, so queued progress messages do not keep a finished activity
     * alive. A message that arrives after the activity is collected is dropped.
     */
    public static class ProgressHandler extends Handler {
        public final WeakReference<VideoMakerActivity> activityRef;

        public ProgressHandler(VideoMakerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        @SuppressLint("DefaultLocale")
        public void handleMessage(Message message) {
            super.handleMessage(message);
            VideoMakerActivity activity = activityRef.get();
            if (activity != null) {
                // arg1 carries the render percentage, which applyProgress shows on the chart.
                VideoMakerActivity.accessApplyProgress(activity, message.arg1);
            }
        }
    }

    /**
     * Loads the theme with the given id from Realm. doInBackground applies its filters, volume and
     * transitions, and onPostExecute then applies its music on the UI thread, hides the progress
     * layer and restarts the player. The id passed to executeOnExecutor comes back as the result,
     * so the UI-thread step can look the theme up again.
     */
    public static class ThemeLoadTask extends AsyncTask<Integer, Void, Integer> {
        public WeakReference<VideoMakerActivity> activityRef;

        public ThemeLoadTask(VideoMakerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public Integer doInBackground(Integer... integers) {
            // copyFromRealm returns an unmanaged copy, so the theme's fields can be read outside
            // this Realm instance.
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            RealmQuery<ThemeOnline> query = realm.where(ThemeOnline.class);
            query.equalTo("id", integers[0]);
            ThemeOnline theme = query.findFirst();
            realm.commitTransaction();
            theme = realm.copyFromRealm(theme);
            // onChangeTheme cancels a task whose theme has been superseded. The check stops that
            // stale theme's filters from being applied.
            if (!isCancelled())
                activityRef.get().applyTheme(theme);
            LogHelper.log("onPreExecute", "doInBackground: ");
            return integers[0];
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            LogHelper.log("onPreExecute", "onPreExecute: ");
        }

        @Override
        public void onPostExecute(Integer integer) {
            // AsyncTask runs this step on the UI thread only when the task was not cancelled.
            // Realm objects are bound to the thread that loaded them, so the theme is queried
            // again here by the returned id.
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            RealmQuery<ThemeOnline> query = realm.where(ThemeOnline.class);
            query.equalTo("id", integer);
            ThemeOnline theme = query.findFirst();
            realm.commitTransaction();
            theme = realm.copyFromRealm(theme);
            activityRef.get().applyThemeMusic(theme);
            LogHelper.log("onPreExecute", "onPostExecute: 1");
            activityRef.get().hideProgressLayer();
            // Restarting after applyThemeMusic makes playback pick up the new musicPath and range.
            VideoMakerActivity.accessRestartPlayer(activityRef.get());
        }
    }

    /**
     * This one posts the silent tick (SilentPreviewTickRunnable). releaseAndRestart uses it once
     * the MediaPlayer has been dropped. A 33 ms delay gives roughly 30 ticks per second.
     */
    public final void scheduleFrameTick() {
        if (handler != null)
            handler.postDelayed(createProgressTick(handler), 33);
    }

    public final Runnable createProgressTick(Handler handler) {
        return new SilentPreviewTickRunnable(this, handler);
    }

    public final Runnable createFrameTick(Handler handler) {
        return new PreviewTickRunnable(this, handler);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_maker;
    }

    /**
     * Skips all ad loading when no photo list is present.
     */
    @Override
    public void initData() {
        if (imageList == null)
            return;

        initAds();
        loadBannerAd();
        loadRenderAd();
    }

    @Override
    public void setupWindow() {
        setupWindow(this);
        setupStatusBar(this);
    }

    @Override
    public void initViews() {
        // videoMaker must be set before bindListeners, which registers this activity on it.
        videoMaker = VideoMaker.getInstance();
        bindViews();
        bindListeners();
        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra != null) {
            bundleExtra.setClassLoader(LocalImage.class.getClassLoader());
            // When extras exist but hold no list, the editor shows an error and closes. When there
            // are no extras at all, the list stays empty.
            imageList = bundleExtra.getParcelableArrayList("BUNDLE_LIST_CHOSEN_PHOTO");
            if (imageList == null) {
                AnalyticsLog.log(TAG, "mImageList == NULL");
                ToastHelper.show(R.string.message_pick_img_error);
                finish();
                return;
            }
        }
        // initEditor runs as the callback carried by LoadHeavyDataTask. Until it does, handler,
        // progressHandler and initialized are still unset.
        loadHeavyData(this::initEditor);
        updateScreenState();
    }

    /**
     * Handles clicks on the preview (play, pause or replay) and on the save button.
     *
     * @param view the clicked view
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onClick(View view) {
        // A preview tap has three outcomes. After a stop (isPaused), it shows the progress layer
        // and posts ReplayPreviewTask. While playing, it pauses. Otherwise it resumes from the
        // player's paused position. pausePlayback leaves isPaused alone, so a pause followed by a
        // tap resumes rather than replays.
        switch (view.getId()) {
            case R.id.customPreview:
                if (isPaused) {
                    showProgressLayer();
                    MainThreadHelper.getInstance().post(new ReplayPreviewTask(this));
                    return;
                }

                if (isPlaying) {
                    isPlaying = false;
                    pausePlayback();
                    return;
                }

                isPlaying = true;
                startPlayback();
                return;

            // btnSaveVideo is wired in initEditor through a touch listener that calls this method.
            case R.id.linear_save_video:
                showSaveOptions();
                return;
        }
    }

    @Override
    public void onTextClick() {
        // Each editor shortcut cancels any pending VideoMaker work before another activity is
        // opened.
        cancelPendingWork();
        openTextEditor();
    }

    @Override
    public void onMusicClick() {
        cancelPendingWork();
        openMusicPicker();
    }

    /**
     * Safe to call before initViews sets videoMaker.
     */
    public final void cancelPendingWork() {
        if (videoMaker != null)
            videoMaker.cancelWork();
    }

    @Override
    public void onFilterClick() {
        cancelPendingWork();
        openFilterEditor();
    }

    @Override
    public void onStickerClick() {
        cancelPendingWork();
        openStickerEditor();
    }

    @Override
    public void onUnlockThemeClick() {
        // Shows a rewarded ad through showUnlockAdDialog. UnlockThemeAdListener handles the
        // outcome.
        showUnlockAdDialog();
    }

    /**
     * Sets the duration of the final video from the Duration category.
     *
     * @param duration the chosen duration
     */
    @Override
    public void onChangeDuration(float duration) {
        // Playback is stopped and pending work cancelled before ChangeDurationTask is posted.
        // hasChanges is set immediately, before the task runs.
        LogHelper.log(TAG, "changeDuration duration = " + duration);
        stopPlayback();
        cancelPendingWork();
        showProgressLayer();
        MainThreadHelper.getInstance().post(new ChangeDurationTask(this, duration));
        hasChanges = true;
    }

    @Override
    public void onBackPressed() {
        // While rendering, back shows the cancel/wait alert instead of leaving. Before initEditor
        // finishes, back does nothing.
        if (layoutRender.getVisibility() == View.VISIBLE) {
            showRenderAlert();
        } else if (initialized) {
            exitEditor();
        }
    }

    @Override
    public void onDestroy() {
        // Ads are destroyed by the same tags they were loaded with. The shared VideoMaker and the
        // MediaPlayer are released before the superclass teardown.
        AdStore.getInstance().destroyAd(renderAdTag);
        AdStore.getInstance().destroyAd(bannerAdTag);
        if (videoMaker != null) {
            videoMaker.release();
        }
        if (mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Creates a player only when none exists. Creating one also restores the remove-audio icon and
     * re-enables audio, which undoes the trash action in onViewTouch after releaseAndRestart
     * dropped the player.
     */
    public final void ensurePlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            imgTrash.setVisibility(View.VISIBLE);
            imgTrashAdd.setVisibility(View.GONE);
            this.audioEnabled = true;
        }
    }

    @Override
    public void onProgressUpdate(float percent) {
        // Multiplying by FPS turns the value into a frame index, so it behaves as seconds. With
        // FPS 30, 2.5 gives frame 75.
        customPreview.setCurrentFrame((int) (percent * VideoMaker.FPS));
    }

    /**
     * Needs the views from bindViews and a non-null videoMaker. The views registered with
     * FileUtils.setOnTouchClickListener are the ids that onViewTouch switches on.
     */
    public final void bindListeners() {
        customPreview.setOnClickListener(this);
        txtOk.setOnClickListener(this);
        trimView.setOnSetTimeOfStickerListener(this);

        videoMaker.setEncoderListener(this);
        videoMaker.setContext(this);
        customPreview.setVideoMaker(videoMaker);

        customCategory.setOnChangeCategoryListener(this);
        customCategory.setOnSeekBarChangeListener(this);
        durationView.setOnChangeCategoryListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        FileUtils.setOnTouchClickListener(layoutRemoveAudio, this);
        lnCancelRenderDialog.setOnClickListener(this);
        txtWaitRenderDialog.setOnClickListener(this);
    }

    /**
     * Drops any queued progress messages, so a late percentage from a cancelled render cannot
     * overwrite the reset, and then shows 0.
     */
    public final void resetProgressHandler() {
        progressHandler.removeCallbacksAndMessages(null);
        applyProgress(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityVisible = false;
        // A pause keeps the player's position, so playback can resume from the same spot.
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back does not restart playback. It only re-enables restartPlayer.
        if (!isActivityVisible) {
            isActivityVisible = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A full stop resets currentFrame to 0 and sets isPaused, so the next preview tap replays
        // from the start.
        stopAndHide();
        cancelPendingWork();
    }

    /**
     * Pauses first so the preview does not keep running behind the save sheet.
     */
    public final void showSaveOptions() {
        pausePlayback();
        layoutSaveVideo.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the touch-click views. The remove-audio action only acts while the trash icon is
     * visible, and resetAndSeek releases the player so the preview continues silently. Each save
     * button hides the sheet, then saves at 480, saveHeight or 1080. Cancelling a render tears it
     * down immediately and posts CancelRenderTask 500 ms later.
     */
    @Override
    public void onViewTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.linear_remove_audio:
                if (imgTrash.isShown()) {
                    resetAndSeek();
                    this.txtNameSong.setText(R.string.music_no_audio_chosen);
                    imgTrash.setVisibility(View.GONE);
                    imgTrashAdd.setVisibility(View.VISIBLE);
                    audioEnabled = false;
                }
                break;

            case R.id.btn_save_480:
                layoutSaveVideo.setVisibility(View.GONE);
                saveVideo(480, TrackingEvent.SAVE_VIDEO_480);
                break;

            case R.id.btn_save_720:
                layoutSaveVideo.setVisibility(View.GONE);
                saveVideo(saveHeight, TrackingEvent.SAVE_VIDEO_720);
                break;

            case R.id.btn_save_1080:
                layoutSaveVideo.setVisibility(View.GONE);
                saveVideo(1080, TrackingEvent.SAVE_VIDEO_1080);
                break;

            case R.id.txt_wait_render_dialog:
                hideRenderPanels();
                break;

            case R.id.ln_video_maker_back:
                exitEditor();
                break;

            case R.id.ln_cancel_render:
            case R.id.txt_cancel_render_dialog:
                cancelRendering();
                new Handler().postDelayed(new CancelRenderTask(this), 500);
                break;
        }
    }

    /**
     * Handles the preview seek bar and the volume bar.
     *
     * @param seekBar  the changed bar
     * @param progress the new progress
     * @param fromUser whether the user moved the bar
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The volume bar maps progress to 0 to 1. The preview bar maps progress to a frame: with
        // durationFrames 900, progress 50 gives frame 450. The music position is then the frame
        // time folded into the range. With FPS 30 and a 10 to 20 s range, frame 450 is 15000 ms;
        // 15000 % 10000 = 5000, plus 10000 gives 15000 ms.
        switch (seekBar.getId()) {
            case R.id.progressVolume:
                volume = progress / 100f;
                setVolumeLevel(volume);
                return;

            case R.id.seekBar:
                currentFrame = progress * durationFrames / 100;
                if (mediaPlayer != null) {
                    // A player that has run past the range end jumps back to the range start. A
                    // player that stopped while the preview is still playing is re-synced and
                    // started.
                    if (mediaPlayer.getCurrentPosition() >= endTime * 1000) {
                        mediaPlayer.seekTo(startTime * 1000);
                    } else if (isPlaying && !mediaPlayer.isPlaying()) {
                        mediaPlayer.seekTo((int) ((1.0f * currentFrame / VideoMaker.FPS * 1000) % ((endTime - startTime) * 1000) + startTime * 1000));
                        mediaPlayer.start();
                    }
                }
                // Only a user drag cancels pending work and moves the player. Programmatic
                // progress updates skip this block.
                if (fromUser) {
                    cancelPendingWork();
                    txtTimeControl.setText(TimeFormatter.formatTime(currentFrame / VideoMaker.FPS));
                    if (mediaPlayer != null)
                        mediaPlayer.seekTo((int) ((1.0f * currentFrame / VideoMaker.FPS * 1000) % ((endTime - startTime) * 1000) + startTime * 1000));
                }
                break;

        }
    }

    /**
     * Pauses the preview while the user drags the preview seek bar.
     *
     * @param seekBar the touched bar
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Only the preview bar pauses while it is dragged. The volume bar falls through to the
        // default case.
        switch (seekBar.getId()) {
            default:
                return;
            case R.id.seekBar:
                cancelPendingWork();
                pausePlayback();
                return;
        }
    }

    /**
     * Resumes or restarts the preview after dragging the preview seek bar,
     * and applies the volume after dragging the volume bar.
     *
     * @param seekBar the released bar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release, the volume bar recomputes the trim flags and audio. The preview bar restarts
        // completely at frame 0 and otherwise resumes. The frame uses integer division: with
        // durationFrames 50, progress 1 still gives 0 and triggers the full restart.
        switch (seekBar.getId()) {
            case R.id.progressVolume:
                refreshPreview();
                return;

            case R.id.seekBar:
                cancelPendingWork();
                int frame = seekBar.getProgress() * durationFrames / 100;
                if (frame == 0) {
                    showProgressLayer();
                    MainThreadHelper.getInstance().post(new RestartPreviewTask(this));
                } else {
                    startPlayback();
                }
                return;

            default:
        }
    }

    /**
     * Only a changed value reaches the animation, whose progress runs from 0 to 1 (57 becomes
     * 0.57). After 100 the remembered value goes back to -1, so the next render's first update is
     * never skipped.
     */
    public final void updateProgressBar(int progress) {
        if (progress != progressValue) {
            this.chartAnimation.setProgress(progress / 100.0f);
            this.progressValue = progress;
            if (this.progressValue == 100) this.progressValue = -1;
        }
    }

    /**
     * Must run before bindListeners and setClickListeners, which use the fields filled here.
     */
    @SuppressLint({"WrongViewCast"})
    public final void bindViews() {
        customPreview = findViewById(R.id.customPreview);
        customCategory = findViewById(R.id.customCategory);
        trimView = findViewById(R.id.trimView_sticker);
        durationView = findViewById(R.id.duration);
        seekBar = findViewById(R.id.seekBar);
        this.imgControl = findViewById(R.id.imgControl);
        this.txtOk = findViewById(R.id.tvOK);
        this.chartAnimation = findViewById(R.id.chart);
        this.btnSaveVideo = findViewById(R.id.linear_save_video);
        this.imgSaveVideo = findViewById(R.id.iv_save_video);
        this.txtDuration = findViewById(R.id.tvDuration);
        this.txtTimeControl = findViewById(R.id.tvTimeControl);
        this.imgBack = findViewById(R.id.imgBack);
        this.layoutRemoveAudio = findViewById(R.id.linear_remove_audio);
        this.imgTrash = findViewById(R.id.imgTrash);
        this.imgTrashAdd = findViewById(R.id.imgTrash_add);
        this.txtNameSong = findViewById(R.id.tvNameSong);
        this.layoutRender = findViewById(R.id.rl_render);
        this.llVideoMaker = findViewById(R.id.ll_video_maker);
        this.layoutAlertRender = findViewById(R.id.layout_alert_render);
        this.layoutTransparentRender = findViewById(R.id.layout_transparent_render);
        this.lnCancelRenderDialog = findViewById(R.id.txt_cancel_render_dialog);
        this.txtWaitRenderDialog = findViewById(R.id.txt_wait_render_dialog);
        this.lnVideoMakerBack = findViewById(R.id.ln_video_maker_back);
        this.lnCancelRender = findViewById(R.id.ln_cancel_render);
        this.btnSave480 = findViewById(R.id.btn_save_480);
        this.btnSave720 = findViewById(R.id.btn_save_720);
        this.btnSave1080 = findViewById(R.id.btn_save_1080);
        this.layoutExportVideo = findViewById(R.id.layout_export_video);
        this.layoutSaveVideo = findViewById(R.id.layout_save_video);
        this.layoutAdMain = findViewById(R.id.layout_ad_main);
        this.layoutAdRender = findViewById(R.id.layout_ad_render);
        this.imgBackRendering = findViewById(R.id.img_back_rendering);
        this.txtChart = findViewById(R.id.tvChart);
        this.slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        this.slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        this.layoutSaveVideo.setOnClickListener(new SaveLayoutClickListener(this));
        setViewSize(this.imgSaveVideo, 20, 20);
        setIconSize(this.imgBack, 64);
        setIconSize(this.imgBackRendering, 64);
        setViewSize(this.imgControl, 90, 90);
        setClickListeners();
    }

    /**
     * These touch-click views all route to onViewTouch.
     */
    public final void setClickListeners() {
        FileUtils.setOnTouchClickListener(lnCancelRenderDialog, this);
        FileUtils.setOnTouchClickListener(txtWaitRenderDialog, this);
        FileUtils.setOnTouchClickListener(lnVideoMakerBack, this);
        FileUtils.setOnTouchClickListener(lnCancelRender, this);
        FileUtils.setOnTouchClickListener(btnSave480, this);
        FileUtils.setOnTouchClickListener(btnSave720, this);
        FileUtils.setOnTouchClickListener(btnSave1080, this);
    }

    /**
     * Fetches the shared VideoMaker again and gives it the current photo list.
     */
    public final void reloadImages() {
        videoMaker = VideoMaker.getInstance();
        videoMaker.setImages(imageList);
    }

    /**
     * Shows the loading text, then posts LoadHeavyDataTask, which carries the callback to run
     * afterwards.
     */
    public final void loadHeavyData(MainThreadHelper.Task runnable) {
        Logger.d(TAG, "Start loadHeavyData");
        showLoadingMessage(getString(R.string.text_loading));
        MainThreadHelper.getInstance().post(new LoadHeavyDataTask(this, runnable));
    }

    /**
     * The banner fills layoutAdMain under bannerAdTag. setRenderLayout hides that container while
     * rendering.
     */
    public final void loadBannerAd() {
        AdStore.getInstance().loadBanner(this, layoutAdMain, BannerAdSize.HEIGHT_ADAPTIVE_BANNER, new BannerAdListener(this), bannerAdTag);
    }

    /**
     * The native ad fills layoutAdRender under renderAdTag, for display on the render screen.
     */
    public final void loadRenderAd() {
        AdStore.getInstance().loadNativeAd(this, layoutAdRender, NativeAdSize.HEIGHT_300DP, new RenderAdListener(this), renderAdTag);
    }

    /**
     * handler is created before restartPlayer because restartPlayer schedules preview ticks on it.
     * initialized is set only after the player starts, which turns on back handling. The duration
     * label counts photos times the per-image time: 10 photos at 3.0 s show 30 s.
     */
    public final void initEditor() {
        ensurePlayer();
        musicPath = VideoMaker.getDefaultAudioPath();
        videoMaker.setAudioPath(musicPath);
        VideoMaker.volume = volume;
        handler = new Handler();

        durationFrames = videoMaker.getTotalFrames();
        trimView.setDuration(durationFrames / VideoMaker.FPS);
        restartPlayer();

        FileUtils.setOnTouchClickListener(btnSaveVideo, (v, event) -> onClick(v));
        initialized = true;
        progressHandler = new ProgressHandler(this);
        int seconds = (int) (imageList.size() * VideoMaker.imageDuration);
        txtDuration.setText(TimeFormatter.formatTime(seconds));
        videoMaker.setTransitionDuration(transitionDuration, true, false);
        themeChanged = false;
        customCategory.loadData();
    }

    /**
     * If no ad info is present yet, the ad manager is initialized and its config loaded here. In
     * either case the ads are then loaded and the rewarded manager is prepared and loaded.
     */
    public final void initAds() {
        if (AdManager.getInstance().isAdInfoEmpty()) {
            Logger.i(TAG, "INIT AD WHEN EMPTY AD INFO FROM SPLASH");
            AdManager.getInstance().init(this);
            AdManager.getInstance().setAdvertisement(null);
            AdManager.getInstance().loadAdConfig(VideoMakerActivity.this, null);
            AdManager.getInstance().loadAds(this);
        } else {
            Logger.i(TAG, "Had ad keys > Normal AD");
        }

        AdManager.getInstance().loadAds(this);
        loadInterstitialAd().loadAd();
    }

    /**
     * Resets the rewarded manager and then initializes it. In test mode it uses fixed ids with the
     * last argument true; otherwise it uses the rewarded ids from the ad config with false. The
     * manager is returned so the caller can chain loadAd.
     */
    public final RewardedAdManager loadInterstitialAd() {
        RewardedAdManager.getInstance().reset();
        if (AdStore.getInstance().isTestMode()) {
            RewardedAdManager adManager = RewardedAdManager.getInstance();
            adManager.init(this, "YOUR_ADMOB_AD_UNIT_ID", "YOUR_PLACEMENT_ID", true);
            return adManager;
        }
        String adUnitId = AdStore.getInstance().getAdConfig().getAdmobKeys().getRewardedId();
        String placementId = AdStore.getInstance().getAdConfig().getFacebookKeys().getRewardedPlacementId();
        Logger.d(TAG, "REAL ADS: " + placementId);
        RewardedAdManager adManager = RewardedAdManager.getInstance();
        adManager.init(this, adUnitId, placementId, false);
        return adManager;
    }

    /**
     * Re-initializes the rewarded manager when it reports that it needs a reload. A loading dialog
     * is shown before the ad, and UnlockThemeAdListener receives the outcome.
     */
    public final void showUnlockAdDialog() {
        logEvent(TrackingEvent.UNLOCK_THEME_IN_EDITOR);
        if (RewardedAdManager.getInstance().needsReload()) {
            loadInterstitialAd();
        }
        DialogHelper.getInstance().showLoadingDialog(this, getString(R.string.message_loading_ads));
        RewardedAdManager.getInstance().show(new UnlockThemeAdListener(this));
    }

    /**
     * Without changes it finishes and sends the theme broadcast. With changes it asks the user
     * first.
     */
    public final void exitEditor() {
        if (!hasChanges) {
            finish();
            sendThemeChangedBroadcast();
            return;
        }
        showSaveExitDialog();
    }

    /**
     * The three handlers follow the three button labels: cancel closes the dialog, yes opens the
     * save sheet, and no leaves without saving.
     */
    public final void showSaveExitDialog() {
        DialogHelper.getInstance().showConfirmDialog(VideoMakerActivity.this, R.string.save_no_video,
                R.string.text_button_cancel_dialog,
                R.string.text_button_yes,
                R.string.text_button_no,
                (dialog, which) -> {
                    dialog.dismiss();
                }, (dialog, which) -> {
                    showSaveOptions();
                }, (dialog, which) -> {
                    finish();
                    sendThemeChangedBroadcast();
                });
    }

    /**
     * Playback is stopped and the label set to canceling before the encoder is cancelled. The
     * context is set on VideoMaker again afterwards. Interrupting the render thread stops it if it
     * is still in its one-second sleep. Finally the queued progress is cleared and the chart reset
     * to 0.
     */
    public final void cancelRendering() {
        stopPlayback();
        showLoading(R.string.message_canceling);
        resetEditorState();
        if (videoMaker != null) {
            videoMaker.cancelEncoding();
            videoMaker.setContext(this);
        }

        if (renderThread != null && renderThread.isAlive()) {
            renderThread.interrupt();
        }

        resetProgressHandler();
    }

    public final void openHelp() {
        Navigator.openHelp(this);
    }

    /**
     * The folder is everything before the last '/': "/x/Music/.nomedia" gives "/x/Music". Files
     * accepted by NoMediaFileFilter are listed, and their absolute paths are handed to
     * FileUtils.scanMediaFiles.
     */
    public final void scanMediaFiles(String path) {
        String folder = path.substring(0, path.lastIndexOf("/"));
        File[] files = new File(folder).listFiles(new NoMediaFileFilter(this));
        String[] paths = new String[files.length];
        int i = 0;
        for (File file : files) {
            paths[i] = file.getAbsolutePath();
            i++;
        }

        FileUtils.scanMediaFiles(getApplicationContext(), paths);
    }

    /**
     * Removes the ".nomedia" file of the Zing MP3 folder so its songs show up in the media library.
     */
    public final void deleteNoMediaFiles() {
        // Checks two spellings of the folder name under external storage and stops when neither
        // exists.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        String folder = "ZingMp3";
        if (!new File(root + "ZingMp3").exists()) {
            folder = "Zing MP3";
            if (!new File(root + "Zing MP3").exists()) {
                return;
            }
        }
        String relativePath = folder + File.separator + ".nomedia";
        String nomedia = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + relativePath;

        File file = new File(nomedia);
        boolean isDeleted;
        // Deletes the marker under the external storage root when present. Otherwise it tries the
        // same relative path under the "mnt/sdcard/" prefix. After a delete, the folder is scanned
        // so its songs are picked up.
        if (file.exists()) {
            isDeleted = file.delete();
            scanMediaFiles(nomedia);
        } else {
            String sdCardPath = "mnt/sdcard/" + relativePath;
            File sdCardFile = new File(sdCardPath);
            if (sdCardFile.exists()) {
                isDeleted = sdCardFile.delete();
                scanMediaFiles(sdCardPath);
            } else {
                isDeleted = false;
            }
        }

        Logger.d(TAG, "Mp3Zing NOMEDIA is delete: " + isDeleted);
    }

    /**
     * Hands the rendered file to FileUtils.updateMediaFile. handleRenderedVideo calls this before
     * any ad or the save screen.
     */
    public final void deleteMediaFile(String path) {
        FileUtils.updateMediaFile(this, path);
    }

    public final void updateTrimState() {
        // Units matter here: startTime and endTime are seconds, while getTotalFrames counts
        // frames.
        int movieDuration = videoMaker.getTotalFrames();
        // The range is in seconds and the movie length in frames, so the range is scaled by 30.
        // Example: 0 to 58 s is 1740 frames. Against a 1500-frame movie the end falls back to
        // defaultEndTime and fitsDuration is false.
        if ((endTime - startTime) * VideoMaker.FPS > movieDuration) {
            endTime = defaultEndTime;
            fitsDuration = false;
        } else {
            fitsDuration = true;
        }
        // The full-length flag stays false only for a range that starts at 0 and ends at the
        // default or at or past the video duration. A range from 0 to 58 with default 58 gives
        // false; a start at 5 gives true.
        if (startTime == 0 && (endTime == defaultEndTime || endTime >= videoMaker.getDuration())) {
            useFullLength = false;
        } else {
            useFullLength = true;
        }
    }

    /**
     * Resets VideoMaker and puts its resolution back to the default. cancelRendering relies on
     * this before it cancels encoding.
     */
    public final void resetEditorState() {
        videoMaker.reset(true, false, true, false);
        videoMaker.setResolution(VideoMaker.defaultResolution);
    }

    /**
     * The screen state is updated even when the method then returns early because the activity is
     * hidden. MediaPlayer only accepts setDataSource in its idle state, hence reset first, then
     * setDataSource, prepare, seek and start. A range starting at 12 s seeks to 12000 ms.
     */
    public final void restartPlayer() {
        updateScreenState();
        if (!isActivityVisible)
            return;

        if (mediaPlayer != null)
            mediaPlayer.reset();

        try {
            updateTrimState();
            videoMaker.setAudioRange(startTime, endTime);
            isPlaying = true;
            isPaused = false;
            currentFrame = 0;
            durationFrames = videoMaker.getTotalFrames();
            trimView.setDuration(durationFrames / VideoMaker.FPS);
            // The playing flags are set and the tick is scheduled before the data source is set.
            // An IOException from setDataSource or prepare is only printed, so the frame preview
            // keeps running without sound.
            scheduleProgressTick();
            imgControl.setVisibility(View.INVISIBLE);
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(musicPath);
                mediaPlayer.prepare();
                mediaPlayer.setLooping(true);
                mediaPlayer.seekTo(startTime * 1000);
                mediaPlayer.setVolume(volume, volume);
                mediaPlayer.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the player so the preview continues silently with the silent tick. ensurePlayer
     * creates a new player and restores audio when music is chosen again.
     */
    public final void releaseAndRestart() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        updateTrimState();
        videoMaker.setAudioRange(startTime, endTime);
        isPlaying = true;
        isPaused = false;
        currentFrame = 0;
        durationFrames = videoMaker.getTotalFrames();
        isPlaying = true;
        scheduleFrameTick();
        imgControl.setVisibility(View.INVISIBLE);
    }

    /**
     * Differs from stopAndHide only in resetting the time label to the full length. After
     * MediaPlayer.stop the player must be prepared again before it can play. isPaused therefore
     * sends the next preview tap through ReplayPreviewTask rather than startPlayback.
     */
    public final void stopPlayback() {
        currentFrame = 0;
        txtTimeControl.setText(TimeFormatter.formatTime(videoMaker.getTotalFrames() / VideoMaker.FPS));
        if (mediaPlayer != null)
            mediaPlayer.stop();

        cancelScheduledTicks();
        isPlaying = false;
        isPaused = true;
        imgControl.setVisibility(View.VISIBLE);
    }

    /**
     * Used by onStop. It does everything stopPlayback does except update the time label.
     */
    public final void stopAndHide() {
        currentFrame = 0;
        if (mediaPlayer != null)
            mediaPlayer.stop();

        cancelScheduledTicks();
        isPlaying = false;
        isPaused = true;
        imgControl.setVisibility(View.VISIBLE);
    }

    /**
     * Removes every pending callback on handler, including the preview tick that keeps playback
     * advancing.
     */
    public final void cancelScheduledTicks() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Resumes from wherever the player and currentFrame were left, without seeking. This is the
     * resume path after pausePlayback.
     */
    public final void startPlayback() {
        updateScreenState();
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
        isPlaying = true;
        isPaused = false;
        scheduleProgressTick();
        imgControl.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears isPlaying but not isPaused, so the next preview tap resumes rather than replays.
     */
    public final void pausePlayback() {
        clearPendingUi();
        isPlaying = false;
        cancelScheduledTicks();
        if (mediaPlayer != null)
            mediaPlayer.pause();

        imgControl.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    public final void applyProgress(int progress) {
        // Only forwards to updateProgressBar, which skips repeated values.
        updateProgressBar(progress);
    }

    /**
     * Hides the cancel or wait alert over the render screen. The wait button uses this method.
     */
    public final void hideRenderPanels() {
        layoutTransparentRender.setVisibility(View.INVISIBLE);
        layoutAlertRender.setVisibility(View.GONE);
    }

    /**
     * Shown when back is pressed during a render, offering to cancel or keep waiting.
     */
    public final void showRenderAlert() {
        layoutTransparentRender.setVisibility(View.VISIBLE);
        layoutAlertRender.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishEncoder(String path) {
        Logger.d(TAG, "onFinishEncoder: > Create Video Success: " + path);
        // runOnUiThread moves the follow-up onto the UI thread whichever thread the encoder
        // reports from.
        runOnUiThread(new FinishEncoderTask(this, path));
    }

    /**
     * This one posts PreviewTickRunnable (through createFrameTick), the tick used while the player
     * is present. The paired scheduleFrameTick posts the silent one.
     */
    public final void scheduleProgressTick() {
        if (handler != null)
            handler.postDelayed(createFrameTick(handler), 33);
    }

    /**
     * The track length becomes defaultEndTime. A 180 s track with range 30 to 90 leaves start 30,
     * end 90 and default 180. Playback is not restarted here; the callers do that.
     */
    public final void applyMusicTrack(String name, int duration, String path, int start, int end) {
        musicPath = path;
        startTime = start;
        endTime = end;
        defaultEndTime = duration;
        videoMaker.setAudioPath(path);
        videoMaker.setAudioRange(start, end);
        customCategory.setTvSong(name);
    }

    /**
     * Every named transition forces the change. The NONE case calls applyTransition directly with
     * false.
     */
    public final void applyTransitionDefault(TransitionType effectType, boolean randomGrid) {
        applyTransition(effectType, randomGrid, true);
    }

    /**
     * Playback stops and pending work is cancelled before ChangeTransitionTask is posted, so the
     * task does not run alongside an active preview.
     */
    public final void applyTransition(TransitionType effectType, boolean randomGrid, boolean forceTransition) {
        hasChanges = true;
        stopPlayback();
        cancelPendingWork();
        showProgressLayer();
        MainThreadHelper.getInstance().post(new ChangeTransitionTask(this, randomGrid, effectType, forceTransition));
    }

    /**
     * true switches to the render screen and hides the banner and editor. false restores them. The
     * transparent alert layer is hidden only on the way in.
     */
    public final void setRenderLayout(boolean flag) {
        if (flag) {
            layoutAdMain.setVisibility(View.GONE);
            layoutTransparentRender.setVisibility(View.INVISIBLE);
            llVideoMaker.setVisibility(View.GONE);
            layoutRender.setVisibility(View.VISIBLE);
        } else {
            layoutAdMain.setVisibility(View.VISIBLE);
            llVideoMaker.setVisibility(View.VISIBLE);
            layoutRender.setVisibility(View.GONE);
        }
    }

    /**
     * The event is logged when the save is requested, before SaveVideoTask runs with the chosen
     * height.
     */
    public final void saveVideo(int height, TrackingEvent event) {
        showProgressLayer();
        logEvent(event);
        MainThreadHelper.getInstance().post(new SaveVideoTask(this, height));
    }

    /**
     * Request code 112. onActivityResult replays the preview when 113 comes back.
     */
    public final void openFilterEditor() {
        Intent intent = new Intent(this, EditFilterActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("BUNDLE_LIST_CHOSEN_PHOTO", imageList);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 112);
    }

    /**
     * Request code 106. The result 107 replays the preview and marks a change.
     */
    public final void openTextEditor() {
        Intent intent = new Intent(this, TextActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("BUNDLE_LIST_CHOSEN_PHOTO", imageList);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 106);
    }

    /**
     * Request code 102. The result 103 carries name, path, start, end and duration for the new
     * track.
     */
    public final void openMusicPicker() {
        Intent intent = new Intent(VideoMakerActivity.this, MusicActivity.class);
        startActivityForResult(intent, 102);
    }

    /**
     * Request code 108. The result 109 only marks a change.
     */
    public final void openStickerEditor() {
        Intent intent = new Intent(VideoMakerActivity.this, EditStickerActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("BUNDLE_LIST_CHOSEN_PHOTO", imageList);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 108);
    }

    /**
     * The name keeps the leading separator: "/a/b/clip.mp4" gives "/clip.mp4". The cast binds
     * before the multiply, so a duration of 12.7 becomes 12000 ms. The interstitial counter and
     * timer are reset before the save screen opens under request code 110.
     */
    public final void openSaveScreen(String videoPath) {
        logEvent(TrackingEvent.VIDEO_SAVED);
        InterstitialManager.getInstance().resetCounter();
        InterstitialManager.getInstance().resetTimer();

        Intent intent = new Intent(VideoMakerActivity.this, SaveActivity.class);
        String name = videoPath.substring(videoPath.lastIndexOf(File.separator));
        Video video = new Video(0, videoPath, name, (int) videoMaker.getDuration() * 1000);
        Bundle animationBundle = new Bundle();
        animationBundle.putParcelable("video", video);
        animationBundle.putString("type", "VIDEO");
        animationBundle.putBoolean("key_after_making_video", true);
        animationBundle.putBoolean("VIDEO_EDITOR", true);
        intent.putExtras(animationBundle);
        startActivityForResult(intent, 110);
    }

    /**
     * Stops, then restarts from the start of the range with the music reloaded.
     */
    public final void resetPlayback() {
        stopPlayback();
        restartPlayer();
    }

    /**
     * Stops, then continues silently without a player.
     */
    public final void resetAndSeek() {
        stopPlayback();
        releaseAndRestart();
    }

    /**
     * Cancels pending work, passes the value to videoMaker.setResolution, then refreshes with
     * false.
     */
    public final void seekToFrame(int frame) {
        cancelPendingWork();
        videoMaker.setResolution(frame);
        videoMaker.refresh(false);
    }

    /**
     * The trim flags must be current before setAudioTrim receives them.
     */
    public final void refreshPreview() {
        updateTrimState();
        videoMaker.prepareAudio();
        videoMaker.setAudioTrim(useFullLength, fitsDuration);
    }

    /**
     * Offline, the save screen opens directly. Online with an ad ready, a loading dialog is shown
     * for 800 ms before the full-screen ad. Otherwise the full-screen ad is requested at once.
     * SaveAfterAdListener carries the path on to the next step.
     */
    public final void handleRenderedVideo(String videoPath) {
        deleteMediaFile(videoPath);
        if (FileUtils.isNetworkAvailable(this)) {
            if (AdStore.getInstance().hasAd()) {
                AlertDialog dialog = AdDialogHelper.showLoadingDialog(this);
                MainThreadHelper.getInstance().postDelayed(() -> {
                    AdDialogHelper.dismissLoadingDialog(this, dialog);
                    AdStore.getInstance().showFullAd(new SaveAfterAdListener(this, videoPath));
                }, 800);
            } else {
                AdStore.getInstance().showFullAd(new SaveAfterAdListener(this, videoPath));
            }
        } else {
            openSaveScreen(videoPath);
        }
    }

    /**
     * The worker sleeps for one second first. An interrupt from cancelRendering during that time
     * returns before anything is rendered. The trim flags are recomputed on the worker just before
     * rendering starts. The theme event is logged when rendering starts, not when it finishes.
     */
    public final void renderVideo(int resolution) {
        showLoading(R.string.txt_dialog_rendering);
        setRenderLayout(true);
        // Rendering starts on a worker thread after a short delay
        renderThread = new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }

            updateTrimState();
            videoMaker.setResolution(resolution);
            videoMaker.startRender(progressHandler, useFullLength, fitsDuration, audioEnabled);
        });
        renderThread.start();
        if (themeSelected) {
            logEvent(TrackingEvent.VIDEO_SAVED_WITH_THEME);
        }
    }

    /**
     * Same sequence as renderVideo, but it calls startExport.
     */
    public final void exportVideo(int resolution) {
        showLoading(R.string.txt_dialog_rendering);
        setRenderLayout(true);
        renderThread = new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }

            updateTrimState();
            videoMaker.setResolution(resolution);
            videoMaker.startExport(progressHandler, useFullLength, fitsDuration, audioEnabled);
        });
        renderThread.start();
        if (themeSelected) {
            logEvent(TrackingEvent.VIDEO_SAVED_WITH_THEME);
        }
    }

    public final void logEvent(TrackingEvent type) {
        EventTracker.logEvent(this, type);
    }

    /**
     * Sends the broadcast with the action and extra shown, and only once a downloaded theme has
     * been applied.
     */
    public final void sendThemeChangedBroadcast() {
        if (this.themeChanged) {
            Intent intent = new Intent();
            intent.putExtra("KEY_DOWNLOAD_THEME_SUCCESS", 2019);
            intent.setAction("ACTION_CHANGER_THEME_STICKER");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onDownloadThemeFinish(ThemeOnline theme, long downloadId) {
        // A zero downloadId marks the theme downloaded, stores it and applies it. Position 1 sends
        // onChangeTheme down its asynchronous theme path. Any other id only shows the loading text
        // and stops playback.
        showLoadingMessage(getString(R.string.text_loading_themes));
        stopPlayback();
        if (downloadId == 0) {
            theme.setDownloaded(true);
            ThemeRepository.saveTheme(theme);
            onChangeTheme(theme, 1);
        }
        this.hasChanges = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Missing extras read as -1. ensurePlayer recreates a player dropped by audio removal.
        // Android delivers this result before onResume, so isActivityVisible is set first,
        // otherwise restartPlayer inside resetPlayback would return early.
        if (requestCode == 102 && resultCode == 103 && data != null) {
            String name = data.getStringExtra("name");
            this.musicPath = data.getStringExtra("path");
            this.startTime = data.getIntExtra("start", -1);
            this.endTime = data.getIntExtra("end", -1);
            this.applyMusicTrack(name, data.getIntExtra("duration", -1), this.musicPath, this.startTime, this.endTime);
            ensurePlayer();
            refreshPreview();
            this.hasChanges = true;
            this.isActivityVisible = true;
            this.resetPlayback();
            imgTrash.setVisibility(View.VISIBLE);
            this.audioEnabled = true;
        }

        if (requestCode == 108 && resultCode == 109) {
            this.hasChanges = true;
        }

        // Both results from the save screen clear hasChanges, so a following exitEditor finishes
        // without asking. With 111, the result flag defaults to true and leaves; otherwise a
        // remake runs only when requested.
        if (requestCode == 110) {
            if (resultCode == 111 && data != null) {
                stopPlayback();
                this.hasChanges = false;
                boolean shouldExit = data.getBooleanExtra("key_result_of_making_video", true);
                if (shouldExit) {
                    this.exitEditor();
                } else if (data.getBooleanExtra("key_remake_video", false)) {
                    this.remakeVideo(remakeCount);
                    Logger.d(TAG, "remakeVideo");
                }
            }

            if (resultCode == 333) {
                this.hasChanges = false;
            }
        }

        if (requestCode == 106 && resultCode == 107) {
            this.resetPlayback();
            this.hasChanges = true;
        }

        if (requestCode == 112 && resultCode == 113) {
            this.resetPlayback();
            this.hasChanges = true;
        }
    }

    /**
     * Shows the progress layer, then posts RemakeVideoTask with the given count.
     */
    public final void remakeVideo(int count) {
        showProgressLayer();
        MainThreadHelper.getInstance().post(new RemakeVideoTask(this, count));
    }

    /**
     * Updates the static encoder volume and the live player together, and marks a change.
     */
    public final void setVolumeLevel(float level) {
        VideoMaker.volume = level;
        if (mediaPlayer != null)
            mediaPlayer.setVolume(level, level);

        this.hasChanges = true;
    }

    @Override
    public void onDownloadThemeSuccess(ThemeOnline theme, int position) {
        // Dismisses the download dialog, marks and stores the theme, selects it in the category
        // list and reloads it. Position 1 applies it through the asynchronous theme path, and
        // themeChanged makes leaving the editor send the broadcast.
        if (themeMenuDialog != null)
            themeMenuDialog.dismiss();
        showLoadingMessage(getString(R.string.text_loading_themes));
        stopPlayback();
        theme.setDownloaded(true);
        customCategory.setSelectedTheme(position);
        ThemeRepository.saveTheme(theme);
        customCategory.loadData();
        onChangeTheme(theme, 1);
        this.hasChanges = true;
        this.themeChanged = true;
    }

    /**
     * Applies the transition chosen in the transition category.
     *
     * @param transition the chosen transition
     */
    @Override
    public void onChangeTransition(CategoryItems.Transition transition) {
        // RANDOM uses CLOCK with randomGrid true. SLIDE maps to SLIDE_LEFT. Values not listed fall
        // to default and do nothing.
        switch (transition) {
            case NONE:
                applyTransition(TransitionType.NONE, false, false);
                return;

            case RANDOM:
                applyTransitionDefault(TransitionType.CLOCK, true);
                return;

            case CLOCK:
                applyTransitionDefault(TransitionType.CLOCK, false);
                return;

            case CIRCLE:
                applyTransitionDefault(TransitionType.CIRCLE, false);
                return;

            case BLINDV:
                applyTransitionDefault(TransitionType.BLIND_V, false);
                return;

            case DISSOLVE:
                applyTransitionDefault(TransitionType.DISSOLVE, false);
                return;

            case FADE:
                applyTransitionDefault(TransitionType.FADE, false);
                return;

            case ZOOM:
                applyTransitionDefault(TransitionType.ZOOM, false);
                return;

            case SLIDE:
                applyTransitionDefault(TransitionType.SLIDE_LEFT, false);
                return;

            case BLINDH:
                applyTransitionDefault(TransitionType.BLIND_H, false);
                return;

            case FLASHW:
                applyTransitionDefault(TransitionType.FLASH_W, false);
                return;

            case BOARD:
                applyTransitionDefault(TransitionType.BOARD, false);
                return;

            case FLASHB:
                applyTransitionDefault(TransitionType.FLASH_B, false);
                return;

            default:

        }
    }

    @Override
    public void onChangeTheme(ThemeOnline theme, int position) {
        // Playback, music and the preview position are all reset to 0 first. Position 0 clears the
        // theme synchronously and replays. Any other position cancels the previous load and runs
        // ThemeLoadTask on the thread pool, whose UI-thread step hides the progress layer and
        // restarts the player.
        stopPlayback();
        ensurePlayer();
        applySelectedMusic();
        this.currentFrame = 0;
        cancelPendingWork();
        this.seekBar.setProgress(0);
        this.txtTimeControl.setText(TimeFormatter.formatTime(0));
        this.customPreview.setCurrentFrame(0);
        if (position == 0) {
            this.themeSelected = false;
            hideProgressLayer();
            this.videoMaker.setTheme(null);
            this.videoMaker.refresh(true);
            this.videoMaker.setTransitionDuration(this.transitionDuration, true, false);
            resetPlayback();
        } else {
            if (themeTask != null)
                themeTask.cancel(true);

            this.themeSelected = true;
            themeTask = new ThemeLoadTask(VideoMakerActivity.this);
            themeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, theme.getId());
        }
        this.hasChanges = true;
    }

    /**
     * Resets musicPath to the default audio. An IllegalArgumentException from the repository is
     * printed and treated as no selected music. When music is found, the range runs from 0 to its
     * duration on the default audio path. SelectedMusicTask is posted in either case.
     */
    public final void applySelectedMusic() {
        musicPath = VideoMaker.getDefaultAudioPath();
        ThemeMusic music = null;
        try {
            music = ThemeRepository.getSelectedMusic();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (music != null) {
            applyMusicTrack(music.getAudioName(), VideoMaker.getDefaultAudioDuration(), musicPath, 0, music.getDuration());
            refreshPreview();
        }

        MainThreadHelper.getInstance().post(new SelectedMusicTask(this));
    }

    /**
     * Each filter is applied to the photo at the same index, up to the smaller of the two counts:
     * 5 filters and 3 photos apply 3. FilterType.valueOf throws IllegalArgumentException for a
     * type name it does not know.
     */
    public void applyTheme(ThemeOnline theme) {
        setVolumeLevel(theme.getVolume() / 100);
        this.videoMaker.refresh(true);
        List<ThemeFilters> sourcelist = theme.getFilters();
        int sourceListSize = sourcelist == null ? 0 : sourcelist.size();
        for (int i = 0; i < sourceListSize && i < this.imageList.size(); i++) {
            ThemeFilters filter = sourcelist.get(i);
            this.videoMaker.setFilter(filter.getId(), FilterType.valueOf(filter.getType()));
        }
        this.videoMaker.setTheme(theme);
        this.videoMaker.setTransitionDuration(this.transitionDuration, false, true);
    }

    public void applyThemeMusic(ThemeOnline theme) {
        // The frame total is read again here, after applyTheme has changed the video.
        durationFrames = videoMaker.getTotalFrames();
        if (theme.getMusic() != null) {
            String audioPath;
            int id = theme.getId();
            // The built-in theme reads its audio from the default theme path. Any other theme
            // reads it from its own folder under the online music directory, in an Audio
            // subfolder.
            if (id == ThemeRepository.BUILT_IN_THEME_ID)
                audioPath = Constants.DEFAULT_THEME_AUDIO + theme.getMusic().getAudioName() + ".mp3";
            else
                audioPath = Constants.MY_ONLINE_MUSIC + "/" + ThemeRepository.getThemeFolder(theme) + "/" + "Audio" + "/" + theme.getMusic().getAudioName() + ".mp3";

            // The music range is the whole track. Its length also becomes defaultEndTime, the
            // fallback end in updateTrimState.
            applyMusicTrack(theme.getMusic().getAudioName(), theme.getMusic().getDuration(), audioPath, 0, theme.getMusic().getDuration());
            refreshPreview();
        }
    }

    /**
     * The dialog cannot be cancelled and is kept in themeMenuDialog, so onDownloadThemeSuccess can
     * dismiss it. It is added through a fragment transaction under a fixed tag.
     */
    public void showThemeDownloadDialog(ThemeOnline theme, int position) {
        Bundle dataBundle = new Bundle();
        dataBundle.putParcelable("BUNDLE_THEME_DOWNLOAD_THEME", theme);
        dataBundle.putInt("BUNDLE_THEME_DOWNLOAD_POSITION", position);
        themeMenuDialog = DialogDownLoadThemeMenu.newInstance(dataBundle);
        themeMenuDialog.setCancelable(false);
        themeMenuDialog.setOnDownloadThemeListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(themeMenuDialog, "dialogDownLoadThemeMenu");
        fragmentTransaction.commit();
    }

    /**
     * Sets the label on the render screen, such as rendering or canceling, from a string resource
     * id.
     */
    public final void showLoading(int i) {
        txtChart.setText(i);
    }
}
