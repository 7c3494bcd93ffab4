/*
 * RecyclerView adapter that lists place candidates by name. The owning fragment replaces places
 * and signals the change, and each row's holder reports taps to the listener, which is cast to
 * PlaceEditFragment.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import no.landalix.rootsmap.R;

public class PlaceListAdapter extends RecyclerView.Adapter {

    /**
     * Has no methods; a row tap casts the listener to PlaceEditFragment.
     */
    interface ItemListener {
    }

    public ItemListener listener;
    public List<PlaceEditFragment.PlaceResult> places = new ArrayList<>();

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return places == null ? 0 : places.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PlaceViewHolder placeViewHolder = (PlaceViewHolder) viewHolder;

        placeViewHolder.nameView.setText(
                places.get(position).name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(R.layout.row_placelist, parent, false);
        return new PlaceViewHolder(rowView);
    }

    class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView nameView;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            // The holder listens for taps on the whole row.
            itemView.setOnClickListener(this);
            nameView = (TextView) itemView.findViewById(R.id.place);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Taps on rows no longer bound to a position are ignored.
            if(position != RecyclerView.NO_POSITION) {
                PlaceEditFragment.PlaceResult place = places.get(position);
                ((PlaceEditFragment) listener).onPlaceSelected(place);
            }
        }
    }
}
