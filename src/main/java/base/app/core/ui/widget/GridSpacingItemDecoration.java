/*
 * Spaces the cells of a RecyclerView grid evenly by giving each cell offsets worked out from its
 * column, so neighbouring columns share the gap between them.
 */
package base.app.core.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;
    public final int spacing;
    public final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example with spanCount 3, spacing 30 and includeEdge true: column 0 gets left 30 and
        // right 10, column 1 gets 20 and 20, column 2 gets 10 and 30. Every inner gap and both
        // outer edges therefore come to 30.
        outRect.left = includeEdge ? spacing - column * spacing / spanCount : column * spacing / spanCount;
        outRect.right = includeEdge ? (column + 1) * spacing / spanCount : spacing - (column + 1) * spacing / spanCount;
        // With edges, only the first row gets a top gap and every row gets a bottom one. Without
        // edges, every row but the first gets a top gap and none gets a bottom, so spacing falls
        // only between rows.
        outRect.top = (position < spanCount) == includeEdge ? spacing : 0;
        outRect.bottom = includeEdge ? spacing : 0;
    }
}
