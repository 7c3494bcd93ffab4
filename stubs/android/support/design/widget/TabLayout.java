// Stand-in for the design library's TabLayout: a row of text tabs; a click or f_2.a() selects a tab and tells the listeners.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    private final List<f_2> tabs = new ArrayList<>();
    private final List<c_2> listeners = new ArrayList<>();
    private f_2 selected;

    /** OnTabSelectedListener: a selected, b unselected, c reselected. */
    public interface c_2 {
        void a(f_2 tab);

        void b(f_2 tab);

        void c(f_2 tab);
    }

    /** Tab; d is its position. */
    public class f_2 {
        public int d = -1;
        final TextView view = new TextView(getContext());

        f_2() {
            view.setGravity(Gravity.CENTER);
            view.setPadding(12, 24, 12, 24);
            view.setOnClickListener(v -> a());
        }

        /** setText */
        public f_2 a(CharSequence text) {
            view.setText(text);
            return this;
        }

        /** select */
        public void a() {
            select(this);
        }
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** newTab */
    public f_2 d() {
        return new f_2();
    }

    /** addTab; the first tab added becomes the selected one. */
    public void a(f_2 tab) {
        tab.d = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tab.view.setAlpha(0.6f);
        if (selected == null) {
            select(tab);
        }
    }

    /** addOnTabSelectedListener */
    public void a(c_2 listener) {
        listeners.add(listener);
    }

    /** getTabAt */
    public f_2 c(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selected != null ? selected.d : -1;
    }

    private void select(f_2 tab) {
        f_2 previous = selected;
        if (previous == tab) {
            for (c_2 listener : new ArrayList<>(listeners)) {
                listener.c(tab);
            }
            return;
        }
        selected = tab;
        if (previous != null) {
            previous.view.setSelected(false);
            previous.view.setAlpha(0.6f);
            for (c_2 listener : new ArrayList<>(listeners)) {
                listener.b(previous);
            }
        }
        tab.view.setSelected(true);
        tab.view.setAlpha(1f);
        for (c_2 listener : new ArrayList<>(listeners)) {
            listener.a(tab);
        }
    }
}
