/*
 * Click handler for an event row's place text; it sends the click to the holder's place-edit
 * handling, the same path as the edit icon.
 */
package app.ui;

import android.view.View;

public class EventPlaceClickListener implements View.OnClickListener {

    private EventListAdapter.EventViewHolder viewHolder;

    public EventPlaceClickListener(EventListAdapter.EventViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        viewHolder.onPlaceEditClicked(view);
    }
}
