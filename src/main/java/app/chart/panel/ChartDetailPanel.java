/*
 * Builds the chart screen's controls from one root view. The constructor looks up the toolbar,
 * person sheet, count texts and icon buttons, and gives each control its own listener object that
 * holds this panel, or the controller for the merge tools. Those listeners, and the methods here,
 * cast controller to ChartFragment to reach its chart, state, merger, host and callbacks. Fields
 * such as summaryShown, fullscreen and the three counts are state that the listeners flip or that
 * the display methods read. The merge tools get listeners only when the TreeMerger is already
 * initialized during construction, and updateMergeControls then shows or hides them.
 */
package app.chart.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.chart.draw.ChartConfig;
import app.pedigree.merge.PedigreeFragment;
import app.pedigree.merge.TreeMerger;
import app.pedigree.merge.TreeState;
import app.billing.ActionTarget;
import app.project.picker.FileHelperImpl;
import app.main.core.AppSettings;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.Person;
import no.landalix.rootsmap.theFragment.Sheet;

/**
 * Wires the chart screen's toolbar, person panel and merge tools to the ActionHandler, which must
 * be a ChartFragment whose merger is a TreeMerger.
 */
public class ChartDetailPanel implements PedigreeView {

    /**
     * Every method and listener here casts this to ChartFragment, and the constructor already does
     * so while checking the merger. Any other ActionHandler therefore fails with a
     * ClassCastException as soon as the panel is built.
     */
    public final ActionHandler controller;

    public final Context context;
    public final Toolbar toolbar;
    public final Sheet personSheet;
    public final View root;

    // panel elements
    public TextView birthPlaceText;
    public TextView nameText;
    public TextView generationText, locatingText;
    public ImageView birthPlaceStatusIcon;

    public RecyclerView spouseList;
    public ArrayList<Person> spouses;
    public SpouseAdapter spouseAdapter;

    public boolean firstLayoutPending = true;
    /**
     * NumbersToggleListener reads this flag. When it is true, the listener calls updateCounts, and
     * when it is false, showSummary; it then flips the flag. It starts true even though the
     * constructor calls neither method.
     */
    public boolean summaryShown = true;

    public TextView personCountText, duplicateCountText, generationCountText;
    public ImageView fullscreenIcon;
    public RadioGroup projectGroup;
    public View matchButton, doMergeButton, saveMergeButton;

    /**
     * updateCounts shows these values as they stand. A duplicateCount of zero or less hides the
     * duplicate text instead of showing 0.
     */
    public int nodeCount, duplicateCount, generationCount;

    /**
     * FullscreenToggleListener flips this before passing it to callbacks.setFullscreen, so it
     * holds the last requested mode. It starts false.
     */
    public boolean fullscreen;

    public ChartDetailPanel(View root, ActionHandler controller) {
        this.root = root;
        this.context = root.getContext();
        this.controller = controller;

        // The sheet is attached to the root and the controller here. Its visibility is set only at
        // the end of the constructor, after the merge check.
        personSheet = root.findViewById(R.id.personDetails);
        personSheet.attach(this.root, controller);

        toolbar = root.findViewById(R.id.toolbarTop);
        toolbar.inflateMenu(R.menu.toolbar_chart);
        toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new NavigationBackListener(this));

        // These three subtitle texts are where both updateCounts and showSummary write. Tapping
        // their container switches between those two displays.
        generationCountText = root.findViewById(R.id.toolbarSub1);
        personCountText = root.findViewById(R.id.toolbarSub2);
        duplicateCountText = root.findViewById(R.id.toolbarSub3);
        root.findViewById(R.id.toolbarNumbers)
                .setOnClickListener(new NumbersToggleListener(this));

        // Below API 19 this block is skipped, so fullscreenIcon stays null and the icon keeps its
        // layout visibility. Any code that uses the field must allow for null.
        if (Build.VERSION.SDK_INT >= 19) {
            fullscreenIcon = root.findViewById(R.id.ivFullscreen);
            fullscreenIcon.setVisibility(View.VISIBLE);
            fullscreenIcon.setOnClickListener(new FullscreenToggleListener(this));
        }

        // The preference defaults to false. When it is off, the chart content gets a rule that
        // places it below the toolbar; when it is on, no rule is added.
        if (!AppSettings.preferences.getBoolean("pref_transparent_toolbar", false)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root.findViewById(R.id.contentChart).getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.toolbarTop);
        }

        birthPlaceText = root.findViewById(R.id.pBirthPlace);
        nameText = root.findViewById(R.id.pName);

        // The list starts empty. The adapter is built with no arguments and is not handed this
        // list here.
        spouses = new ArrayList<>();
        // setup recycler view
        LinearLayoutManager manager = new LinearLayoutManager(context);
        spouseList = root.findViewById(R.id.pSpouseList);
        spouseList.setLayoutManager(manager);

        spouseAdapter = new SpouseAdapter();
        spouseList.setAdapter(spouseAdapter);

        // Taps on spouse rows go to SpouseSelectListener, which holds this panel.
        spouseAdapter.listener = new SpouseSelectListener(this);

        birthPlaceStatusIcon = root.findViewById(R.id.pBirthPlaceStatus);

        generationText = root.findViewById(R.id.tvGenText);
        generationText.setOnClickListener(new GenerationTextClickListener(this));

        locatingText = root.findViewById(R.id.locating);

        View minus = root.findViewById(R.id.ivMinus);
        minus.setOnClickListener(new GenerationDecreaseListener(this));
        a.b.i.a.C.setTooltipText(minus, context.getString(R.string.tip_reduce_gen_count));

        View plus = root.findViewById(R.id.ivPlus);
        plus.setOnClickListener(new GenerationIncreaseListener(this));
        a.b.i.a.C.setTooltipText(plus, context.getString(R.string.tip_increase_gen_count));

        View eagle = root.findViewById(R.id.ivEagle);
        eagle.setOnClickListener(new BirdsEyeToggleListener(this));
        a.b.i.a.C.setTooltipText(eagle, context.getString(R.string.tip_toggle_birds_eye_view));

        View rulers = root.findViewById(R.id.ivRulers);
        rulers.setOnClickListener(new ColorScaleToggleListener(this));
        a.b.i.a.C.setTooltipText(rulers, context.getString(R.string.tip_color_by_distance));

        View doublets = root.findViewById(R.id.ivDoublets);
        doublets.setOnClickListener(new HideDuplicatesListener(this));
        a.b.i.a.C.setTooltipText(doublets, context.getString(R.string.tip_hide_doublets));

        // This is the same view as birthPlaceStatusIcon, so tapping the status icon runs
        // EditListener. The icon is hidden just below, and bindPerson shows it again only for a
        // person who has a birth place.
        View button = root.findViewById(R.id.pBirthPlaceStatus);
        button.setOnClickListener(new EditListener(this));
        a.b.i.a.C.setTooltipText(button, context.getString(R.string.tip_place_edit));

        button = root.findViewById(R.id.pInfo);
        button.setOnClickListener(new PersonListener(this));
        a.b.i.a.C.setTooltipText(button, context.getString(R.string.tip_person_page));

        // tree actions
        button = root.findViewById(R.id.ivSetProband);
        button.setOnClickListener(new ProbandListener(this));
        a.b.i.a.C.setTooltipText(button, context.getString(R.string.tip_selected_to_proband));

        button = root.findViewById(R.id.ivLastProband);
        button.setOnClickListener(new BackHistoryListener(this));
        a.b.i.a.C.setTooltipText(button, context.getString(R.string.tip_last_proband));

        button = root.findViewById(R.id.ivSaveProbandChoice);
        button.setOnClickListener(new SaveProbandListener(this));
        a.b.i.a.C.setTooltipText(button, context.getString(R.string.tip_save_proband_choice));

        button = root.findViewById(R.id.ivToggleCellWidth);
        button.setOnClickListener(new WidthToggleListener(this));
        a.b.i.a.C.setTooltipText(button, context.getString(R.string.tip_toggle_cell_width));

        button = root.findViewById(R.id.ivToggleAdoptParents);
        button.setOnClickListener(new AdoptParentsListener(this));
        a.b.i.a.C.setTooltipText(button, context.getString(R.string.tip_toggle_adopt_parents));

        // These are the starting states before any person is bound: the info button is visible and
        // the status/edit icon is hidden.
        root.findViewById(R.id.pInfo).setVisibility(View.VISIBLE);
        root.findViewById(R.id.pBirthPlaceStatus).setVisibility(View.GONE);

        toolbar.getMenu().findItem(R.id.btn_poster).setVisible(true);

        toolbar.getMenu().findItem(R.id.btn_open_another_tree).setVisible(true);

        // The merge tools below get listeners only if this reads true at construction time.
        // updateMergeControls uses projectGroup and the three merge buttons only while the merger
        // is initialized, so it depends on this check having been true when the panel was built.
        boolean isStarted = ((TreeMerger) ((ChartFragment) controller).merger).isInitialized();

        toolbar.getMenu().findItem(R.id.btn_photo_location).setVisible(true);

        if (isStarted) {
            // merger tools
            ((RadioButton) root.findViewById(R.id.rbProjectOne))
                    .setOnClickListener(new ProjectOneRadioListener(this));
            ((RadioButton) root.findViewById(R.id.rbProjectTwo))
                    .setOnClickListener(new ProjectTwoRadioListener(this));

            projectGroup = root.findViewById(R.id.rbGroup);

            matchButton = root.findViewById(R.id.ivMatch);
            matchButton.setOnClickListener(new MatchRelativesListener(this, controller));
            a.b.i.a.C.setTooltipText(matchButton, context.getString(R.string.tip_find_common_relatives));

            doMergeButton = root.findViewById(R.id.ivDoMerge);
            doMergeButton.setOnClickListener(new DoMergeListener(this, controller));
            a.b.i.a.C.setTooltipText(doMergeButton, context.getString(R.string.tip_do_merge));

            saveMergeButton = root.findViewById(R.id.ivSaveMergeResult);
            saveMergeButton.setOnClickListener(new SaveMergeListener(this, controller));
            a.b.i.a.C.setTooltipText(saveMergeButton, context.getString(R.string.tip_save_merge_result));

            button = root.findViewById(R.id.ivStopMerging);
            button.setOnClickListener(new StopMergingListener(this, controller));
            a.b.i.a.C.setTooltipText(button, context.getString(R.string.tip_stop_merging));
        }

        // This call must come after the merge views are looked up above, because it touches them
        // whenever the merger is initialized.
        updateMergeControls();

        // The person sheet is visible only while a merge is in progress. This reads the same flag
        // as the check above.
        boolean visible = ((TreeMerger) ((ChartFragment) controller).merger).isInitialized();
        personSheet.setSheetVisible(visible);
    }

    /**
     * Handles a click on one of the chart toolbar's menu items.
     */
    public final boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.btn_map:
                TreeState state = ((ChartFragment) controller).state;
                // The map button cycles pairCount through 0, 1, 2 and back to 0. Any other value,
                // for example 5, also resets to 0. The chart is then refreshed through the
                // callbacks.
                if (state.pairCount == 0) {
                    state.pairCount = 1;
                } else if (state.pairCount == 1) {
                    state.pairCount = 2;
                } else {
                    state.pairCount = 0;
                }
                ((ChartFragment) controller).callbacks.refreshChart();
                break;
            case R.id.btn_help:
                ((ActionTarget) ((ChartFragment) controller).host).updateNetworkState();
                break;
            case R.id.btn_poster:
                ((FileHelperImpl) ((ActionTarget) ((ChartFragment) controller).host).fileHelper).requestFileAccess();
                break;
            case R.id.btn_photo_location:
                ((ActionTarget) ((ChartFragment) controller).host).choosePhotoDirectory();
                break;
            case R.id.btn_person_search:
                ((ChartFragment) controller).callbacks.showPersonList();
                break;
            // The current state is stored as the merger's localTree and the host's busy flag is
            // set. Both happen before the start screen is shown.
            case R.id.btn_open_another_tree:
                ((TreeMerger) ((ChartFragment) controller).merger).localTree = ((ChartFragment) controller).state;
                ((ActionTarget) ((ChartFragment) controller).host).busy = true;
                ((ActionTarget) ((ChartFragment) controller).host).view
                        .showStartScreen();
                break;
            default:
                // Unhandled ids return false; every handled case breaks out and returns true.
                return false;
        }
        return true;
    }

    @SuppressLint("SetTextI18n")
    public final void updateCounts() {
        // The duplicate count is shown only when there is at least one duplicate.
        if (duplicateCount > 0) {
            duplicateCountText.setTextColor(AppSettings.amberColor);
            duplicateCountText.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_group_amber_18dp, 0);
            duplicateCountText.setText(Integer.toString(duplicateCount));
            duplicateCountText.setVisibility(View.VISIBLE);
        } else {
            duplicateCountText.setVisibility(View.GONE);
        }
        // This shows the panel's own counts in amber with amber icons. showSummary, by contrast,
        // shows the project's totals in white with white icons.
        personCountText.setTextColor(AppSettings.amberColor);
        personCountText.setText(Integer.toString(nodeCount));
        personCountText.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_person_amber_18dp, 0);

        generationCountText.setTextColor(AppSettings.amberColor);
        generationCountText.setText(Integer.toString(generationCount));
        generationCountText.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_line_style_amber_18dp, 0);

    }

    /**
     * Each merge control follows one merger flag. projectGroup and matchButton hide while
     * applying. doMergeButton shows only when there are pending changes, and saveMergeButton only
     * when changed is set. The generation text is overwritten with the merging label. Outside a
     * merge, only the mergeDetails section is hidden as a whole, so its children keep whatever
     * visibility they had.
     */
    public final void updateMergeControls() {
        TreeMerger merger = (TreeMerger) ((ChartFragment) controller).merger;
        if (merger.isInitialized()) {
            root.findViewById(R.id.mergeDetails).setVisibility(View.VISIBLE);
            if (merger.applying) {
                // hide radio buttons
                projectGroup.setVisibility(View.GONE);
            } else {
                projectGroup.setVisibility(View.VISIBLE);
            }
            if (merger.hasPendingChanges()) {
                doMergeButton.setVisibility(View.VISIBLE);
            } else {
                doMergeButton.setVisibility(View.GONE);
            }
            if (merger.changed) {
                saveMergeButton.setVisibility(View.VISIBLE);
            } else {
                saveMergeButton.setVisibility(View.GONE);
            }
            // hide find relatives while applying
            if (!merger.applying) {
                matchButton.setVisibility(View.VISIBLE);
            } else {
                matchButton.setVisibility(View.GONE);
            }
            generationText.setText(R.string.mrg_merging);
        } else {
            root.findViewById(R.id.mergeDetails).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the project's person count and peek generation in white and hides the duplicate count.
     */
    public void showSummary() {
        // These totals come from the project, not from nodeCount or generationCount. So the
        // numbers here can differ from the ones updateCounts shows.
        personCountText.setText(String.valueOf(((ChartFragment) controller).state.project.indCount));
        personCountText.setTextColor(Color.WHITE);
        personCountText.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_person_white_18dp, 0);
        generationCountText.setText(String.valueOf(((ChartFragment) controller).state.project.peekGeneration));
        generationCountText.setTextColor(Color.WHITE);
        generationCountText.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_line_style_white_18dp, 0);
        duplicateCountText.setVisibility(View.GONE);
    }

    /**
     * Switches the chart between the merger's localTree and remoteTree. The chosen tree becomes
     * both the fragment's state and the model's state. Then the chart is redrawn, the title
     * updated, and the person info refreshed from the new state's selected person, in that order.
     * A click that leaves the button unchecked, or any other view id, does nothing.
     */
    public final void onProjectRadioChecked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.rbProjectOne:
                if (checked) {
                    // switch to project one
                    ((ChartFragment) controller).state = ((TreeMerger) ((ChartFragment) controller).merger).localTree;
                    ((PedigreeFragment) ((ChartFragment) controller).model).setState(((ChartFragment) controller).state);
                    ((ChartFragment) controller).redrawChart(true);
                    ((ChartFragment) controller).updateToolbarTitle();
                    ((ChartFragment) controller).updatePersonInfo(((ChartFragment) controller).state.selected);
                }
                break;
            case R.id.rbProjectTwo:
                if (checked) {
                    // switch to project two
                    ((ChartFragment) controller).state = ((TreeMerger) ((ChartFragment) controller).merger).remoteTree;
                    ((PedigreeFragment) ((ChartFragment) controller).model).setState(((ChartFragment) controller).state);
                    ((ChartFragment) controller).redrawChart(true);
                    ((ChartFragment) controller).updateToolbarTitle();
                    ((ChartFragment) controller).updatePersonInfo(((ChartFragment) controller).state.selected);
                }
                break;
        }
    }

    /**
     * Fills the person panel and writes deathYear back into the Person. A value of 0 means not yet
     * computed; after one bind the field holds -1 or the parsed year, so later binds skip the
     * parsing unless getYear returned 0.
     */
    public void bindPerson(Person person) {
        // update name views
        nameText.setText(person.name);

        // The toggle icon and the relation line both depend on adoptParents. Without adoptive
        // parents, the relation stays hidden even when it is set.
        if (person.adoptParents != null) {
            root.findViewById(R.id.ivToggleAdoptParents).setVisibility(View.VISIBLE);
            if (person.relation != null) {
                root.findViewById(R.id.pRelation).setVisibility(View.VISIBLE);
                ((TextView) root.findViewById(R.id.pRelation)).setText(person.relation);
            } else {
                root.findViewById(R.id.pRelation).setVisibility(View.GONE);
            }
        } else {
            root.findViewById(R.id.ivToggleAdoptParents).setVisibility(View.GONE);
            root.findViewById(R.id.pRelation).setVisibility(View.GONE);
        }

        TextView lifeSpanText = root.findViewById(R.id.pLifeSpan);
        String deathYearText;
        if (person.deathYear == 0) {
            // -1 marks that no death year could be found
            person.deathYear = -1;
            if (person.deathDate != null) {
                // The year is read from the last space-separated token when there are one to four
                // tokens. For example, "12 MAR 1901" splits into three parts and parts[2] is
                // "1901". Five or more tokens leave the value at -1.
                String[] parts = person.deathDate.split(" ");
                if (parts.length == 1) {
                    person.deathYear = Person.getYear(parts[0]);
                } else if (parts.length == 2) {
                    person.deathYear = Person.getYear(parts[1]);
                } else if (parts.length == 3) {
                    person.deathYear = Person.getYear(parts[2]);
                } else if (parts.length == 4) {
                    person.deathYear = Person.getYear(parts[3]);
                }
            }
        }
        // A deathYear of -1 is shown as empty text in the lifespan string.
        deathYearText = (person.deathYear == -1 ? "" : String.valueOf(person.deathYear));
        lifeSpanText.setText(context.getString(R.string.lifespan, person.getBirthYearString(), deathYearText));

        int statusColor = ChartConfig.getStatusColor(person);
        // A null or empty birth place counts as missing, which hides both the place text and its
        // status icon.
        if (person.birthPlace != null && !person.birthPlace.isEmpty()) {
            birthPlaceText.setText(person.birthPlace);
            birthPlaceText.setVisibility(View.VISIBLE);
            birthPlaceStatusIcon.setVisibility(View.VISIBLE);
        } else {
            birthPlaceText.setVisibility(View.GONE);
            birthPlaceStatusIcon.setVisibility(View.GONE);
        }
        birthPlaceStatusIcon.setColorFilter(statusColor);
    }

}
