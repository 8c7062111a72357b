/*
 * Gathers asset and SD card fonts into the caller's collected list on the thread that runs this
 * task. Then, on the main thread, it appends them to the view's font list, refreshes the adapter
 * and scrolls back to the first row.
 */
package base.app.core.ui.widget;

import com.LorriLor.VideoSlideshow.model.TextFont;
import com.LorriLor.VideoSlideshow.ui.view.CustomTextView;

import common.util.MainThreadHelper;

import java.util.List;

public class ReloadFontsTask implements Runnable {

    public final CustomTextView view;
    public final List<TextFont> collected;

    public ReloadFontsTask(CustomTextView view, List<TextFont> collected) {
        this.view = view;
        this.collected = collected;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        collected.addAll(CustomTextView.assetFontsOf(view));
        collected.addAll(CustomTextView.sdCardFontsOf(view));
        MainThreadHelper.getInstance().post(() -> {
            CustomTextView.fontsOf(view).addAll(collected);
            CustomTextView.fontAdapterOf(view).updateData();
            CustomTextView.fontRecyclerOf(view).scrollToPosition(0);
        });
    }
}
