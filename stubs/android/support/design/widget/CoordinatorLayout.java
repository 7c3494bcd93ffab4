// Stand-in for the design library's CoordinatorLayout: a FrameLayout whose children may carry a Behavior (layout_behavior) that places them.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Children are laid out as a FrameLayout lays them out, and only then does each behavior move its
 * child. The library class instead lets onLayoutChild take over the child's layout, and that
 * method returns a boolean.
 */
public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).mBehavior != null) {
                ((LayoutParams) child.getLayoutParams()).mBehavior.onLayoutChild(this, child);
            }
        }
    }

    public abstract static class Behavior<V extends View> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }

        /** Called after every layout of the parent, to place the child. */
        void onLayoutChild(CoordinatorLayout parent, View child) {
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        /** The behavior, made from the class named by the layout_behavior attribute. */
        public Behavior mBehavior;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("layout_behavior".equals(attrs.getAttributeName(i))) {
                    int resId = attrs.getAttributeResourceValue(i, 0);
                    String name = resId != 0 ? context.getString(resId) : attrs.getAttributeValue(i);
                    // Here a class name with no dot is used as written, while the library puts its
                    // own package in front of such a name.
                    if (name.startsWith(".")) {
                        name = context.getPackageName() + name;
                    }
                    try {
                        mBehavior = (Behavior) Class.forName(name).getConstructor(Context.class, AttributeSet.class)
                                .newInstance(context, attrs);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("no behavior " + name, e);
                    }
                }
            }
        }
    }
}
