/*
 * Positions below inner.getItemCount() belong to the inner adapter, and the rest map in order onto
 * footViews. getItemViewType, onCreateViewHolder and onBindViewHolder all use that same split. A
 * foot's view type is FOOT_VIEW_TYPE_BASE plus its index, which onCreateViewHolder turns back into
 * the view. Every change of the inner adapter is answered with a full notifyDataSetChanged.
 */
package ctrip.android.tour.business.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows the added foot views after its items. Positions and
 * view types of the inner items are passed through; each foot view has a view type of its own.
 * The context is the caller's and is not needed here.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Inner view types at or above this value would be taken for foot views.
     */
    private static final int FOOT_VIEW_TYPE_BASE = 200000;

    private final RecyclerView.Adapter inner;
    /**
     * Each foot view becomes a holder's itemView directly, with no copy, so a view can have only
     * one parent.
     */
    private final List<View> footViews = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter, Context context) {
        this.inner = adapter;
        // Changes of the inner items redraw the whole wrapped list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addFootView(View view) {
        footViews.add(view);
        notifyDataSetChanged();
    }

    private boolean isFootPosition(int position) {
        // For example, with 5 inner items and 2 foot views, positions 5 and 6 are foot positions.
        return position >= inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFootPosition(position)) {
            // For example, position 6 with 5 inner items gives type 200001, which is index 1 in
            // footViews.
            return FOOT_VIEW_TYPE_BASE + position - inner.getItemCount();
        }
        return inner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types outside the foot range go to the inner adapter, along with all of its own types.
        if (viewType >= FOOT_VIEW_TYPE_BASE && viewType < FOOT_VIEW_TYPE_BASE + footViews.size()) {
            View foot = footViews.get(viewType - FOOT_VIEW_TYPE_BASE);
            // Params the view already has are kept. Otherwise it wraps its width and matches the
            // list's height.
            if (foot.getLayoutParams() == null) {
                foot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // A plain holder, because foot views need no binding.
            return new RecyclerView.ViewHolder(foot) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Foot rows are not bound; they show their views as they were added.
        if (!isFootPosition(position)) {
            inner.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + footViews.size();
    }
}
