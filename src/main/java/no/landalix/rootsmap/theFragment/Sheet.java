/*
 * Turns a LinearLayout into a bottom sheet by taking the BottomSheetBehavior from its
 * CoordinatorLayout parent. The sheet's starting state comes from the ChartFragment's state.
 * Visibility changes are posted to run later on the view's queue.
 */
package no.landalix.rootsmap.theFragment;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.chart.panel.ActionHandler;
import app.chart.panel.ChartFragment;
import app.chart.panel.SheetCallback;
import app.chart.panel.SheetLayoutRunnable;

public class Sheet extends LinearLayout {
    public BottomSheetBehavior behavior;
    public ActionHandler handler;

    public Sheet(Context context) {
        super(context, null, 0);
    }

    public Sheet(Context context, AttributeSet attributeset) {
        super(context, attributeset, 0);
    }

    public Sheet(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
    }

    /**
     * The view's layout params must be CoordinatorLayout.LayoutParams holding a
     * BottomSheetBehavior, or an IllegalArgumentException is thrown. The handler is cast to
     * ChartFragment, whose state.maxDepth becomes the starting sheet state.
     */
    public void attach(View view, ActionHandler handler) {
        view.getContext();
        this.handler = handler;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (!(layoutParams instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        } else {
            CoordinatorLayout.Behavior current = ((CoordinatorLayout.LayoutParams) layoutParams).mBehavior;
            if (!(current instanceof BottomSheetBehavior)) {
                throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
            } else {
                behavior = (BottomSheetBehavior) current;
                behavior.setState(((ChartFragment) this.handler).state.maxDepth);
                behavior.setBottomSheetCallback(new SheetCallback(this));
            }
        }
    }

    public void setSheetVisible(boolean visible) {
        // Posting defers the change until after current layout passes; SheetLayoutRunnable
        // receives this sheet and the flag.
        this.post(new SheetLayoutRunnable(this, visible));
    }
}
