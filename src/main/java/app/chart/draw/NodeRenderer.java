package app.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;

import java.util.LinkedList;

import app.main.core.AppSettings;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.Person;

/**
 * Renders a single node in the chart.
 * Draws the arc segment, fill, label text, and status indicators.
 */
public class NodeRenderer {

    public final ChartConfig config;
    public final int chartType;
    public final boolean allowUpDownText;
    public final TextFitter textFitter;
    public final Paint fillPaint = new Paint();
    public final Paint strokePaint = new Paint();
    public final Paint statusPaint = new Paint();

    public NodeState nodeState;
    public Canvas canvas;
    public ViewTransform viewport;
    public Person selectedPerson;
    public Path arcPath, labelPath;
    public float ringWidth, outerRadius;
    public float midRadius, innerRadius;
    public float scaledMidRadius, scaledInnerRadius;
    public float cosStart, cosEnd;
    public float sinStart, sinEnd;
    public double cosMid, sinMid;
    public double startAngleDeg, sweepAngleDeg;
    public float labelWidth, labelHeight;
    public boolean highlighted;

    public final Path textPath = new Path();
    public final Path sidePath = new Path();
    public final Path fullCirclePath = new Path();
    public final Path ringPath = new Path();

    public NodeRenderer(Context context, ChartConfig config, int chartType) {
        this.config = config;
        this.chartType = chartType;

        strokePaint.setColor(chartType == 0 || chartType == 1 ? ContextCompat.getColor(context, R.color.detailsAndLines) : Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        statusPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStyle(Paint.Style.FILL);

        textFitter = new TextFitter(this.config, this.chartType);
        allowUpDownText = AppSettings.preferences.getBoolean("pref_allow_updown_text", false);
    }

    /**
     * Renders a single node.
     * The nodeLevels array must be populated before calling this method.
     *
     * @param canvas canvas to draw on
     * @param nodeState the node to render
     * @param nodeLevels ring data for all generations
     * @param person person drawn in the node
     * @param selectedPersons list of multi-selected persons
     * @param forPortrait not used
     * @param viewport current viewport transform
     */
    public void render(Canvas canvas, NodeState nodeState, SectorLayout.Ring[] nodeLevels,
                Person person, LinkedList<Person> selectedPersons,
                boolean forPortrait, ViewTransform viewport) {
        this.nodeState = nodeState;
        this.canvas = canvas;
        // Ring.outerRadius is the outer edge and Ring.width the ring's thickness. All geometry
        // below depends on that pairing.
        this.outerRadius = nodeLevels[nodeState.generation].outerRadius;
        this.ringWidth = nodeLevels[nodeState.generation].width;
        this.viewport = viewport;
        this.innerRadius = outerRadius - ringWidth;
        // This subtracts half the ring width from the outer radius. It is used for the node
        // center and for the curved label arc.
        this.midRadius = outerRadius - ringWidth / 2f;
        // The radius times the sweep in radians gives the arc length at that radius, and this is
        // used as the available label width.
        this.scaledMidRadius = midRadius * nodeState.sweepAngle;
        this.scaledInnerRadius = innerRadius * nodeState.sweepAngle;

        cosStart = (float) Math.cos(nodeState.startAngle);
        cosMid = Math.cos(nodeState.startAngle + nodeState.sweepAngle / 2);
        cosEnd = (float) Math.cos(nodeState.startAngle + nodeState.sweepAngle);
        sinStart = (float) Math.sin(nodeState.startAngle);
        sinMid = Math.sin(nodeState.startAngle + nodeState.sweepAngle / 2);
        sinEnd = (float) Math.sin(nodeState.startAngle + nodeState.sweepAngle);

        startAngleDeg = Math.toDegrees(nodeState.startAngle);
        sweepAngleDeg = Math.toDegrees(nodeState.sweepAngle);

        // A node rounding to a full circle has no middle angle that means anything. Its center is
        // placed straight above the origin instead.
        if (Math.round(sweepAngleDeg) == 360) {
            nodeState.centerX = 0;
            nodeState.centerY = -midRadius;
        } else {
            nodeState.centerX = (float) (midRadius * cosMid);
            nodeState.centerY = (float) (midRadius * sinMid);
        }

        RectF outerRect = new RectF(-outerRadius, -outerRadius, outerRadius, outerRadius);
        RectF ringRect = new RectF(-innerRadius, -innerRadius, innerRadius, innerRadius);

        // Draw the arc path
        if (Math.round(sweepAngleDeg) == 360) {
            fullCirclePath.rewind();
            // The full circle is made of two closed arcs with no connecting lines, and the inner
            // arc runs backwards.
            fullCirclePath.addArc(outerRect, (float) startAngleDeg, (float) sweepAngleDeg);
            fullCirclePath.addArc(ringRect, (float) (startAngleDeg + sweepAngleDeg), (float) -sweepAngleDeg);
            arcPath = fullCirclePath;
        } else {
            ringPath.rewind();
            ringPath.addArc(outerRect, (float) startAngleDeg, (float) sweepAngleDeg);
            // The inner arc is drawn with radius innerRadius. The connecting lines use the same
            // radius so that the outline closes.
            ringPath.lineTo(cosEnd * innerRadius, sinEnd * innerRadius);
            ringPath.addArc(ringRect, (float) (startAngleDeg + sweepAngleDeg), (float) -sweepAngleDeg);
            ringPath.lineTo(cosStart * outerRadius, sinStart * outerRadius);
            arcPath = ringPath;
        }

        // Prepare label path for text drawing
        if (nodeState.generation > config.generationLimit) {
            // No path needed for beyond generation limit
        } else if (scaledMidRadius > ringWidth || nodeState.generation == 1 || Math.round(sweepAngleDeg) == 360) {
            // Curved text on arc
            textPath.rewind();
            labelWidth = nodeState.generation > 4 ? scaledInnerRadius : scaledMidRadius;
            labelHeight = ringWidth;
            RectF midRect = new RectF(-midRadius, -midRadius, midRadius, midRadius);

            if (nodeState.generation != 1 && Math.round(sweepAngleDeg) != 360) {
                double rotationDeg = startAngleDeg - viewport.rotation;
                // The angle is relative to the viewport rotation, so text flips based on where it
                // appears on screen. A negative remainder, when the viewport rotation is larger
                // than the start angle, is moved into 0 to 360.
                float textRotation = ((float) (rotationDeg + sweepAngleDeg / 2) % 360 + 360) % 360;

                if (!allowUpDownText && textRotation < 180) {
                    // For the lower half on screen, the arc is traced backwards so the text is not
                    // drawn upside down. Setting allowUpDownText turns this flip off.
                    textPath.addArc(midRect, (float) (startAngleDeg + sweepAngleDeg), (float) -sweepAngleDeg);
                } else {
                    textPath.addArc(midRect, (float) startAngleDeg, (float) sweepAngleDeg);
                }
            } else {
                // This uses 359 degrees rather than 360, starting at the bottom, which gives
                // drawTextOnPath an open path.
                textPath.addArc(midRect, 90, 359);
            }
            labelPath = textPath;
        } else {
            // Radial text for narrow sectors
            sidePath.rewind();
            labelWidth = ringWidth;
            labelHeight = scaledInnerRadius;
            double rotationDeg = startAngleDeg - viewport.rotation;
            float textRotation = ((float) (rotationDeg + sweepAngleDeg / 2) % 360 + 360) % 360;

            // In the right half the text runs outward, and in the left half it runs inward, so it
            // reads left to right.
            if (!allowUpDownText && (textRotation > 270 || textRotation < 90)) {
                sidePath.moveTo((float) (cosMid * innerRadius), (float) (sinMid * innerRadius));
                sidePath.lineTo((float) (cosMid * outerRadius), (float) (sinMid * outerRadius));
            } else {
                sidePath.moveTo((float) (cosMid * outerRadius), (float) (sinMid * outerRadius));
                sidePath.lineTo((float) (cosMid * innerRadius), (float) (sinMid * innerRadius));
            }
            labelPath = sidePath;
        }

        // Determine node state for styling
        boolean isMultiSelected = selectedPersons != null && selectedPersons.contains(person);
        // If the node's person is null, this call throws an exception.
        boolean isSelected = nodeState.person.equals(selectedPerson);

        // Setup text paint
        textFitter.textPaint.setTextSize(textFitter.config.textSize);

        boolean hasMatchColor = person.matchColor != Color.TRANSPARENT &&
                person.matchColor != AppSettings.noMatchColor;
        boolean hasDistColor = config.showDistanceColor && person.distColor != Color.TRANSPARENT;
        boolean hasPedigreeCollapse = config.markPedigreeCollapse && person.isPedigreeCollapse();
        boolean hasSwapPerson = person.swapPerson != null && person.swapPerson.matchColor != Color.TRANSPARENT;

        // A node whose swap person has a match color is never highlighted, no matter whether it is
        // selected or matched.
        highlighted = !hasSwapPerson && (isSelected || isMultiSelected || hasMatchColor || hasDistColor || hasPedigreeCollapse);

        // Set text color
        if (chartType == 2) {
            if (isSelected) {
                textFitter.textPaint.setColor(AppSettings.selectedDarkTextColor);
            } else if (hasMatchColor) {
                textFitter.textPaint.setColor(Color.WHITE);
            } else {
                textFitter.textPaint.setColor(Color.GRAY);
            }
        } else if (hasSwapPerson) {
            if (isSelected) {
                textFitter.textPaint.setColor(AppSettings.chartTextColorSelectedMerged);
            } else {
                textFitter.textPaint.setColor(AppSettings.chartTextColor);
            }
        } else if (hasMatchColor) {
            if (isSelected) {
                textFitter.textPaint.setColor(AppSettings.chartTextColorSelectedMerged);
            } else {
                textFitter.textPaint.setColor(Color.WHITE);
            }
        } else if (isSelected) {
            textFitter.textPaint.setColor(Color.BLACK);
        } else {
            textFitter.textPaint.setColor(AppSettings.chartTextColor);
        }

        // Set fill color
        if (highlighted) {
            // The branches are in priority order. The first one that applies sets the fill color,
            // and later conditions are ignored.
            if (isMultiSelected && nodeState.generation == 1) {
                fillPaint.setColor(AppSettings.teal500);
                applyDimming(true);
            } else if (hasMatchColor) {
                fillPaint.setColor(person.matchColor);
                // A selected node that has a match color is dimmed only outside fan mode.
                applyDimming(!isSelected || !config.fanMode);
            } else if (isSelected) {
                fillPaint.setColor(Color.YELLOW);
                applyDimming(!config.fanMode);
            } else if (isMultiSelected) {
                fillPaint.setColor(AppSettings.teal500);
                applyDimming(true);
            } else if (hasDistColor) {
                fillPaint.setColor(person.distColor);
                // A white distance fill would hide the usual white or gray text, so the text is
                // made black.
                if (person.distColor == Color.WHITE) {
                    textFitter.textPaint.setColor(Color.BLACK);
                }
            } else if (hasPedigreeCollapse) {
                fillPaint.setColor(person.getPcColor());
                applyDimming(true);
            }
        }

        // Set status color
        statusPaint.setColor(ChartConfig.getStatusColor(person));

        // Draw the node
        if (highlighted) {
            canvas.drawPath(arcPath, fillPaint);
        }

        // Draw stroke (connection line)
        if (config.fanMode) {
            // Skip stroke if node is too thin
            if (scaledMidRadius > config.strokeWidth * 2) {
                canvas.drawPath(arcPath, strokePaint);
            }
        } else {
            canvas.drawPath(arcPath, strokePaint);
        }

        // Draw text
        if (nodeState.generation <= config.generationLimit) {
            // A hidden match color hides the name but still leaves the fill and outline.
            if (person.matchColor != AppSettings.noMatchColor) {
                textFitter.drawText(canvas, labelPath, person.name, labelWidth, labelHeight);
            }
        }

        // Draw status indicator
        if (config.fanMode) {
            canvas.drawCircle(nodeState.centerX, nodeState.centerY, config.strokeWidth, statusPaint);
        }
    }

    /**
     * Applies dimming to the fill color for chart type 2.
     * @param condition if true, apply dimming
     */
    public final void applyDimming(boolean condition) {
        if (condition && chartType == 2) {
            fillPaint.setAlpha(96);
        }
    }
}
