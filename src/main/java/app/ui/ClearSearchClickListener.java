package app.ui;

import android.view.View;

/**
 * Despite the listener's name, the click saves the birth place.
 */
public class ClearSearchClickListener implements View.OnClickListener {
    public final PlaceEditFragment fragment;

    public ClearSearchClickListener(PlaceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.saveBirthPlace();
    }
}
