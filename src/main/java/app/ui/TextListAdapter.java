/*
 * Shows a list of strings as rows, each passed through C.fromHtml before being set on the row's
 * info TextView. The row layout comes from layoutId, which must be set before the first row is
 * created, because onCreateViewHolder inflates it.
 */
package app.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import no.landalix.rootsmap.R;

public class TextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<String> items = new ArrayList<>();
    public int layoutId;

    public class TextViewHolder extends RecyclerView.ViewHolder {

        public final TextView label;

        public TextViewHolder(final View itemView) {
            super(itemView);
            this.label = (TextView) itemView.findViewById(R.id.info);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            final ViewGroup parent,
            final int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        final View view = inflater.inflate(layoutId, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            final RecyclerView.ViewHolder holder,
            final int position) {
        final TextViewHolder viewHolder = (TextViewHolder) holder;
        final String text = items.get(position);
        viewHolder.label.setText(a.b.i.a.C.fromHtml(text));
    }

    /**
     * Keeps the given list itself, not a copy, then tells observers to bind every row again.
     */
    public void setItems(final List<String> items) {
        this.items = items;
        mObservable.notifyChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }


}
