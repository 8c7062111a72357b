/*
 * Holds the Transition enum of choices, inside a class that can't be instantiated.
 */
package base.app.core.utils;

public final class CategoryItems {

    private CategoryItems() {
    }

    public enum Transition {
        NONE, RANDOM, CLOCK, CIRCLE, BLINDV, DISSOLVE, FADE, ZOOM, SLIDE, BLINDH, FLASHW, BOARD, FLASHB
    }
}
