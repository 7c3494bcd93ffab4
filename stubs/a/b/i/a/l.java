// Stand-in for the support library's AlertDialog (shrunk name): its builder a_2 shows a framework AlertDialog.
package a.b.i.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertController;

public class l {
    public static class a_2 {
        public final AlertController.a_2 a_5 = new AlertController.a_2();
        private final Context context;
        // positive, negative, neutral
        private final CharSequence[] buttonTexts = new CharSequence[3];
        private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
        private int itemsId;
        private int checkedItem;
        private DialogInterface.OnClickListener itemListener;

        public a_2(Context context) {
            this.context = context;
        }

        /** setTitle */
        public a_2 b(int titleId) {
            a_5.f = context.getText(titleId);
            return this;
        }

        /** setMessage */
        public a_2 a(int messageId) {
            a_5.h = context.getText(messageId);
            return this;
        }

        /** setPositiveButton */
        public a_2 c(int textId, DialogInterface.OnClickListener listener) {
            return button(0, textId, listener);
        }

        /** setNegativeButton */
        public a_2 a(int textId, DialogInterface.OnClickListener listener) {
            return button(1, textId, listener);
        }

        /** setNeutralButton */
        public a_2 b(int textId, DialogInterface.OnClickListener listener) {
            return button(2, textId, listener);
        }

        private a_2 button(int which, int textId, DialogInterface.OnClickListener listener) {
            buttonTexts[which] = context.getText(textId);
            buttonListeners[which] = listener;
            return this;
        }

        public a_2 setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            this.itemsId = itemsId;
            this.checkedItem = checkedItem;
            this.itemListener = listener;
            return this;
        }

        /** show: builds and shows a framework AlertDialog from the collected parameters. */
        public android.app.AlertDialog b() {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context)
                    .setTitle(a_5.f)
                    .setIcon(a_5.c)
                    .setMessage(a_5.h)
                    .setPositiveButton(buttonTexts[0], buttonListeners[0])
                    .setNegativeButton(buttonTexts[1], buttonListeners[1])
                    .setNeutralButton(buttonTexts[2], buttonListeners[2]);
            if (a_5.z != null) {
                builder.setView(a_5.z);
            } else if (a_5.y != 0) {
                builder.setView(a_5.y);
            }
            if (itemsId != 0) {
                builder.setSingleChoiceItems(itemsId, checkedItem, itemListener);
            }
            return builder.show();
        }
    }
}
