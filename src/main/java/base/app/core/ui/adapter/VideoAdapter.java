/*
 * Lists videos as rows showing the name and, optionally, the length, and reports taps by position
 * to an OnVideoClickListener that may be null. Rows come from the base adapter and are filled in
 * bind.
 */
package base.app.core.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.LorriLor.VideoSlideshow.model.Video;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.utils.TimeFormatter;

import java.util.List;

public class VideoAdapter extends BaseListAdapter<Video, VideoAdapter.OnVideoClickListener> {

    public interface OnVideoClickListener {
        void onVideoSelected(int position);
    }

    public final int nameLines;
    public final boolean showDuration;

    /**
     * @param nameLines    lines a video's name may take
     * @param showDuration whether each row shows the video's length
     */
    public VideoAdapter(Context context, List<Video> videos, int nameLines, boolean showDuration) {
        super(context, videos, R.layout.item_list_row);
        this.nameLines = nameLines;
        this.showDuration = showDuration;
    }

    @Override
    public void bind(View view, Video video, int position) {
        TextView name = view.findViewById(R.id.tvItemName);
        // Set on every bind since rows are recycled between videos.
        name.setMaxLines(nameLines);
        name.setText(video.getName());
        TextView info = view.findViewById(R.id.tvItemInfo);
        // GONE also frees the space the line would take; the text is still set either way.
        info.setVisibility(showDuration ? View.VISIBLE : View.GONE);
        // Divided by 1000 before formatting, so the duration is taken as milliseconds: 75000
        // becomes 75 seconds and shows 01:15.
        info.setText(TimeFormatter.formatTime(video.getDuration() / 1000));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onVideoSelected(position);
            }
        });
    }
}
