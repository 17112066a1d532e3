// Stand-in for recyclerview-v7's RecyclerView (the AAR needs android.arch.lifecycle 1.1.1, which is not
// served): a GridLayout that creates, binds and shows a row per adapter item, in the layout manager's
// span count, with each ItemDecoration's offsets as margins, and rebuilds on notifyDataSetChanged.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real RecyclerView, which recycles a few views while scrolling, this creates a view
 * for every item at once.
 */
public class RecyclerView extends GridLayout {
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private Adapter<?> adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        setColumnCount(layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).spanCount : 1);
        rebuild();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        rebuild();
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        rebuild();
    }

    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    private <VH extends ViewHolder> void bind(Adapter<VH> adapter, int position) {
        // Every holder gets view type 0, where the real RecyclerView passes the adapter's
        // getItemViewType.
        VH holder = adapter.onCreateViewHolder(this, 0);
        adapter.onBindViewHolder(holder, position);
        addView(holder.itemView);
        MarginLayoutParams params = (MarginLayoutParams) holder.itemView.getLayoutParams();
        Rect offsets = new Rect();
        for (ItemDecoration decoration : decorations) {
            Rect rect = new Rect();
            decoration.getItemOffsets(rect, holder.itemView, this, state);
            offsets.left += rect.left;
            offsets.top += rect.top;
            offsets.right += rect.right;
            offsets.bottom += rect.bottom;
        }
        params.setMargins(offsets.left, offsets.top, offsets.right, offsets.bottom);
        holder.itemView.setLayoutParams(params);
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null)
            return;
        for (int i = 0; i < adapter.getItemCount(); i++)
            bind(adapter, i);
    }

    public static class State {
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            // This rebuilds every row at once, where the real RecyclerView waits for its next
            // layout pass.
            if (recyclerView != null)
                recyclerView.rebuild();
        }
    }
}
