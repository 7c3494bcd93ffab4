// Stand-in for the support library's AlertController: only its AlertParams, filled by the dialog builders.
package android.support.v7.app;

import android.view.View;

public class AlertController {
    public static class AlertParams {
        public int mIconId;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public int mViewLayoutResId;
        public View mView;
        public boolean mViewSpacingSpecified;
    }
}
