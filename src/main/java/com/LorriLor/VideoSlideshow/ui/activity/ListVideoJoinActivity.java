/*
 * Lets the user pick videos to join. The folder list reloads on each onResumeLoad, and tapping a
 * folder fills the video list with that folder's videos. Tapping a video, or recording one with
 * the camera, appends it to a horizontal strip of at most ten selections. The three RecyclerViews
 * are built over the folders, videos and selectedVideos lists, so each change mutates a list in
 * place and then notifies its adapter. Pressing start with at least two selections may first show
 * a full-screen ad, then passes selectedVideos to VideoJoinActivity. Request code 202 serves both
 * the camera permission request and the capture result, and 102 the storage permission.
 */
package com.LorriLor.VideoSlideshow.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.listener.AdCallback;
import common.listener.VideoListListener;
import common.util.PermissionHelper;
import common.util.ToastHelper;
import common.util.AdDialogHelper;
import common.util.FileUtils;
import common.util.MainThreadHelper;

import com.LorriLor.VideoSlideshow.BaseActivity;
import com.LorriLor.VideoSlideshow.model.Video;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.ads.AdManager;
import base.app.core.model.VideoFolder;
import base.app.core.ui.activity.VideoListCallback;
import base.app.core.ui.activity.StartButtonTouchListener;
import base.app.core.ui.activity.ShowFullAdRunnable;
import base.app.core.ui.adapter.FolderAdapter;
import base.app.core.ui.adapter.VideoAdapter;
import base.app.core.ui.adapter.PhotoAdapter;
import base.app.core.utils.CameraPermissionHelper;
import base.app.core.utils.VideoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kit.ads.manager.AdStore;
import kit.ads.interstitial.InterstitialManager;

/**
 * Receives the click callbacks of the folder, video and selection adapters, which initViews
 * registers with setListener(this).
 */
public class ListVideoJoinActivity extends BaseActivity implements FolderAdapter.OnFolderClickListener,
        VideoAdapter.OnVideoClickListener, PhotoAdapter.OnPhotoListener, VideoListListener {

    public RelativeLayout selectCountLayout;

    public RecyclerView folderRecycler;

    public RecyclerView videoRecycler;

    public ImageView backImage;

    public LinearLayout cameraLayout;

    public ImageView takeVideoImage;

    public TextView videoCountText;

    public RecyclerView photoRecycler;

    public TextView startText;

    public LinearLayout startButtonLayout;

    public RelativeLayout containerLayout;

    public TextView folderNameText;

    public LinearLayout backLayout;

    public FolderAdapter folderAdapter;
    /**
     * Folders shown by folderAdapter; onFolderSelected indexes into it by the clicked position.
     */
    public List<VideoFolder> folders = new ArrayList<>();

    public VideoAdapter videoAdapter;
    /**
     * The same list object handed to videoAdapter in initViews; onFolderSelected clears and
     * refills it rather than assigning a new list.
     */
    public List<Video> videos = new ArrayList<>();

    public PhotoAdapter photoAdapter;
    /**
     * Chosen clips in pick order, capped at 10 by addVideo; declared as ArrayList because
     * putParcelableArrayListExtra in openJoinActivity needs one.
     */
    public ArrayList<Video> selectedVideos = new ArrayList<>();

    public LinearLayoutManager folderLayoutManager;
    public LinearLayoutManager videoLayoutManager;
    public LinearLayoutManager photoLayoutManager;

    /**
     * Where the current camera recording is written; set in openCamera before launch and read back
     * in onActivityResult when capture returns.
     */
    public String outputPath, outputFileName;
    /**
     * Comes from the SHOW_FULL_AD_HOUSE intent extra; while true, checkBeforeJoin skips the ad,
     * and openJoinActivity clears it so later joins can show one.
     */
    public boolean showFullAd = false;
    /** Storage was refused for good: resuming asks no more. */
    public boolean storageDenied;

    @Override
    public void initViews() {
        AdManager.getInstance().attachActivity(this);

        showFullAd = getIntent().getBooleanExtra("SHOW_FULL_AD_HOUSE", false);

        //init views
        backImage = findViewById(R.id.imgBack);
        cameraLayout = findViewById(R.id.ln_call_camera);
        takeVideoImage = findViewById(R.id.iv_take_video);
        folderNameText = findViewById(R.id.tvNameFolder);
        videoCountText = findViewById(R.id.tv_number_video_join);
        startText = findViewById(R.id.tv_start_list_video_join);
        startButtonLayout = findViewById(R.id.linear_button_start_join);
        containerLayout = findViewById(R.id.rlContainerPlease);
        selectCountLayout = findViewById(R.id.rl_select_number_video_join);
        backLayout = findViewById(R.id.ln_list_video_join_back);

        //folder
        folderRecycler = findViewById(R.id.recyclerFolder);
        folderLayoutManager = new LinearLayoutManager(this);
        folderAdapter = new FolderAdapter(this, folders);
        folderRecycler.setLayoutManager(folderLayoutManager);
        folderRecycler.setAdapter(folderAdapter);
        folderAdapter.setListener(this);

        //video
        videoRecycler = findViewById(R.id.recyclerVideo);
        videoLayoutManager = new LinearLayoutManager(this);
        videoAdapter = new VideoAdapter(this, videos, 2, false);
        videoRecycler.setLayoutManager(videoLayoutManager);
        videoRecycler.setAdapter(videoAdapter);
        videoAdapter.setListener(this);

        //photo
        photoRecycler = findViewById(R.id.recyclerPhotoChoose);
        // Horizontal and not reversed, so the newest selection sits at the end that addVideo
        // scrolls to.
        photoLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        photoAdapter = new PhotoAdapter(this, selectedVideos);
        photoRecycler.setLayoutManager(photoLayoutManager);
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.setListener(this);

        setupBackground();
        //resize
        resizeSquare(backImage, 44);
        resizeSquare(takeVideoImage, 64);
        //Listeners
        setClickListeners();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_list_video_join;
    }

    @Override
    public void onResumeLoad() {
        super.onResumeLoad();
        loadFolders();
    }

    /**
     * Switches to the video list first, then copies the clicked folder's videos into the shared
     * list; position must be a valid index into folders.
     */
    @Override
    public void onFolderSelected(int position) {
        showVideoList();
        folderNameText.setText(folders.get(position).getName());
        videos.clear();
        videos.addAll(folders.get(position).getVideos());
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onVideoSelected(int position) {
        addVideo(videos.get(position));
    }

    @Override
    public void onPhotoClick(int position) {

    }

    /**
     * Out-of-range positions are ignored, but the strip is still refreshed; e.g. with 3 selected,
     * position 3 removes nothing. Once the last item goes, the selection panel hides.
     */
    @Override
    public void onVideoRemoved(int position) {
        if(position < selectedVideos.size()) {
            selectedVideos.remove(position);
        }
        photoAdapter.notifyDataSetChanged();
        if(selectedVideos.isEmpty()) {
            containerLayout.setVisibility(View.GONE);
        }
        else {
            containerLayout.setVisibility(View.VISIBLE);
            videoCountText.setText(getString(R.string.text_number_video_join, selectedVideos.size()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 202 here is the capture started by openCamera; outputPath was fixed before launch,
        // so the recorded file is added with its duration cast to int.
        if(resultCode == RESULT_OK && requestCode == 202) {
            if (!FileUtils.isEmpty(outputPath)) {
                addVideo(new Video(outputPath, outputFileName, (int) VideoUtils.getDuration(outputPath)));
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (folderRecycler.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
        else {
            folderRecycler.setVisibility(View.VISIBLE);
            videoRecycler.setVisibility(View.GONE);
            folderNameText.setText(getString(R.string.text_select_video));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that comes before initViews has built the adapters.
        if (folderAdapter != null) {
            folderAdapter.release();
        }
        if (videoAdapter != null) {
            videoAdapter.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An interrupted request can arrive with empty arrays; otherwise only the first permission
        // is examined.
        if(permissions.length == 0) {
            return;
        }
        String permission = permissions[0];
        // Checks the live permission state, and then grantResults, before acting on the request
        // code.
        if(ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            //Only for CAMERA Permission
            if(requestCode == 202 &&
                    grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }

            //Only for storage Permission
            if(requestCode == 102 &&
                    grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadFolders();
            }
        }
        else {
            //Only for CAMERA Permission
            if(requestCode == 202) {
                // No rationale after a denial means the user chose not to be asked again, so the
                // settings dialog is shown; an ordinary camera denial is left alone.
                if(!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    PermissionHelper.showSettingsDialog(this, false, false);
                }
            }

            //Only for storage Permission
            if(requestCode == 102) {
                // Storage: a permanent denial sets storageDenied and points to settings, while an
                // ordinary denial asks again at once with the same code 102.
                if(!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    storageDenied = true;
                    PermissionHelper.showSettingsDialog(this, false, true);
                }
                else {
                    PermissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            102, true, false);
                }
            }
        }
    }

    public final void setClickListeners() {
        //Normal click listener
        FileUtils.setOnTouchClickListener(backLayout, this);
        FileUtils.setOnTouchClickListener(cameraLayout, this);
        FileUtils.setOnTouchClickListener(startButtonLayout, this);
    }

    @Override
    public void onViewTouch(View view, MotionEvent event) {
        switch ( view.getId() ) {
            case R.id.ln_list_video_join_back: //Back
                onBackPressed();
                break;

            case R.id.ln_call_camera:
                // Uses code 202, so a grant that arrives later reaches openCamera through
                // onRequestPermissionsResult; openCamera is also passed as the action to run.
                CameraPermissionHelper.requestCamera(this, 202,
                        this::openCamera);
                break;

            case R.id.linear_button_start_join:
                // Joining needs at least two clips; with 0 or 1 selected, a dialog explains and
                // nothing else happens.
                if (selectedVideos.size() < 2) {
                    showMessageDialog(getString(R.string.dialog_text_join_minimum_video));
                    return;
                }
                checkBeforeJoin();
                break;
        }
    }

    public final void addVideo(Video video) {
        // Selections stop at 10: an 11th pick is dropped with no message.
        if(selectedVideos.size() < 10) {
            selectedVideos.add(video);

            // Scrolls the strip to the newly appended item, at index size - 1.
            photoLayoutManager.scrollToPosition(selectedVideos.size() - 1);
            photoAdapter.notifyDataSetChanged();

            if(selectedVideos.isEmpty()) {
                containerLayout.setVisibility(View.GONE);
            }
            else {
                containerLayout.setVisibility(View.VISIBLE);
                videoCountText.setText(getString(R.string.text_number, selectedVideos.size()));
            }
        }
    }

    public final void openCamera() {
        // The recording goes to a Temp folder under the app's private files directory, named by
        // the current time in milliseconds plus .mp4.
        File outputFolder = new File(getFilesDir(), "Temp");
        FileUtils.createFolder(outputFolder.getAbsolutePath());

        outputFileName = System.currentTimeMillis() + ".mp4";
        File output = new File(outputFolder, outputFileName);
        outputPath = output.getAbsolutePath();

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        // A private file needs a content URI; the authority string must match a FileProvider
        // declared for the app, or getUriForFile throws IllegalArgumentException.
        Uri outputUri = FileProvider.getUriForFile(this,
                "com.videoeditor.nowatermark.videoeditorprime.provider", output);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        // Each app that can handle the capture intent gets read and write access to that URI,
        // since it must write into storage it cannot otherwise reach.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY );
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // If no app handles video capture, a toast is shown instead.
        try {
            startActivityForResult(intent, 202);
        } catch ( ActivityNotFoundException e ) {
            e.printStackTrace();
            ToastHelper.show(R.string.msg_not_open_camera);
        }
    }

    @Override
    public void initData() {
        // Starts with only the folder list visible and the selection panel hidden until addVideo
        // shows it.
        animateStartButton();

        folderRecycler.setVisibility(View.VISIBLE);
        videoRecycler.setVisibility(View.GONE);
        containerLayout.setVisibility(View.GONE);
    }

    public final void loadFolders() {
        // Shows the loading dialog, then runs a VideoListCallback holding this activity through
        // MainThreadHelper.
        showLoadingDialog();
        MainThreadHelper.getInstance().execute(new VideoListCallback(this));
    }

    public final void checkBeforeJoin() {
        // The ad path needs a network and no SHOW_FULL_AD_HOUSE flag; inside the interstitial
        // cooldown, or when canShowAd is false, the join opens at once. Only the remaining case
        // shows an ad, with ShowFullAdRunnable as its callback.
        if(FileUtils.isNetworkAvailable(this) && !showFullAd) {
            if(InterstitialManager.getInstance().isInCooldown()) {
                openJoinActivity();
            }
            else if(InterstitialManager.getInstance().canShowAd()) {
                showAd(new ShowFullAdRunnable(this));
            }
            else {
                openJoinActivity();
            }
        }
        else {
            openJoinActivity();
        }
    }

    public final void openJoinActivity() {
        // Clears the flag and restarts the interstitial timer before handing the selection to
        // VideoJoinActivity as the videos extra.
        showFullAd = false;
        InterstitialManager.getInstance().resetTimer();
        Intent intent = new Intent(this, VideoJoinActivity.class);
        intent.putParcelableArrayListExtra("videos", selectedVideos);
        startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void animateStartButton() {
        // The touch listener on the start text plays anim_click_image; the lint suppression covers
        // a touch listener set on a view without click handling.
        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_click_image);
        startText.setOnTouchListener(new StartButtonTouchListener(this, anim));
    }

    private void showVideoList() {
        videoRecycler.setVisibility(View.VISIBLE);
        folderRecycler.setVisibility(View.GONE);
    }

    /*
     * Show full ads
     */
    public final void showAd(AdCallback callback) {
        // With an ad ready, a loading dialog shows for 800 ms before the ad; otherwise showFullAd
        // is called right away with the same callback.
        if(AdStore.getInstance().hasAd()) {
            final AlertDialog adsDialog = AdDialogHelper.showLoadingDialog(this);
            MainThreadHelper.getInstance().postDelayed(() -> {
                AdDialogHelper.dismissLoadingDialog(ListVideoJoinActivity.this, adsDialog);
                AdStore.getInstance().showFullAd(callback);
            }, 800);
        }
        else {
            AdStore.getInstance().showFullAd(callback);
        }
    }

}
