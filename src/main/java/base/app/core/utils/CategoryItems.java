package base.app.core.utils;

public final class CategoryItems {

    private CategoryItems() {
    }

    /** The transitions offered in the category bar. */
    public enum Transition {
        NONE, RANDOM, CLOCK, CIRCLE, BLINDV, DISSOLVE, FADE, ZOOM, SLIDE, BLINDH, FLASHW, BOARD, FLASHB
    }
}
