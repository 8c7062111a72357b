/*
 * Base class for screens, giving a fixed setup order plus shared helpers. It sizes views in dp or
 * in design pixels scaled to the screen width, and tracks a single loading dialog. It also lazily
 * builds one HTTP service shared by all screens and sets window flags for full screen and keeping
 * the screen on. Subclasses supply the layout id and override the empty hooks they need.
 */
package com.LorriLor.VideoSlideshow;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.videoeditor.nowatermark.videoeditorprime.R;

import common.util.AdDialogHelper;

import butterknife.ButterKnife;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Common frame of every screen: onCreate runs setupWindow, the layout, the ButterKnife binding,
 * initViews and initData in that order; onResume runs onResumeLoad.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Width of the design the view sizes are given in. */
    public static final int DESIGN_WIDTH = 1080;

    /**
     * Static, so once getApiService has built it, one instance serves every activity.
     */
    public static ApiService apiService;

    /**
     * The one loading dialog this screen tracks; null when none is shown.
     */
    public AlertDialog loadingDialog;

    public abstract int getLayoutResId();

    /**
     * Runs before setContentView, so window changes made here are in place before the layout is
     * set.
     */
    public void setupWindow() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void onResumeLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(getLayoutResId());
        // Binding comes after setContentView so the annotated views exist, and before initViews,
        // which can then use them.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeLoad();
    }

    public void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void hideNavigationBar(Activity activity) {
        // With immersive sticky, a swipe shows the bars only briefly and these flags stay in
        // place.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Sizes the view in dp.
     */
    public void resizeView(View view, int width, int height) {
        float density = getResources().getDisplayMetrics().density;
        // For example, 48 dp at density 2.75 gives 132 px.
        setSize(view, Math.round(width * density), Math.round(height * density));
    }

    /**
     * Sizes the view in pixels of the 1080-wide design, scaled to this screen's width.
     */
    public void scaleView(View view, int width, int height) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Multiplies before dividing so small sizes survive integer division: 100 on a 720 px wide
        // screen gives 100 × 720 / 1080 = 66, whereas 720 / 1080 first would give 0.
        setSize(view, width * metrics.widthPixels / DESIGN_WIDTH, height * metrics.widthPixels / DESIGN_WIDTH);
    }

    /**
     * Needs layout params already present, as on a view inflated into a parent; getLayoutParams
     * gives null otherwise and this line fails.
     */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public ApiService getApiService() {
        // Built on the first call and reused afterwards; the scalars converter hands the response
        // body back as a plain String.
        if (apiService == null) {
            apiService = new Retrofit.Builder()
                    .baseUrl("https://ipinfo.io/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    public void showLoadingDialog() {
        // Hides any earlier dialog first, so only one is tracked and none is left open without a
        // reference.
        hideLoadingDialog();
        loadingDialog = AdDialogHelper.showLoadingDialog(this);
    }

    public void hideLoadingDialog() {
        AdDialogHelper.dismissLoadingDialog(this, loadingDialog);
        loadingDialog = null;
    }

    public AlertDialog showMessageDialog(String message) {
        return new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Square in dp, unlike setIconSize, which takes design pixels.
     */
    public void resizeSquare(View view, int size) {
        resizeView(view, size, size);
    }

    public void setupBackground() {
        getWindow().setBackgroundDrawableResource(R.color.colorBackground);
    }

    /**
     * Unlike the no-argument setupWindow hook, onCreate never calls this one; it only makes the
     * given activity full screen.
     */
    public void setupWindow(Activity activity) {
        setFullScreen(activity);
    }

    public void setupStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(getResources().getColor(R.color.colorBackground));
    }

    /**
     * Width and height here are in pixels of the 1080-wide design, scaled through scaleView.
     */
    public void setViewSize(View view, int width, int height) {
        scaleView(view, width, height);
    }

    public void setIconSize(View view, int size) {
        scaleView(view, size, size);
    }

    public void showLoadingMessage(String message) {
        // The message view is looked up in the dialog that showLoadingDialog has just created and
        // stored.
        showLoadingDialog();
        ((TextView) loadingDialog.findViewById(R.id.tvLoadingMessage)).setText(message);
    }

    public void showProgressLayer() {
        showLoadingDialog();
    }

    public void hideProgressLayer() {
        hideLoadingDialog();
    }

    /** Keeps the screen on while something plays. */
    public void updateScreenState() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void clearPendingUi() {
        // Clears only the keep-screen-on flag that updateScreenState adds.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
