// Stand-in for the support library's AlertDialog: its Builder shows a framework AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Only a Builder is offered. In the library, AlertDialog is itself a dialog class, and its
 * Builder's show returns one.
 */
public class AlertDialog {
    public static class Builder {
        public final AlertController.AlertParams P = new AlertController.AlertParams();
        private final Context context;
        // positive, negative, neutral
        private final CharSequence[] buttonTexts = new CharSequence[3];
        private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
        private int itemsId;
        private int checkedItem;
        private DialogInterface.OnClickListener itemListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            P.mTitle = context.getText(titleId);
            return this;
        }

        public Builder setMessage(int messageId) {
            P.mMessage = context.getText(messageId);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return button(0, textId, listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return button(1, textId, listener);
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return button(2, textId, listener);
        }

        private Builder button(int which, int textId, DialogInterface.OnClickListener listener) {
            buttonTexts[which] = context.getText(textId);
            buttonListeners[which] = listener;
            return this;
        }

        public Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            this.itemsId = itemsId;
            this.checkedItem = checkedItem;
            this.itemListener = listener;
            return this;
        }

        /** Builds and shows a framework AlertDialog from the collected parameters. */
        public android.app.AlertDialog show() {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context)
                    .setTitle(P.mTitle)
                    .setIcon(P.mIconId)
                    .setMessage(P.mMessage)
                    .setPositiveButton(buttonTexts[0], buttonListeners[0])
                    .setNegativeButton(buttonTexts[1], buttonListeners[1])
                    .setNeutralButton(buttonTexts[2], buttonListeners[2]);
            if (P.mView != null) {
                builder.setView(P.mView);
            } else if (P.mViewLayoutResId != 0) {
                builder.setView(P.mViewLayoutResId);
            }
            if (itemsId != 0) {
                builder.setSingleChoiceItems(itemsId, checkedItem, itemListener);
            }
            return builder.show();
        }
    }
}
