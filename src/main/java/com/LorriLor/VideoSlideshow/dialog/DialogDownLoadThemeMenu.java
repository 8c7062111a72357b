/*
 * A dialog that fetches a theme archive in the background as soon as its view is created and
 * reports the result on the main thread. The theme and its list position arrive in the arguments
 * Bundle under the two keys read in onCreateView. download and delete are static and touch no
 * dialog state, so the network and file work needs only the URL and the target folder. On success
 * the listener gets the theme and position; on failure the dialog shows a message and becomes
 * cancelable.
 */
package com.LorriLor.VideoSlideshow.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.LorriLor.VideoSlideshow.model.theme_online.ThemeOnline;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.config.Constants;
import base.app.core.utils.video.ThemeRepository;

import common.util.MainThreadHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a theme's archive from the theme server (R.string.theme_server_url) and unpacks it
 * into its folder under Constants.MY_ONLINE_MUSIC, then tells the listener. A failed download
 * says so and leaves nothing behind.
 */
public class DialogDownLoadThemeMenu extends DialogFragment {

    public interface OnDownloadThemeListener {
        /** A download handed to the system's download manager ended; 0 for one done here. */
        void onDownloadThemeFinish(ThemeOnline theme, long downloadId);

        void onDownloadThemeSuccess(ThemeOnline theme, int position);
    }

    /**
     * Set by the caller before the dialog shows; with a null listener, a successful download is
     * reported to no one.
     */
    public OnDownloadThemeListener listener;
    public ThemeOnline theme;
    public int position;
    public TextView statusText;
    public ProgressBar progressBar;

    public static DialogDownLoadThemeMenu newInstance(Bundle bundle) {
        DialogDownLoadThemeMenu dialog = new DialogDownLoadThemeMenu();
        // Storing the Bundle as the fragment's arguments lets it survive the fragment being
        // recreated.
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnDownloadThemeListener(OnDownloadThemeListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_download_theme, container, false);
        // requireArguments throws when no Bundle was set, so the dialog must be created through
        // newInstance or otherwise given arguments.
        theme = requireArguments().getParcelable("BUNDLE_THEME_DOWNLOAD_THEME");
        position = requireArguments().getInt("BUNDLE_THEME_DOWNLOAD_POSITION");
        ((TextView) view.findViewById(R.id.tvThemeName)).setText(theme.getName());
        statusText = view.findViewById(R.id.tvDownloadStatus);
        progressBar = view.findViewById(R.id.progressDownload);
        // The archive name is appended straight to the server string, so that string must end with
        // a separator.
        String url = getString(R.string.theme_server_url) + theme.getArchiveName();
        File folder = new File(Constants.MY_ONLINE_MUSIC, ThemeRepository.getThemeFolder(theme));
        // The blocking download is handed to execute, and the view updates come back through post.
        MainThreadHelper.getInstance().execute(() -> {
            boolean done = download(url, folder);
            MainThreadHelper.getInstance().post(() -> {
                progressBar.setVisibility(View.GONE);
                if (done && listener != null) {
                    listener.onDownloadThemeSuccess(theme, position);
                } else if (!done) {
                    statusText.setText(R.string.msg_download_theme_failed);
                    // A failure makes the dialog cancelable so the user can close it; on success,
                    // closing is left to the listener.
                    setCancelable(true);
                }
            });
        });
        return view;
    }

    /** Fetches the archive and unpacks it into folder; on any failure folder is removed. */
    public static boolean download(String url, File folder) {
        // try-with-resources closes the response, and with it the body, on every path.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A reply outside the 2xx range returns false at once, before any file is written.
            if (!response.isSuccessful()) {
                return false;
            }
            // The whole archive is held in memory before it is unpacked.
            byte[] archive = response.body().bytes();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive))) {
                ZipEntry entry;
                int files = 0;
                while ((entry = zip.getNextEntry()) != null) {
                    // Entry names are taken as paths under folder, and parent folders are created
                    // for nested entries such as "images/1.png".
                    File file = new File(folder, entry.getName());
                    if (!entry.isDirectory()) {
                        file.getParentFile().mkdirs();
                        // Files.copy reads only the current entry from the zip stream. Without a
                        // replace option it throws if the file already exists, which sends the
                        // whole download to the catch and removes the folder.
                        Files.copy(zip, file.toPath());
                        files++;
                    }
                }
                // An archive holding only directories, or nothing at all, counts as a failure.
                if (files == 0) {
                    throw new IOException("Empty theme archive");
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception, including the empty-archive one, removes whatever was unpacked.
            delete(folder);
            return false;
        }
    }

    public static void delete(File folder) {
        if (folder.exists()) {
            try (Stream<Path> paths = Files.walk(folder.toPath())) {
                // Reverse path order visits children before their parents, so each folder is empty
                // when its turn comes: folder/a/b.png goes before folder/a, which goes before
                // folder.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            } catch (IOException ignored) {
                // nothing more to remove
            }
        }
    }
}
