/*
 * Lists text fonts as rows, each name drawn in its own typeface, plus one trailing "more fonts"
 * row. Font positions go to the base adapter and are filled by bind. The extra last position is
 * drawn here. Both kinds of row send taps to listener, which may be null.
 */
package base.app.core.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.LorriLor.VideoSlideshow.model.TextFont;
import com.videoeditor.nowatermark.videoeditorprime.R;

import java.util.List;

public class TextFontAdapter extends BaseListAdapter<TextFont, TextFontAdapter.OnFontListener> {

    public interface OnFontListener {
        void onFontSelected(int position, TextFont font);

        void onMoreFontClick();
    }

    public TextFontAdapter(Context context, List<TextFont> fonts) {
        super(context, fonts, R.layout.item_list_row);
    }

    /**
     * Loads from the app's assets when isAsset is true, otherwise from a file path. A
     * RuntimeException while loading falls back to the default typeface, so a bad font only shows
     * plainly.
     */
    public static Typeface typefaceOf(Context context, TextFont font) {
        try {
            return font.isAsset() ? Typeface.createFromAsset(context.getAssets(), font.getFontPath())
                    : Typeface.createFromFile(font.getFontPath());
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    @Override
    public int getItemCount() {
        // One row more than the fonts: with 3 fonts, positions 0 to 2 are fonts and 3 is "more
        // fonts"; with no fonts, only that row shows.
        return items.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (position < items.size()) {
            super.onBindViewHolder(holder, position);
            return;
        }
        TextView name = holder.itemView.findViewById(R.id.tvItemName);
        // Reset because a recycled holder may still carry a font row's typeface.
        name.setTypeface(Typeface.DEFAULT);
        name.setText(R.string.text_more_fonts);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMoreFontClick();
            }
        });
    }

    @Override
    public void bind(View view, TextFont font, int position) {
        TextView name = view.findViewById(R.id.tvItemName);
        name.setTypeface(typefaceOf(context, font));
        name.setText(font.getName());
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFontSelected(position, font);
            }
        });
    }
}
