// Stand-in for MaterialFilePicker's FilePickerActivity: the picker UI is not rebuilt, so it just finishes; tests hand in its result.
package com.nbsp.materialfilepicker.ui;

import android.app.Activity;
import android.os.Bundle;

public class FilePickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
