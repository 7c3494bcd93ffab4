// Stand-in for the support library's AppCompatImageView (shrunk name): a plain framework ImageView.
package a.b.i.g;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class t extends ImageView {
    public t(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
