/*
 * RecyclerView adapter that shows each person in the public people list by name, one
 * row_spouselist row each. Tapping a row makes that person the chart's proband with a redraw.
 * Binding and clicks both index people by position, so changing its contents requires notifying
 * the adapter. Clicks reach the chart fragment through the listener field, which must be set
 * first.
 */
package app.chart.panel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.Person;

public class SpouseAdapter extends RecyclerView.Adapter<SpouseAdapter.SpouseViewHolder> {
    public List<Person> people = new ArrayList<>();
    public SpouseAdapter.SpouseClickListener listener;

    @Override
    public int getItemCount() { return people.size(); }

    @Override
    public SpouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for its layout params but not attached, because
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_spouselist, parent, false);
        return new SpouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpouseViewHolder holder, int position) {
        Person spouse = people.get(position);
        holder.nameView.setText(spouse.name);
    }



    public class SpouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView nameView;

        public SpouseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameView = itemView.findViewById(R.id.spouseName);
        }

        public void onClick(View view) {
            // NO_POSITION is reported while a row is being removed or the data changes before the
            // next layout, so such taps are ignored rather than indexing people with -1.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                Person spouse = people.get(getAdapterPosition());
                // Assumes the listener is a SpouseSelectListener; any other listener type fails this
                // cast.
                ChartFragment fragment = (ChartFragment) ((SpouseSelectListener) SpouseAdapter.this.listener).panel.controller;
                fragment.changeProbandWithRedraw(spouse, true); } }
    }



    public interface SpouseClickListener {
    }



}
