/*
 * Groups the enums for text: its entrance animation and its option types, each with NONE as the
 * no-choice value.
 */
package base.app.core.utils;

public final class TextEffects {

    private TextEffects() {
    }

    /** How the text comes in; PHUONG1 to PHUONG4 slide it in from the left, right, top and bottom. */
    public enum AnimationType {
        NONE, FADE, GROW, FLIP_V, FLIP_H, PHUONG1, PHUONG2, PHUONG3, PHUONG4
    }

    public enum OptionType {
        NONE, ANIMATION, FONT, FONT_STYLE, COLOR
    }
}
