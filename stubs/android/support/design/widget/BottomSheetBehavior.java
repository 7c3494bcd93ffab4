// Stand-in for the design library's BottomSheetBehavior: places its sheet at the bottom of the CoordinatorLayout by state and peek height; a vertical swipe collapses or expands it.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private static final int STATE_EXPANDED = 3;
    private static final int STATE_COLLAPSED = 4;
    private static final int STATE_HIDDEN = 5;

    /** Both callbacks have empty bodies; the app overrides those it needs. */
    public abstract static class BottomSheetCallback {
        public void onStateChanged(View bottomSheet, int newState) {
        }

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private int state = STATE_COLLAPSED;
    private int peekHeight;
    private BottomSheetCallback callback;
    private CoordinatorLayout parent;
    private View sheet;
    private float downY;

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        peekHeight = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    /** Collapsed, expanded or hidden; other values are ignored. */
    public void setState(int newState) {
        if (newState != state && newState >= STATE_EXPANDED && newState <= STATE_HIDDEN) {
            state = newState;
            place();
            if (callback != null && sheet != null) {
                // The offset is reported once per state change, as 1, 0 or -1, unlike the design
                // library, which reports each step while the sheet moves.
                callback.onSlide(sheet, state == STATE_EXPANDED ? 1f : state == STATE_COLLAPSED ? 0f : -1f);
                callback.onStateChanged(sheet, state);
            }
        }
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = Math.max(0, peekHeight);
        place();
    }

    @Override
    void onLayoutChild(CoordinatorLayout parent, View child) {
        if (sheet == null) {
            child.setOnTouchListener(this::onSheetTouch);
        }
        this.parent = parent;
        this.sheet = child;
        place();
    }

    /** A swipe down on the sheet collapses it, a swipe up expands it. */
    private boolean onSheetTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(event.getRawY() - downY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
            setState(event.getRawY() > downY ? STATE_COLLAPSED : STATE_EXPANDED);
        }
        return true;
    }

    /** Moves the sheet so that all of it, its peek height or none of it shows above the parent's bottom. */
    private void place() {
        if (sheet == null) {
            return;
        }
        int height = parent.getHeight();
        int top = state == STATE_EXPANDED ? Math.max(0, height - sheet.getHeight())
                : state == STATE_COLLAPSED ? height - Math.min(peekHeight, sheet.getHeight()) : height;
        sheet.offsetTopAndBottom(top - sheet.getTop());
    }
}
