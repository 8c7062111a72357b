/*
 * Color filters for photos, each a 4×5 ColorMatrix in row order: red, green, blue and alpha rows,
 * each with four channel weights and an offset. NONE has no matrix and gives no filter.
 */
package base.app.core.utils.video.effect;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public enum FilterType {
    NONE(null),
    GRAY(new float[]{0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0, 0, 0, 1, 0}),
    SEPIA(new float[]{0.39f, 0.77f, 0.19f, 0, 0, 0.35f, 0.69f, 0.17f, 0, 0, 0.27f, 0.53f, 0.13f, 0, 0, 0, 0, 0, 1, 0}),
    /**
     * Each color channel becomes 255 minus itself and alpha is kept: red 0 becomes 255, and 200
     * becomes 55.
     */
    INVERT(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});

    private final float[] matrix;

    FilterType(float[] matrix) {
        this.matrix = matrix;
    }

    /** The filter to draw with, or null for none. */
    public ColorMatrixColorFilter toColorFilter() {
        // Builds a new filter object on every call.
        return matrix == null ? null : new ColorMatrixColorFilter(new ColorMatrix(matrix));
    }
}
