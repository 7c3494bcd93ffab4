/*
 * Draws a vertical color legend: a hue spectrum matching the colors given to persons by distance,
 * a grey dot for each distinct person distance on a base-2 log scale, and reference lines labelled
 * at powers of two kilometres. setData fills the dot set, sets each Person.distColor and triggers
 * a redraw. onMeasure supplies the usable height that onDraw relies on.
 */
package no.landalix.rootsmap.theFragment;

import a.b.i.a.C;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.main.core.AppSettings;
import app.chart.draw.ChartConfig;

import java.util.HashSet;
import java.util.List;

import no.landalix.rootsmap.model.Person;

public class ColorScale extends View {

    public final Paint textPaint = new Paint();
    public final Paint linePaint = new Paint();
    /**
     * Distances in metres; equal distances collapse into one entry, so they draw a single dot.
     */
    public final HashSet<Float> distances;
    public final int leftPadding;
    public final int topPadding;
    /**
     * Fixed width: both horizontal paddings plus the measured width of "2000 " in the label paint.
     * onMeasure reports it whatever the width spec says.
     */
    public final int width;
    public final float dotRadius;
    public final float maxDistance;
    /**
     * Doublings from 1 km to maxDistance; for example 16000 m gives log2(16) = 4, and 1000 m gives
     * 0.
     */
    public final float maxLog;
    /**
     * Count of one-doubling intervals drawn; stays 0 until setData runs.
     */
    public float lineCount;
    public int height;

    public ColorScale(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        dotRadius = ChartConfig.dpToPx(1.5f, context);

        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                AppSettings.preferences.getInt("pref_chart_text_size", 12), context.getResources().getDisplayMetrics()));
        textPaint.setColor(0xffffffff);
        leftPadding = getPaddingLeft();
        width = leftPadding + getPaddingRight() + (int) textPaint.measureText("2000 ");
        topPadding = getPaddingTop();
        linePaint.setStyle(Paint.Style.STROKE);

        distances = new HashSet<Float>();

        // The layout editor preview uses a fixed 1000 m instead of reading AppSettings.
        if (isInEditMode()) {
            maxDistance = 1000;
        } else {
            maxDistance = AppSettings.maxDistance;
        }
        maxLog = (float) log2(maxDistance / 1000);
    }

    private void setDistanceColor(Person person) {
        // Beyond the maximum, a person gets white, which lies outside the spectrum.
        if (person.distanceM > maxDistance) {
            person.distColor = Color.WHITE;

        } else {
            float hue;

            //Logarithmic scale
            if (person.distanceM < 1000) {
                // Under 1 km the hue is pinned to the start of the range, so log2 of a fraction
                // never yields a negative hue; 0 remaps to 345.
                hue = remapHue(0);
            } else {
                // Example with maxLog 4 and 4000 m: log2(4) = 2, 2 / 4 * 360 = 180, remapped to
                // 180 * 330 / 360 + 345 - 360 = 150.
                hue = (float) (log2(person.distanceM / 1000) / maxLog) * 360;
                hue = remapHue(hue);
            }
            person.distColor =
                    C.hsvToColor(hue, AppSettings.colorSaturation, AppSettings.colorValue);
        }
    }

    /**
     * Base-2 logarithm as a ratio of natural logs; 0 gives negative infinity.
     */
    public final double log2(double input) {
        return Math.log(input) / Math.log(2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fill style is needed for the padding rectangle and the dots; the constructor left it as
        // stroke.
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, width, topPadding, linePaint);

        // Width 0 draws hairlines, one pixel per spectrum row.
        linePaint.setStrokeWidth(0.0f);
        // draw the background spectrum
        for (int y = 0; y < height; y++) {
            // Row y gets the same fraction-to-hue mapping as setDistanceColor. Because dots sit at
            // log2(d / 1 km) * height / maxLog, each dot lands on the row of its person's color.
            float hue = y * 360f / height;
            hue = remapHue(hue);

            linePaint.setColor(C.hsvToColor(hue, AppSettings.colorSaturation, AppSettings.colorValue));
            canvas.drawLine(0, topPadding + y, width, topPadding + y, linePaint);
        }

        // Before setData, 6 intervals are assumed.
        if (lineCount == 0) {
            lineCount = 6;
        }

        // Pixels per doubling; a height of 600 with 4 intervals gives 150.
        float lineHeight = height / lineCount;

        // draw a small circle at each dot's position log curve
        linePaint.setColor(Color.GRAY);
        int xOffset = 0;
        for (Float distM : distances) {
            float x = width / 2 + xOffset;
            // For example, 4000 m with 150 px per doubling sits 300 px below the top padding.
            // Distances under 1 km give negative offsets.
            float y = topPadding + (float) (log2(distM / 1000) * lineHeight);
            canvas.drawCircle(x, y, dotRadius, linePaint);
            // Offsets run 0, 1, -2, 3, -4 px and so on, wrapped at 45% of the width, so dots
            // spread sideways yet stay inside the view.
            if (xOffset > 0) {
                xOffset++;
                xOffset = -(xOffset % (int) (width * 0.45f));
            } else {
                xOffset--;
                xOffset = (-xOffset) % (int) (width * 0.45f);
            }
        }

        // draw reference lines and text
        linePaint.setColor(AppSettings.grey500);
        textPaint.setColor(AppSettings.grey500);

        String linesText = "lineCount/" + lineCount;

        float step = 1;
        // Beyond 12 intervals only every second doubling is labelled, which keeps labels from
        // crowding.
        if (lineCount > 12) {
            step = 2;
        }
        for (float i = 0; i < lineCount; i += step) {
            canvas.drawLine(0, topPadding + i * lineHeight, width, topPadding + i * lineHeight, linePaint);
            // Line i is labelled 2^i km; i = 0 gives "1 km" at the top. The text sits 2 px above
            // its line.
            canvas.drawText(String.valueOf((int) Math.pow(2, i)) + " km", leftPadding,
                    topPadding + i * lineHeight - 2, textPaint);
        }
        // The bottom label shows the maximum as a float in km, so 16000 m reads "16.0 km".
        canvas.drawText(String.valueOf(maxDistance / 1000) + " km", leftPadding,
                topPadding + height - 2, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height excludes vertical padding, but the full spec height is reported, so the
        // spectrum fills the space between the paddings.
        height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
    }

    public void setData(List<Person> persons, float maxDistance) {
        // With lineCount equal to maxLog, the last interval ends exactly at the spectrum's bottom.
        lineCount = maxLog;
        distances.clear();
        for (Person person : persons) {
            distances.add(person.distanceM);
            setDistanceColor(person);
        }
        invalidate();
    }

    /**
     * Squeezes 0..360 into 330 degrees starting at 345, wrapping past 360: 0 becomes 345 and 360
     * becomes 315. The 315..345 band stays unused, so both ends of the scale look different.
     */
    public final float remapHue(float hue) {
        float rangeWidth = 330;
        float rangeStart = 345;
        hue = hue * rangeWidth / 360;
        hue += rangeStart;
        if (hue > 360) {
            hue -= 360;
        }
        return hue;
    }
}
