/*
 * Collects asset and SD card fonts on the thread that runs this task, then on the main thread
 * replaces the view's font list with them and refreshes the adapter. Building a local list first
 * means the shared list only changes on the main thread, and in one step.
 */
package base.app.core.ui.widget;

import com.LorriLor.VideoSlideshow.model.TextFont;
import com.LorriLor.VideoSlideshow.ui.view.CustomTextView;

import common.util.MainThreadHelper;

import java.util.ArrayList;
import java.util.List;

public class LoadFontsTask implements Runnable {

    public final CustomTextView view;

    public LoadFontsTask(CustomTextView view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        List<TextFont> found = new ArrayList<>(CustomTextView.assetFontsOf(view));
        found.addAll(CustomTextView.sdCardFontsOf(view));
        MainThreadHelper.getInstance().post(() -> {
            List<TextFont> fonts = CustomTextView.fontsOf(view);
            fonts.clear();
            fonts.addAll(found);
            CustomTextView.fontAdapterOf(view).updateData();
        });
    }
}
