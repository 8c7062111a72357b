/*
 * Lists chosen videos by name, each row with its own remove button; taps on the row and taps on
 * the button report the row's position to two separate listener methods.
 */
package base.app.core.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.LorriLor.VideoSlideshow.model.Video;
import com.videoeditor.nowatermark.videoeditorprime.R;

import java.util.List;

public class PhotoAdapter extends BaseListAdapter<Video, PhotoAdapter.OnPhotoListener> {

    public interface OnPhotoListener {
        void onPhotoClick(int position);

        void onVideoRemoved(int position);
    }

    public PhotoAdapter(Context context, List<Video> videos) {
        super(context, videos, R.layout.item_chosen);
    }

    @Override
    public void bind(View view, Video video, int position) {
        ((TextView) view.findViewById(R.id.tvItemName)).setText(video.getName());
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPhotoClick(position);
            }
        });
        // The remove button has its own click listener, so tapping it reports onVideoRemoved and
        // not onPhotoClick; removing the item is left to the listener.
        view.findViewById(R.id.btnRemove).setOnClickListener(v -> {
            if (listener != null) {
                listener.onVideoRemoved(position);
            }
        });
    }
}
