/*
 * Callbacks from the custom text panel, reporting style, animation, colour, font, alignment and
 * shadow choices as indices or values; onMoreFonts asks for fonts beyond the ones shown.
 */
package base.app.core.listener;

import com.LorriLor.VideoSlideshow.model.TextFont;

public interface OnChangeCustomTextListener {

    /** Regular 0, bold 1, italic 2, bold-italic 3, underline 4, strike 5. */
    void onTextStyle(int index);

    /** A position in CustomTextView.animationEffects. */
    void onAnimationSelected(int position);

    /** A colour as an ARGB int. */
    void onColorSelected(int color);

    void onFontSelected(int position, TextFont font);

    void onMoreFonts();

    /** Center 0, left 1, right 2. */
    void onTextAlign(int position);

    /** +1 or -1. */
    void onShadowChange(int num);
}
