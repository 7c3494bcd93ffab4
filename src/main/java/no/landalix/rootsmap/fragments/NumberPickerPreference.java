/*
 * Integer preference edited in a dialog holding a NumberPicker whose bounds come from XML
 * attributes. The framework builds the picker in onCreateDialogView, then onBindDialogView applies
 * the bounds and the stored value. onDialogClosed saves the picked value and shows it as the
 * summary, but only after OK and the change listener's approval. onSetInitialValue stores and
 * shows the starting value, and onBindView restyles the title and summary labels.
 */
package no.landalix.rootsmap.fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import no.landalix.rootsmap.R;

public class NumberPickerPreference extends DialogPreference {
    public final int minValue;
    public final int maxValue;

    /**
     * Set only in onCreateDialogView, so it is null until the dialog is first built; the bind and
     * close callbacks both read it.
     */
    public NumberPicker picker;

    public NumberPickerPreference(final Context context, final AttributeSet attr) {
        this(context, attr, 0);
    }

    public NumberPickerPreference(final Context context, final AttributeSet attr, final int defStyle) {
        super(context, attr, defStyle);

        // Set dialog: add OK and Cancel buttons
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);

        // Get xml custom attributes
        final TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.NumberPickerPreference, 0, 0);

        // Bounds come from custom XML attributes; max defaults to 5 and min to 0 when the
        // attribute is absent.
        maxValue = typedArray.getInt(R.styleable.NumberPickerPreference_maxValue, 5);
        minValue = typedArray.getInt(R.styleable.NumberPickerPreference_minValue, 0);

        // Done with the TypedArray, must be recycled.
        typedArray.recycle();
    }

    @Override
    public void onBindDialogView(final View v) {
        super.onBindDialogView(v);

        // Set parameters
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        // Falls back to 0 when nothing has been stored yet.
        final int oldPrefValue = getPersistedInt(0);
        picker.setValue(oldPrefValue);
        // With wrapping off, scrolling stops at minValue and maxValue instead of cycling round.
        picker.setWrapSelectorWheel(false);
    }

    @Override
    public void onBindView(final View v) {
        super.onBindView(v);
        // Start customizing the labels
        // =====================================================
        final TextView lblTitle = (TextView) v.findViewById(android.R.id.title);
        if (lblTitle != null) {
            // Multi-line so a long title is not cut to one line.
            lblTitle.setSingleLine(false);
            lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // this is where we add our customized padding
            lblTitle.setPadding(16, 0, 0, 0);
        }

        final TextView lblSummary = (TextView) v.findViewById(android.R.id.summary);
        if (lblSummary != null) {
            // this is where we add our customized padding
            lblSummary.setPadding(16, 0, 0, 0);
        }
        // End customizing the labels
        // ======================================================
    }

    @Override
    public View onCreateDialogView() {
        picker = new NumberPicker(getContext());
        return picker;
    }

    @Override
    public void onDialogClosed(final boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            final int value = picker.getValue();
            // A listener returning false discards the pick: nothing is stored and the summary
            // stays as it was.
            if (callChangeListener(value)) {
                persistInt(value);
                setSummary(String.valueOf(value));
            }
        }
    }

    @Override
    public Object onGetDefaultValue(final TypedArray ta, final int index) {
        // Reads the XML default as an int, or 0 when it can't be read as one.
        return ta.getInt(index, 0);
    }

    @Override
    public void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {
        final int value;
        // When restoring, a stored value wins over the default; with no default given, the
        // fallback is 0.
        if (restoreValue) {
            if (defaultValue == null) {
                value = getPersistedInt(0);
            } else {
                value = getPersistedInt((Integer) defaultValue);
            }
        } else {
            value = (Integer) defaultValue;
        }
        // Stored in both branches so the persisted value matches the summary; e.g. a default of 3
        // with nothing restored stores 3 and shows "3".
        persistInt(value);
        setSummary(String.valueOf(value));
    }
}
