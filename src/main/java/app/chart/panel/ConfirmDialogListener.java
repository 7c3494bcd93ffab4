package app.chart.panel;

import android.content.DialogInterface;

import app.billing.ActionTarget;
import no.landalix.rootsmap.theFragment.PhotoView;

// Confirm button listener for a dialog shown by the photo view
public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final PhotoView photoView;

    public ConfirmDialogListener(PhotoView view) { this.photoView= view; }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        ((ActionTarget) ((ChartFragment) photoView.host).host).choosePhotoDirectory();
    }
}
