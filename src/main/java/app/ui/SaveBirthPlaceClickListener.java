/*
 * Click handler that delegates to the fragment's saveBirthPlace; every click triggers the same
 * call, whichever view was clicked.
 */
package app.ui;

import android.view.View;

/**
 * Saves the birth place.
 */
public class SaveBirthPlaceClickListener implements View.OnClickListener {
    public final PlaceEditFragment fragment;

    public SaveBirthPlaceClickListener(PlaceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.saveBirthPlace();
    }
}
