/*
 * Lists video folders, showing each folder's name and its video count, and reports the tapped
 * row's position to the listener.
 */
package base.app.core.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.model.VideoFolder;

import java.util.List;

public class FolderAdapter extends BaseListAdapter<VideoFolder, FolderAdapter.OnFolderClickListener> {

    public interface OnFolderClickListener {
        void onFolderSelected(int position);
    }

    public FolderAdapter(Context context, List<VideoFolder> folders) {
        super(context, folders, R.layout.item_list_row);
    }

    @Override
    public void bind(View view, VideoFolder folder, int position) {
        ((TextView) view.findViewById(R.id.tvItemName)).setText(folder.getName());
        ((TextView) view.findViewById(R.id.tvItemInfo)).setText(String.valueOf(folder.getVideos().size()));
        // The listener field is read when the click happens, not when the row is bound, so a
        // setListener or release after binding still takes effect.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFolderSelected(position);
            }
        });
    }
}
