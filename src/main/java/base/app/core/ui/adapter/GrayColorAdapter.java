package base.app.core.ui.adapter;

import android.content.Context;
import android.view.View;

import com.videoeditor.nowatermark.videoeditorprime.R;

import java.util.Arrays;
import java.util.List;

/**
 * A row of grays from white to black; tapping one hands its colour on.
 */
public class GrayColorAdapter extends BaseListAdapter<Integer, GrayColorAdapter.OnGrayColorListener> {

    public interface OnGrayColorListener {
        void onColorSelected(int color);
    }

    public static final List<Integer> GRAYS = Arrays.asList(0xFFFFFFFF, 0xFFDDDDDD, 0xFFBBBBBB,
            0xFF999999, 0xFF777777, 0xFF555555, 0xFF333333, 0xFF000000);

    public GrayColorAdapter(Context context) {
        super(context, GRAYS, R.layout.item_color);
    }

    @Override
    public void bind(View view, Integer color, int position) {
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onColorSelected(color);
            }
        });
    }
}
