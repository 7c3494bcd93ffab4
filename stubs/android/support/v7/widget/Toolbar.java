// Stand-in for the support library's Toolbar: the framework Toolbar, with b(int) = inflateMenu and the listener's three names.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public interface c extends android.widget.Toolbar.OnMenuItemClickListener {
    }

    public interface c_2 extends c {
    }

    public interface OnMenuItemClickListener extends c {
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** inflateMenu */
    public void b(int menuId) {
        inflateMenu(menuId);
    }
}
