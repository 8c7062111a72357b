/*
 * Lists text animations and highlights rows from each item's selected flag. A tap does not change
 * the selection here; it only reports the position, and the owner calls selectItem to mark that
 * row and clear all the others.
 */
package base.app.core.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.model.TextAnimationItem;

import java.util.List;

public class TextAnimationAdapter extends BaseListAdapter<TextAnimationItem, TextAnimationAdapter.OnAnimationListener> {

    public interface OnAnimationListener {
        void onAnimationSelected(int position);
    }

    public TextAnimationAdapter(Context context, List<TextAnimationItem> animations) {
        super(context, animations, R.layout.item_list_row);
    }

    @Override
    public void bind(View view, TextAnimationItem animation, int position) {
        ((TextView) view.findViewById(R.id.tvItemName)).setText(animation.getTitle());
        view.setSelected(animation.isSelected());
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAnimationSelected(position);
            }
        });
    }

    /**
     * A position outside the list, such as -1, clears every item.
     */
    public void selectItem(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
        updateData();
    }

    /**
     * Rebinds all rows without changing any flags, for use after items change outside selectItem.
     */
    public void refresh() {
        updateData();
    }
}
