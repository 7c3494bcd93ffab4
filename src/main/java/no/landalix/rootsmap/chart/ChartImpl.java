/*
 * Draws a chart of persons around the proband and turns touch gestures into panning, rotation,
 * selection and perspective changes. setUp must run first, because it creates the ancestor and
 * descendant configs. After that, update() picks a FanLayout or TreeLayout for the current
 * perspective and flags a rebuild. drawContent then lays the chart out again and replaces the
 * renderer lazily, before drawing the centre icon and every visible sector. onDown hit-tests the
 * press and records pressedCell, rotating and touchIgnored, which onScroll, onLongPress and
 * onSingleTap then read. getPortrait draws into an offscreen bitmap using the same layout, so it
 * forces a rebuild before the next screen draw.
 */
package no.landalix.rootsmap.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.chart.draw.ChartConfig;
import app.chart.draw.ChartController;
import app.chart.draw.FanLayout;
import app.chart.draw.NodeRenderer;
import app.chart.draw.NodeState;
import app.chart.draw.SectorLayout;
import app.chart.draw.TransformView;
import app.chart.draw.TreeLayout;
import app.main.core.AppSettings;
import app.chart.panel.Callback;
import app.chart.panel.ChartDetailPanel;
import app.chart.panel.ChartFragment;
import app.pedigree.merge.PedigreeFragment;
import app.pedigree.merge.TreeMerger;
import app.pedigree.merge.TreeView;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.Person;

/**
 * State of chart.
 */
public class ChartImpl extends TransformView implements ChartController {

    /**
     * Kept for building NodeRenderer and ChartConfig instances and for reading string resources.
     */
    public final Context context;
    /**
     * Stays null until the first update(), which creates a new layout whenever the perspective
     * changes.
     */
    public SectorLayout layout;
    /**
     * Always refers to either ancestorView or descendantView, and its viewport becomes transform.
     */
    public ChartConfig activeView;
    public ChartConfig ancestorView;
    public ChartConfig descendantView;
    public NodeRenderer nodeRenderer;
    public TreeView tree;
    public Callback controller;
    /**
     * Set by update() and getPortrait, and cleared by drawContent once it has laid out the chart
     * and created the renderer again.
     */
    public boolean needsRebuild;
    /**
     * Null until the first update(), and that null forces the first layout to be created.
     */
    public Project.TREE_PERSPECTIVE perspective;
    // view settings
    public boolean rotating;
    /**
     * Written only in onDown, and it gates long press, scroll, single tap and the result of
     * onTouchEvent.
     */
    public boolean touchIgnored;  // touch started outside the chart
    /**
     * The sector under the most recent press; onSingleTap acts on it without hit-testing again.
     */
    public NodeState pressedCell;
    public int overviewGenerationLimit;
    public int detailsGenerationLimit;
    /**
     * A value of zero makes getGenerationLimit fall back to overviewGenerationLimit or
     * detailsGenerationLimit.
     */
    public int ancestorGenerations;
    public int descendantGenerations;
    /**
     * Mode 2 gives a transparent background and, in fan mode, an origin moved toward the corner.
     */
    public int displayMode;
    public LinkedList<Person> selectedPersons;

    // Location of the view in the window
    public int windowOffsetX;
    /**
     * Filled in onSizeChanged and added to each origin, because touch handling maps raw screen
     * coordinates.
     */
    public int windowOffsetY;

    public ChartImpl(Context context) {
        super(context, null, 0);
        this.context = context;
    }

    public ChartImpl(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    public ChartImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void drawContent(Canvas canvas) {
        // The tree is read from the controller again on every draw, so a replaced model is picked
        // up without any extra call.
        tree = ((ChartFragment) controller).model;
        boolean mayDraw = true;
        // The layout preview only outlines the view in red; the four-float drawOval it uses
        // requires Lollipop or later.
        if (isInEditMode()) {
            Paint stroke = new Paint();
            stroke.setColor(Color.RED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawOval(0, 0, getWidth(), getHeight(), stroke);
            }
            mayDraw = false;
        }
        else if (nodeRenderer == null && !needsRebuild) {
            mayDraw = false;
            Log.e("ChartImpl", "drawOnCanvas/mChartCell is null");
        }
        else if (tree == null) {
            mayDraw = false;
            Log.e("ChartImpl", "drawOnCanvas/mRunning is null");
        }
        else if (((PedigreeFragment) tree).state == null || ((PedigreeFragment) tree).state.people == null) {
            mayDraw = false;
            Log.e("ChartImpl", "drawOnCanvas/mRegister is null");
        }
        else if (((PedigreeFragment) tree).state.proband == null) {
            mayDraw = false;
            Log.w("ChartImpl", "drawOnCanvas/proband is null");
        }

        if (mayDraw) {
            Person proband = ((PedigreeFragment) tree).state.proband;
            // Preferences are loaded before the layout and renderer are rebuilt, so both see the
            // current colour-scale and duplicate settings. The layout receives π and 2π.
            if (needsRebuild) {
                needsRebuild = false;
                activeView.loadPreferences(((ChartFragment) controller).colorScaleVisible,
                        ((ChartFragment) controller).hideDuplicates);
                layout.layout(proband, (float) Math.PI, (float) Math.PI * 2,
                        tree);
                nodeRenderer = new NodeRenderer(context, activeView, displayMode);
                if (displayMode != 2) {
                    setBackgroundColor(activeView.defaultLineColor);
                }
                else {
                    setBackgroundColor(Color.TRANSPARENT);
                }
            }
            // The selected person is copied on every frame so that a selection change shows on the
            // next invalidate.
            nodeRenderer.selectedPerson = ((ChartFragment) controller).state.selected;
            // Draw the center image first
            {
                Bitmap centerIcon;
                if (perspective.equals(Project.TREE_PERSPECTIVE.ANCESTOR))
                    centerIcon = AppSettings.ancIcon;
                else
                    centerIcon = AppSettings.dscIcon;

                // Offsetting by half the bitmap size centres the icon on the canvas origin.
                canvas.drawBitmap(centerIcon, -centerIcon.getWidth()/2, -centerIcon.getHeight()/2, null);
            }
            for (NodeState cell : layout.getSectors()) {
                if (!cell.hidden) {
                    // A zero-width sector is logged and skipped rather than drawn.
                    if (cell.sweepAngle == 0) {
                        Log.w("ChartImpl", "drawOnCanvas/cell widthRad is zero");
                    } else {
                        nodeRenderer.render(canvas, cell, layout.rings, cell.person,
                                selectedPersons, false, transform);
                    }
                }
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (!touchIgnored) {
            // Use all raw coordinates for calculations inside the chart
            float[] touchPoint = {event.getRawX(), event.getRawY()};
            inverseMatrix.mapPoints(touchPoint);
            NodeState node = layout.sectorAt(touchPoint[0], touchPoint[1]);

            if (node != null) {
                ((ChartFragment) controller).onChartPersonEvent(node);
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1,
                            MotionEvent e2, float distX, float distY) {
        if (touchIgnored) {
            return false;  // empty field in chart
        }
        if (rotating) {
            // Holds the current point and the previous point, found by subtracting the scroll
            // distance, so both can be mapped in one call.
            float[] touchPoint = new float[] {e2.getRawX(), e2.getRawY(),
                    e2.getRawX() - distX, e2.getRawY() - distY};
            inverseMatrix.mapPoints(touchPoint);
            float x = touchPoint[0], y = touchPoint[1];
            float prevX = touchPoint[2], prevY = touchPoint[3];

            // atan2 of cross over dot gives the signed angle between the two points about the
            // origin. For previous (1,0) and current (0,1), the cross is -1 and the dot is 0, so
            // the angle is -90° and rotation grows by 90.
            float angle = (float) Math.toDegrees(Math.atan2(x * prevY - y * prevX, x * prevX + y * prevY));
            transform.rotation -= angle;

            invalidate();
        }
        else {
            // GestureDetector reports the distance as previous minus current, so the chart moves
            // with the finger after the sign is flipped.
            pan(-distX, -distY);
        }

        return true;
    }

    private void setPanScaleRotation(ChartConfig config) {
        // From here on, transform is the viewport returned by the given config.
        transform = config.getViewport();
    }

    @Override
    public void reset() {
        // Both configs are reset, so the view that is not shown is also back at its defaults when
        // it is next chosen.
        ancestorView.resetLayout();
        descendantView.resetLayout();
        setPanScaleRotation(activeView);
    }

    @Override
    public boolean isFanMode() {
        return activeView.fanMode;
    }

    @Override
    public int getGenerationLimit() {
        int gens;
        // Fan mode uses the ancestor count, and a zero count falls back to the overview limit.
        // With ancestorGenerations 0 and the default preference, the result is 16.
        if (activeView.fanMode) {
            gens = ancestorGenerations;
            if (gens == 0)
                gens = overviewGenerationLimit;
        }
        else {
            gens = descendantGenerations;
            if (gens == 0)
                gens = detailsGenerationLimit;
        }

        return gens;
    }

    @Override
    public boolean applyScale(float scaleFactor) {
        float baseFactor = activeView.getViewport().minScale;

        // A scale is accepted only strictly within a factor of four of the viewport's base (minimum) scale. With a
        // base of 1.0, only values between 0.25 and 4 pass.
        return (scaleFactor < baseFactor * 4 && scaleFactor > baseFactor / 4.0f);
    }

    @Override
    public int getPeekGeneration() {
        return layout.maxGeneration;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        if (isInEditMode()) {
            // Nothing else to do in edit mode
            return;
        }

        // Compute the origin in relation to window coordinates
        int[] origin = new int[2];
        // The position in the window is added to each origin because touches are mapped from raw
        // screen coordinates.
        this.getLocationInWindow(origin);
        windowOffsetX = origin[0]; windowOffsetY = origin[1];

        // In mode 2 fan charts the origin sits a quarter of the shorter side in from the top-left.
        // An 800×1200 view at window offset (0,100) gets the origin (200,300).
        if (displayMode == 2 && isFanMode()) {
            // Origin at a quarter of the shorter side
            if (width < height) {
                ancestorView.setOrigin(windowOffsetX + width/4, windowOffsetY + width/4);
                descendantView.setOrigin(windowOffsetX + width/4, windowOffsetY + width/4);
            }
            else {
                ancestorView.setOrigin(windowOffsetX + height/4, windowOffsetY + height/4);
                descendantView.setOrigin(windowOffsetX + height/4, windowOffsetY + height/4);
            }
        }
        else {
            ancestorView.setOrigin(windowOffsetX + width/2, windowOffsetY + height/2);
            descendantView.setOrigin(windowOffsetX + width/2, windowOffsetY + height/2);
        }
        // Both configs receive the same origin, so switching perspective keeps the chart centre
        // where it is.
        setPanScaleRotation(activeView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        event.getActionMasked();

        // The event is consumed unless the touch began outside the chart.
        return !touchIgnored;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        ((ChartFragment) controller).noOp();
        
        // No layout exists before the first update(), so there is nothing to hit-test.
        if (layout == null) return false;
        // Use all raw coordinates for calculations inside the chart
        float[] touchPoint = {event.getRawX(), event.getRawY()};
        inverseMatrix.mapPoints(touchPoint);
        pressedCell = layout.sectorAt(touchPoint[0], touchPoint[1]);

        if (pressedCell != null) {
            // Pressing the sector of the person already selected starts rotation, and any other
            // sector starts a pan.
            rotating = pressedCell.person.equals(((ChartFragment) controller).state.selected);
        	touchIgnored = false;
        	return true;
        }

        // A press inside the chart radius but on no sector is still accepted, so the chart can be
        // panned from empty space.
        if (isPointInChart(touchPoint)) {
            touchIgnored = false;
            rotating = false;
            return true;
        }

        // Nothing qualifies
        touchIgnored = true;
        rotating = false;
        return false;
    }

    public final boolean isPointInChart(float[] touchPoint) {
        // Squared distances are compared, so no square root is needed, and the test is strict.
        // With radius 100, the point (60,80) has a squared distance of 10000 and counts as
        // outside.
        return touchPoint[0]*touchPoint[0] + touchPoint[1]*touchPoint[1] <
                AppSettings.getRadius() * AppSettings.getRadius();
    }

    @Override
    public Bitmap getPortrait(Person person) {
        // The bitmap's size comes from the outer radius of the deepest ring. yOffset is added
        // twice for the title above and the date below: radius 500 with textSize 20 gives
        // 1000×1060.
        int radius = (int)layout.rings[layout.maxGeneration].outerRadius;
        float textSize = activeView.textSize;
        float yOffset = textSize * 1.5f;
        Canvas canvas = new Canvas();
        Bitmap portrait;
        try {
            portrait = Bitmap.createBitmap(2 * radius,
                    (int)(2 * radius + 2 * yOffset), Bitmap.Config.RGB_565);
        }
        catch (OutOfMemoryError e) {
            // Callers receive null when the bitmap cannot be allocated.
            return null;
        }
        canvas.setBitmap(portrait);

        activeView.loadPreferences(((ChartFragment) controller).colorScaleVisible,
                ((ChartFragment) controller).hideDuplicates);
        // The portrait re-lays the chart around the given person and replaces nodeRenderer, so
        // the next draw on screen rebuilds them around the proband.
        layout.layout(person, (float) Math.PI, (float) Math.PI * 2,
                tree);
        nodeRenderer = new NodeRenderer(context, activeView, displayMode);
        needsRebuild = true;

        // Move the origin to the chart center below the title
        canvas.translate(radius, radius + yOffset);
        // The 0.95 scale leaves a small margin around the chart inside the bitmap.
        canvas.scale(0.95f, 0.95f);
        // Draw background
        if (AppSettings.preferences.getString("pref_theme", "dark").equals("dark"))
            canvas.drawColor(activeView.defaultLineColor);
        else
            canvas.drawColor(Color.WHITE);

        // Draw the nodes
        for (NodeState cell : layout.getSectors()) {
            if (!cell.hidden) {
                if (cell.sweepAngle == 0) {
                    Log.w("ChartImpl", "drawOnCanvas/cell widthRad is zero");
                    continue;
                }
                nodeRenderer.render(canvas, cell, layout.rings, cell.person,
                        selectedPersons, true, transform);
            }
        }

        String title;
        if (perspective.equals(Project.TREE_PERSPECTIVE.ANCESTOR))
            title = context.getString(R.string.dia_ancestors_of) + person.name;
        else
            title = context.getString(R.string.dia_descendants_of) + person.name;
        // The title baseline sits near the top edge, above the chart, and the date is placed
        // symmetrically below it.
        drawTitle(canvas, title, (int)(-radius - yOffset + textSize / 2), radius,
                textSize);
        Format formatter = new SimpleDateFormat("dd MMM yyyy", AppSettings.locale);
        String date = formatter.format(new Date().getTime());
        drawTitle(canvas, date, radius + yOffset, radius, textSize);

        return portrait;
    }

    public final void drawTitle(Canvas canvas, String title, float offset, int halfWidth, float size) {
        // Draw text along a horizontal line
        Path path = new Path();
        // A new Paint is created on each call, using the app's chart text colour.
        Paint textPaint = new Paint();
        textPaint.setTextSize(size);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(AppSettings.chartTextColor);

        // The horizontal path runs from -halfWidth to halfWidth, and center alignment places the
        // text in the middle of it.
        path.moveTo(-halfWidth, offset);
        path.lineTo(halfWidth, offset);
        canvas.drawTextOnPath(title, path, 0, 0, textPaint);
    }

    @Override
    public void setSelectedPersons(LinkedList<Person> selection) {
        this.selectedPersons = selection;
    }

    /**
     * @param controller The controlling model
     * @param mode Display mode
     * @param defaultDescendants Default generations of descendants
     * @param defaultAncestors Default generations of ancestors
     */
    @Override
    public void setUp(Callback controller, int mode, int defaultDescendants, int defaultAncestors) {
        this.controller = controller;
        displayMode = mode;
        // Two configs are built, one for ancestors and one for descendants. The ancestor config
        // starts active until update() reads the controller's perspective.
        ancestorView = new ChartConfig(context, true, displayMode);
        descendantView = new ChartConfig(context, false, displayMode);
        activeView = ancestorView;
        setPanScaleRotation(activeView);
        // The preference defaults are 8 generations for details and 16 for the overview.
        detailsGenerationLimit = AppSettings.preferences.getInt("pref_details_generation_limit", 8);
        overviewGenerationLimit = AppSettings.preferences.getInt("pref_overview_generation_limit", 16);

        descendantGenerations = defaultDescendants;
        ancestorGenerations = defaultAncestors;
    }

    @Override
    public void update() {
        // The rebuild is always flagged, but the actual layout happens during the next draw.
        needsRebuild = true;
        Project.TREE_PERSPECTIVE perspective = ((ChartFragment) controller).state.perspective;
        // A new layout is made only when the perspective changes. The pan offsets are copied from
        // the view being left, so the chart does not jump.
        if (this.perspective == null || perspective != this.perspective) {
            if (perspective == Project.TREE_PERSPECTIVE.ANCESTOR) {
                ancestorView.getViewport().offsetX = descendantView.getViewport().offsetX;
                ancestorView.getViewport().offsetY = descendantView.getViewport().offsetY;
                activeView = ancestorView;
                layout = new FanLayout(activeView, this);
            }
            else {
                descendantView.getViewport().offsetX = ancestorView.getViewport().offsetX;
                descendantView.getViewport().offsetY = ancestorView.getViewport().offsetY;
                activeView = descendantView;
                layout = new TreeLayout(activeView, this);
            }
            this.perspective = perspective;
            setPanScaleRotation(activeView);
        }
        invalidate();
    }

    public void updateDoublets(int sectorCount, int personCount, int maxGeneration) {
        // Assumes the fragment's presenter is a ChartDetailPanel.
        ChartDetailPanel panel = (ChartDetailPanel) ((ChartFragment) controller).presenter;
        panel.nodeCount = sectorCount;
        panel.generationCount = maxGeneration;
        // The duplicate count is the difference between sectors and persons. The doublets icon is
        // shown only when it is positive.
        panel.duplicateCount = sectorCount - personCount;
        // On the first layout the counts are not refreshed, so the summary stays, and only the
        // flag is cleared.
        if (!panel.firstLayoutPending) {
            panel.updateCounts();
            panel.summaryShown = false;
        }
        else {
            panel.firstLayoutPending = false;
        }
        if (panel.duplicateCount > 0) {
            panel.root.findViewById(R.id.ivDoublets).setVisibility(View.VISIBLE);
        }
        else
            panel.root.findViewById(R.id.ivDoublets).setVisibility(View.GONE);
        panel.updateMergeControls();
    }

    public void showPersons(List<Person> located, float maxDistance) {
        ((ChartFragment) controller).colorScale.setData(located, maxDistance);
    }

    @Override
    public int adjustGenerationCount(int delta) {
        if (activeView.fanMode) {
            // The count is based on the generation depth currently laid out, not on the stored
            // value. Results outside 1–59 are rejected and the previous count is returned: depth 5
            // with delta -5 gives 0, so the old value stays.
            int generations = layout.maxGeneration + delta;
            if (generations > 0 && generations < 60) {
                ancestorGenerations = generations;
            }
            return ancestorGenerations;
        }
        else {
            int generations = layout.maxGeneration + delta;
            if (generations > 0 && generations < 60) {
                descendantGenerations = generations;
            }
            return descendantGenerations;
        }
    }

    @Override
    public boolean onSingleTap(Matrix matrix, MotionEvent event) {
        if (touchIgnored) {
            return false;
        }

        // Touch coordinates in transformed canvas
        float[] touchPoint = {event.getRawX(), event.getRawY()};
        inverseMatrix.mapPoints(touchPoint);

        // A tap on the centre disc, inside the proband's ring, flips the perspective and resets
        // the selection to the proband. Taps on nodes lie outside it and reach the node test.
        if (isPointInChart(touchPoint)) {
            // Swap the chart direction
            ChartFragment host = (ChartFragment) controller;
            host.rootView.playSoundEffect(AudioManager.FX_KEY_CLICK);
            // The selection is reset to the proband before the perspective is flipped, so the new
            // chart starts centred on them.
            host.state.selected = host.state.proband;
            if (host.state.perspective == Project.TREE_PERSPECTIVE.ANCESTOR)
                host.state.setPerspective(Project.TREE_PERSPECTIVE.DESCENDANT);
            else
                host.state.setPerspective(Project.TREE_PERSPECTIVE.ANCESTOR);

            host.updatePersonInfo(host.state.selected);
            host.redrawChart(true);
            return true;  // center of chart was clicked
        }

        // Uses the sector recorded by onDown instead of hit-testing the tap position again.
        NodeState cell = pressedCell;
        if (cell != null) {
            Person person = cell.person;
            ChartFragment frag = (ChartFragment) controller;
            frag.rootView.playSoundEffect(AudioManager.FX_KEY_CLICK);
            boolean isSelected = person.equals(frag.state.selected);
            frag.widthMode = 0;

            TreeMerger merger = (TreeMerger)frag.merger;
            // While a merge is being applied, tapping the person already selected toggles a swap,
            // and the view is refreshed only when the toggle reports a change.
            if (merger.applying && isSelected) {
                if (merger.toggleSwap(person)) {
                    frag.updatePersonInfo(person);
                    frag.chart.invalidate();
                    frag.updateMapMarker(person);
                }
            }
            else {
                // In any other case, the tapped person becomes the one shown.
                frag.updatePerson(person);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent eStart, MotionEvent eEnd, float velocityX, float velocityY) {
        // Flings are not handled and are reported as not consumed.
        return false;
    }
}
