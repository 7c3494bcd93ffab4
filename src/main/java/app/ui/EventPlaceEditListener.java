/*
 * Click handler for an event row's edit icon; it forwards to the holder, which opens the editor
 * only for birth events.
 */
package app.ui;

import android.view.View;

public class EventPlaceEditListener implements View.OnClickListener {

    private EventListAdapter.EventViewHolder viewHolder;

    public EventPlaceEditListener(EventListAdapter.EventViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        viewHolder.onPlaceEditClicked(view);
    }
}
