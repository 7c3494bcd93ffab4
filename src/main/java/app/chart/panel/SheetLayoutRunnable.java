/*
 * Sets a bottom sheet's peek height to the generation text's height plus either the merge details
 * height or the sheet peek height, depending on withMergeDetails, then requests a layout.
 */
package app.chart.panel;

import no.landalix.rootsmap.R;
import no.landalix.rootsmap.theFragment.Sheet;

public class SheetLayoutRunnable implements Runnable {
    public final Sheet sheet;
    public final boolean withMergeDetails;

    public SheetLayoutRunnable(Sheet sheet, boolean withMergeDetails) {
        this.sheet = sheet;
        this.withMergeDetails = withMergeDetails; }

    @Override
    public void run() {
        // The heights come from getHeight, which returns 0 for views that have not been laid out
        // yet, so this must run after layout.
        int peekHeight;
        if (withMergeDetails) {
            peekHeight = sheet.findViewById(R.id.tvGenText).getHeight();
            peekHeight += sheet.findViewById(R.id.mergeDetails).getHeight(); }
        else {
            peekHeight = sheet.findViewById(R.id.tvGenText).getHeight();
            peekHeight += sheet.findViewById(R.id.sheetPeek).getHeight(); }
        sheet.behavior.setPeekHeight(peekHeight);
        sheet.requestLayout(); }
}
