package app.chart.panel;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

import no.landalix.rootsmap.theFragment.Sheet;

/**
 * Stores each new sheet state in the fragment's tree state, so the sheet reopens in it; sliding
 * does nothing.
 */
public class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final Sheet sheet;
    public SheetCallback(Sheet sheet) { this.sheet = sheet; }
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {}
    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        ((ChartFragment) sheet.handler).state.maxDepth = newState;
    }
}
