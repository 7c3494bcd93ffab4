package app.chart.panel;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

import no.landalix.rootsmap.theFragment.Sheet;

/**
 * Only keeps a reference to the sheet; sliding does nothing.
 */
public class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final Sheet sheet;
    public SheetCallback(Sheet sheet) { this.sheet = sheet; }
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {}
}
