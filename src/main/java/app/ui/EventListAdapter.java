/*
 * Binds a person's events to RecyclerView rows, each with a name, a date, a place line, an info
 * icon and an edit icon. The owner fills the public fields. listener must be an InfoFragment,
 * because holder clicks cast it to reach openEditor, showEventCitations and showEventNotes. Clicks
 * travel from small listener classes into EventViewHolder methods, which read the event at the
 * holder's current adapter position. Binding and onInfoClicked share selectedIndex, which marks
 * the row whose info was last shown so its icon is drawn amber.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.chart.draw.ChartConfig;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.Person;
import no.landalix.rootsmap.model.PersonEvent;

public class EventListAdapter
        extends RecyclerView.Adapter<EventListAdapter.EventViewHolder> {

    /**
     * -1 means no row is highlighted; only onInfoClicked sets it, and only when the event had
     * citations or notes.
     */
    public int selectedIndex;
    public List<PersonEvent> events;
    public EventFragmentHost listener;
    public Person person;

    public EventListAdapter() {
        events = new ArrayList<PersonEvent>();
        selectedIndex = -1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return (events != null) ? events.size() : 0;
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        final PersonEvent event = events.get(position);
        // Only the row whose info was last opened gets the amber icon. Rebinding every row after a
        // click clears the old one.
        if (selectedIndex == position)
            holder.infoButton.setImageResource(R.drawable.ic_info_outline_amber);
        else
            holder.infoButton.setImageResource(R.drawable.ic_info_outline);
        holder.nameView.setText(event.name);
        holder.placeView.setText(event.place);
        holder.dateView.setText(event.date);
        // Overwrites the place line with the best combination available. For example, descr
        // Baptism and place Church give Baptism @ Church; with both null it keeps the null place
        // set above.
        if (event.descr != null && event.place != null)
            holder.placeView.setText(event.descr+" @ "+event.place);
        else if (event.descr != null)
            holder.placeView.setText(event.descr);
        else if (event.place != null)
            holder.placeView.setText(event.place);
        //Hide info button if no info available
        if (event.citations == null && event.notes == null)
            holder.infoButton.setVisibility(View.GONE);
        else
            holder.infoButton.setVisibility(View.VISIBLE);
        //Hide edit button for everything but birth event
        if (event.name.equalsIgnoreCase("birth"))
            holder.editButton.setVisibility(View.VISIBLE);
        else
            holder.editButton.setVisibility(View.GONE);
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, since RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_eventlist, parent, false);
        return new EventViewHolder(view);
    }

    /**
     * Inner, not static, so it can reach the adapter's events, listener and person through
     * getOuter.
     */
    class EventViewHolder extends RecyclerView.ViewHolder {
        public final TextView placeView;
        public final TextView nameView;
        public final TextView dateView;
        public final ImageView infoButton;
        public final ImageView editButton;

        public EventViewHolder(View view) {
            super(view);
            placeView = (TextView) view.findViewById(R.id.eventPlace);
            // Tapping the place text and tapping the edit icon both lead to onPlaceEditClicked.
            placeView.setOnClickListener(new EventPlaceClickListener(this));
            nameView = (TextView) view.findViewById(R.id.eventName);
            dateView = (TextView) view.findViewById(R.id.eventDate);
            infoButton = (ImageView) view.findViewById(R.id.ivInfo);
            infoButton.setOnClickListener(new EventInfoClickListener(this));
            editButton = (ImageView) view.findViewById(R.id.ivPlaceEdit);
            editButton.setOnClickListener(new EventPlaceEditListener(this));
            // Tinted from the adapter's person when the holder is created, so the colour follows
            // whichever person was set at that moment.
            editButton.setColorFilter(ChartConfig.getStatusColor(person));
        }

        /**
         * The position is read again at click time, and NO_POSITION means the row is no longer
         * bound, so the click is ignored. Only birth events open the editor, the same rule that
         * shows the edit icon, even though the place text is clickable on every row.
         */
        public void onPlaceEditClicked(View v) {
            int index = getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            PersonEvent currEvent = getOuter().events.get(index);
            if (currEvent.name.equalsIgnoreCase("birth")) {
                ((InfoFragment) getOuter().listener).openEditor();
            }
        }

        private EventListAdapter getOuter() {
            return EventListAdapter.this;
        }

        /**
         * Citations are joined with a <br> after each one, so [A, B] becomes A<br>B<br>; notes are
         * joined with no separator. Each non-empty list goes to its own InfoFragment method, so
         * both can be shown. A row whose lists are empty but not null still shows the icon, yet
         * the click shows nothing and leaves the selection unchanged.
         */
        public void onInfoClicked(View v) {
            int index = getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            boolean hasContent = false;
            List<String> citations = getOuter().events.get(index).citations;
            if (citations != null && citations.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (String citation : citations) {
                    sb.append(citation);
                    sb.append("<br>");
                }
                ((InfoFragment) getOuter().listener).showEventCitations(sb.toString());
                hasContent = true;
            }
            List<String> notes = getOuter().events.get(index).notes;
            if (notes != null && notes.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (String comment : notes) {
                    sb.append(comment);
                }
                ((InfoFragment) getOuter().listener).showEventNotes(sb.toString());
                hasContent = true;
            }
            if (hasContent)
                getOuter().selectedIndex = index;
            // Tells every observer the data changed, so all rows rebind and the amber icon moves
            // to the new selection.
            getOuter().mObservable.notifyChanged();
        }

    }

    /**
     * Declares nothing; the listener field typed with it is cast to InfoFragment wherever it is
     * used.
     */
    interface EventFragmentHost {}
}
