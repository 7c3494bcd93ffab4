/*
 * Click handler for an event row's info icon; it passes the clicked view to the row's holder,
 * which shows the citations and notes.
 */
package app.ui;

import android.view.View;

public class EventInfoClickListener implements View.OnClickListener {

    private final EventListAdapter.EventViewHolder viewHolder;

    public EventInfoClickListener(EventListAdapter.EventViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        viewHolder.onInfoClicked(view);
    }
}
