// Stand-in for the support library's RecyclerView: a vertical LinearLayout that makes and binds one row per adapter item.
package android.support.v7.widget;

import android.content.Context;
import android.database.Observable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    public static final int NO_POSITION = -1;

    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        // The layout manager is only stored, and rows are always stacked by this LinearLayout.
        this.layoutManager = layoutManager;
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.mObservable.unregisterObserver(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.mObservable.registerObserver(this);
        }
        rebuild();
    }

    /** Drops the old rows and makes and binds a fresh row for every item. */
    void rebuild() {
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        removeAllViews();
        if (adapter != null) {
            bindAll(adapter);
        }
    }

    private <VH extends ViewHolder> void bindAll(Adapter<VH> adapter) {
        // A holder is made for every item at once, always with view type 0, and holders are never
        // reused. The library makes only the rows that are on screen, asks getItemViewType,
        // recycles holders and scrolls, which this view does not.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            VH holder = adapter.onCreateViewHolder(this, 0);
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    public abstract static class LayoutManager {
    }

    public static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /** notifyChanged rebuilds every RecyclerView showing the adapter. */
    public static class AdapterDataObservable extends Observable<RecyclerView> {
        public void notifyChanged() {
            for (RecyclerView view : new ArrayList<>(mObservers)) {
                view.rebuild();
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public final AdapterDataObservable mObservable = new AdapterDataObservable();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);
    }
}
