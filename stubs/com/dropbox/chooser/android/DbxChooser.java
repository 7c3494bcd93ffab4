// Stand-in for the Dropbox Chooser SDK: asks the Dropbox app for a file; the result comes back as Bundles.
package com.dropbox.chooser.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

public class DbxChooser {
    /** The Intent extra holding the chosen files, one Bundle each ("uri", "name", ...). */
    public static final String EXTRA_RESULTS = "EXTRA_CHOOSER_RESULTS";

    public enum ResultType {
        /**
         * Only the preview-link type exists here; the SDK also has DIRECT_LINK and FILE_CONTENT.
         */
        PREVIEW_LINK("com.dropbox.android.intent.action.GET_PREVIEW");

        final String action;

        ResultType(String action) {
            this.action = action;
        }
    }

    private final String appKey;
    private ResultType resultType = ResultType.PREVIEW_LINK;

    public DbxChooser(String appKey) {
        this.appKey = appKey;
    }

    public DbxChooser forResultType(ResultType type) {
        resultType = type;
        return this;
    }

    /** Throws ActivityNotFoundException when no Dropbox app is installed. */
    public void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(resultType.action).putExtra("EXTRA_APP_KEY", appKey);
        activity.startActivityForResult(intent, requestCode);
    }

    public static class Result {
        private final Intent intent;

        public Result(Intent intent) {
            this.intent = intent;
        }

        /** The chosen files; empty when there are none. */
        public Bundle[] a() {
            Parcelable[] results = intent.getParcelableArrayExtra(EXTRA_RESULTS);
            if (results == null) {
                return new Bundle[0];
            }
            Bundle[] files = new Bundle[results.length];
            for (int i = 0; i < results.length; i++) {
                files[i] = (Bundle) results[i];
            }
            return files;
        }
    }
}
