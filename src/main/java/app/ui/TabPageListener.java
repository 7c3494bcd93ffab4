/*
 * Switches the info page by tab position: 0 shows notes, 1 citations, 2 the map and 3 the event
 * notes, and each branch hides the other three views. Reselecting runs the same switch, so the tab
 * that is already current still lays out its page. The map branch also fits the camera to the
 * markers, and it asks the host to show the location status with code 0.
 */
package app.ui;

import android.support.design.widget.TabLayout;
import android.view.View;

import app.billing.ActionTarget;
import no.landalix.rootsmap.R;

public class TabPageListener implements TabLayout.OnTabSelectedListener {

    public final InfoFragment owner;

    public TabPageListener(InfoFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showTab(tab);
    }

    /**
     * Nothing to undo, since the branch for the newly selected tab hides the other views itself.
     */
    @Override public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override public void onTabReselected(TabLayout.Tab tab) {
        showTab(tab);
    }

    public final void showTab(TabLayout.Tab tab) {
        if( tab.mPosition == 0 ) {
            InfoFragment.getView(owner).findViewById(R.id.citList).setVisibility(View.INVISIBLE);
            InfoFragment.getView(owner).findViewById(R.id.noteList).setVisibility(View.VISIBLE);
            InfoFragment.getMapView(owner).setVisibility(View.INVISIBLE);
            InfoFragment.getView(owner).findViewById(R.id.eventNotes).setVisibility(View.INVISIBLE);
        } else if ( tab.mPosition == 1 ) {
            InfoFragment.getView(owner).findViewById(R.id.noteList).setVisibility(View.INVISIBLE);
            InfoFragment.getView(owner).findViewById(R.id.citList).setVisibility(View.VISIBLE);
            InfoFragment.getMapView(owner).setVisibility(View.INVISIBLE);
            InfoFragment.getView(owner).findViewById(R.id.eventNotes).setVisibility(View.INVISIBLE);
        } else if ( tab.mPosition == 2 ) {
            InfoFragment.getView(owner).findViewById(R.id.noteList).setVisibility(View.INVISIBLE);
            InfoFragment.getView(owner).findViewById(R.id.citList).setVisibility(View.INVISIBLE);
            InfoFragment.getMapView(owner).setVisibility(View.VISIBLE);
            // The controller is null until onMapReady, so opening the map tab before then draws
            // nothing.
            if( InfoFragment.getMapController(owner) != null ) {
                InfoFragment.getMapController(owner).drawMarkers(true);
            }
            InfoFragment.getView(owner).findViewById(R.id.eventNotes).setVisibility(View.INVISIBLE);
            // Opening the map tab also shows the geocoder's status message, if any, with code 0.
            int id = ((ActionTarget) InfoFragment.getPresenter(owner)).getLocationStatus();
            InfoFragment.getHost(owner).showToast(id, 0);
        } else if ( tab.mPosition == 3 ) {
            InfoFragment.getView(owner).findViewById(R.id.noteList).setVisibility(View.INVISIBLE);
            InfoFragment.getView(owner).findViewById(R.id.citList).setVisibility(View.INVISIBLE);
            InfoFragment.getMapView(owner).setVisibility(View.INVISIBLE);
            InfoFragment.getView(owner).findViewById(R.id.eventNotes).setVisibility(View.VISIBLE);
        }
    }
}
