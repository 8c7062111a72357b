/*
 * A one-shot layout listener for a CustomTextView's font area. It waits until that area has a
 * nonzero width, then unregisters itself and asks the view to load fonts if it needs to.
 */
package base.app.core.ui.widget;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.LorriLor.VideoSlideshow.ui.view.CustomTextView;

/**
 * Once the font area has been laid out, checks the font list again (fonts may have been added
 * while the panel was being built) and stops listening.
 */
public class FontLayoutObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CustomTextView view;
    public final Context context;

    public FontLayoutObserver(CustomTextView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onGlobalLayout() {
        LinearLayout fontTextLayout = CustomTextView.fontTextLayoutOf(view);
        // Width 0 means the area isn't laid out yet, so the listener stays registered and tries
        // again on the next layout pass.
        if (fontTextLayout.getWidth() == 0) {
            return;
        }
        fontTextLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.loadFontsIfNeeded();
    }
}
