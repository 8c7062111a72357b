/*
 * Colour swatch list: each row's background is painted with its colour int, and a tap passes that
 * colour, not the position, to the listener.
 */
package base.app.core.ui.adapter;

import android.content.Context;
import android.view.View;

import com.videoeditor.nowatermark.videoeditorprime.R;

import java.util.Arrays;
import java.util.List;

public class TextColorAdapter extends BaseListAdapter<Integer, TextColorAdapter.OnColorListener> {

    public interface OnColorListener {
        void onColorSelected(int color);
    }

    public static final List<Integer> COLORS = Arrays.asList(0xFFFFFFFF, 0xFFF44336, 0xFFFF9800,
            0xFFFFEB3B, 0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF9C27B0, 0xFFE91E63);

    public TextColorAdapter(Context context) {
        // Uses COLORS by default; subclasses such as GrayColorAdapter pass their own list through
        // the two-argument constructor.
        this(context, COLORS);
    }

    public TextColorAdapter(Context context, List<Integer> colors) {
        super(context, colors, R.layout.item_color);
    }

    @Override
    public void bind(View view, Integer color, int position) {
        // The Integer is unboxed and read as an ARGB colour.
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onColorSelected(color);
            }
        });
    }
}
