package topper865.tvapp.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing around the items of a grid with spanCount columns: the edges and the gaps between
 * columns and rows are all spacing pixels wide.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;

    public GridItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With spanCount 3 and spacing 12 the columns get left/right 12/4, 8/8 and 4/12, so each
        // gap adds to 12. Uneven divisions round down.
        int column = position % spanCount;
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row gets top spacing; every row gets it below, giving one gap between
        // rows.
        outRect.top = position < spanCount ? spacing : 0;
        outRect.bottom = spacing;
    }
}
