// Stand-in for the design library's NavigationView: header views, then one row per item of its menu; a row click calls the listener.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu is read once, at inflation, and rows never show a checked state. The library class
 * updates its rows when the menu changes and can check items.
 */
public class NavigationView extends LinearLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private final List<View> headers = new ArrayList<>();
    private OnNavigationItemSelectedListener listener;

    /** The menu comes from an attribute named "menu"; headers are the "headerLayout" attribute's layout and the XML children. */
    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menu = new PopupMenu(context, this).getMenu();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            int resId = attrs.getAttributeResourceValue(i, 0);
            if (resId != 0 && "menu".equals(attrs.getAttributeName(i))) {
                new MenuInflater(context).inflate(resId, menu);
            } else if (resId != 0 && "headerLayout".equals(attrs.getAttributeName(i))) {
                addView(LayoutInflater.from(context).inflate(resId, this, false));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            headers.add(getChildAt(i));
        }
        addRows(menu);
    }

    private void addRows(Menu menu) {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(2 * pad);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            addView(row);
            if (item.hasSubMenu()) {
                row.setAlpha(0.6f);
                addRows(item.getSubMenu());
            } else {
                // The listener's return value is ignored here, while the library marks a checkable
                // item as checked when the listener returns true.
                row.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onNavigationItemSelected(item);
                    }
                });
            }
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * An index out of range throws here, while the library gives null.
     */
    public View getHeaderView(int index) {
        return headers.get(index);
    }
}
