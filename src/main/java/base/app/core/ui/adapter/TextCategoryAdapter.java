/*
 * Lists text option categories as tabs, exactly one of which is marked selected after a tap.
 */
package base.app.core.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.model.TextCategory;

import java.util.List;

public class TextCategoryAdapter extends BaseListAdapter<TextCategory, TextCategoryAdapter.OnCategoryListener> {

    public interface OnCategoryListener {
        void onCategorySelected(int position);
    }

    public TextCategoryAdapter(Context context, List<TextCategory> categories) {
        super(context, categories, R.layout.item_list_row);
    }

    @Override
    public void bind(View view, TextCategory category, int position) {
        ((TextView) view.findViewById(R.id.tvItemName)).setText(category.getTitle());
        view.setSelected(category.isSelected());
        view.setOnClickListener(v -> {
            // Compares by identity, so only the tapped category is selected even if two share a
            // title; flags are set and rows rebound before the listener is told.
            for (TextCategory item : items) {
                item.setSelected(item == category);
            }
            updateData();
            if (listener != null) {
                listener.onCategorySelected(position);
            }
        });
    }
}
