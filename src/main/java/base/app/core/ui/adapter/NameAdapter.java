/*
 * Single-choice list of names: selected holds the tapped position and starts at -1, so no row is
 * highlighted at first.
 */
package base.app.core.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.videoeditor.nowatermark.videoeditorprime.R;

import java.util.List;

public class NameAdapter extends BaseListAdapter<String, NameAdapter.OnNameListener> {

    public interface OnNameListener {
        void onNameSelected(NameAdapter adapter, int position);
    }

    public int selected = -1;

    public NameAdapter(Context context, List<String> names) {
        super(context, names, R.layout.item_list_row);
    }

    @Override
    public void bind(View view, String name, int position) {
        ((TextView) view.findViewById(R.id.tvItemName)).setText(name);
        view.setSelected(position == selected);
        view.setOnClickListener(v -> {
            // The selection is stored and every row is rebound before the listener runs, so the
            // listener sees the new highlight; the adapter passes itself so one listener can serve
            // several lists.
            selected = position;
            updateData();
            if (listener != null) {
                listener.onNameSelected(this, position);
            }
        });
    }
}
