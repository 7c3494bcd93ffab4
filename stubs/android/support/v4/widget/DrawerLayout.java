// Stand-in for the support library's DrawerLayout: a FrameLayout whose child with a start/end layout_gravity is the drawer, shown when open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (side(((LayoutParams) getChildAt(i).getLayoutParams()).gravity) != 0) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    /** Gravity.LEFT or Gravity.RIGHT for a drawer's gravity, else 0. */
    private int side(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return gravity != -1 && (side == Gravity.LEFT || side == Gravity.RIGHT) ? side : 0;
    }

    private View drawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childSide = side(((LayoutParams) child.getLayoutParams()).gravity);
            if (childSide != 0 && childSide == side(gravity)) {
                return child;
            }
        }
        return null;
    }

    public void closeDrawer(int gravity) {
        View drawer = drawer(gravity);
        // A gravity with no drawer is ignored here, while the library throws
        // IllegalArgumentException. Opening and closing are also instant, with no slide.
        if (drawer != null) {
            drawer.setVisibility(GONE);
        }
    }

    public void openDrawer(int gravity) {
        View drawer = drawer(gravity);
        if (drawer != null) {
            drawer.setVisibility(VISIBLE);
            drawer.bringToFront();
        }
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = drawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }
}
