/*
 * Shows the list of projects, with toolbar actions, an add button, rate and upgrade buttons,
 * version text and swipe to refresh. The host activity must implement ProjectListListener.
 * onCreateView reads the presenter from it and casts it to ActionTarget, whose projectList,
 * purchases, driveSession, model and view fields drive the screen. onResume reloads the list, sets
 * the upgrade button's visibility and reports the drive state back to the activity's view. The
 * static helpers let the activity reach this fragment only while it is the resumed fragment in the
 * full-screen container.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.gdrive.GdriveSync;
import app.billing.ActionTarget;
import app.billing.ChartData;
import app.billing.SessionState;
import app.pedigree.merge.PedigreeFragment;
import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;

public class ProjectListFragment extends DialogFragment implements ProjectListAdapter.ProjectListener  {

    /**
     * The host activity cast to ProjectListListener; it is set during attach and must exist before
     * onCreateView reads the presenter.
     */
    private ProjectListListener listener;
    public ProjectListPresenter presenter;
    /**
     * The latest copy taken from the presenter; the adapter holds this same list object.
     */
    public ArrayList<Project> projects;
    private ProjectListAdapter adapter;
    /**
     * Set only after the listener cast succeeds.
     */
    private Context context;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Kept so onResume and setUpgradeVisible can toggle it.
     */
    private View upgradeButton;
    private View rootView;

    public ProjectListFragment() { super(); }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachListener(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_projectlist, container, false);

        //Setup recycler view
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        //Create adapter
        adapter = new ProjectListAdapter(context);
        // The adapter reports row actions back through this fragment, which is its
        // ProjectListener.
        recyclerView.setAdapter(adapter);

        //Tell adapter whom to inform
        adapter.listener = this;

        //Link to presenter in project center
        presenter = listener.getChartData();

        //Determine current startup state
        ActionTarget actionTarget = (ActionTarget) presenter;

        //Setup toolbar
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.toolbar_project_list);
        toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
        // The title depends on whether the model already has a project open: open another one, or
        // select one.
        if (((PedigreeFragment) actionTarget.model).getProject() != null)
            toolbar.setTitle(context.getString(R.string.tip_open_another_tree));
        else
            toolbar.setTitle(context.getString(R.string.lst_select_tree));
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new DrawerClickListener(this));

        //Setup add project floating action button
        View fab = rootView.findViewById(R.id.newProject);
        fab.setOnClickListener(new AddProjectClickListener(this));
        a.b.i.a.C.setTooltipText(fab, context.getString(R.string.mnu_add_tree));

        //Setup rate app button
        View rateButton = rootView.findViewById(R.id.hlp_rate_kinsmap);
        rateButton.setOnClickListener(new RateAppClickListener(this));

        //Setup version info
        TextView version = (TextView) rootView.findViewById(R.id.version);
        version.setText(a.b.i.a.C.versionName());

        //Setup upgrade button
        upgradeButton = rootView.findViewById(R.id.upgrade);
        // Its visibility is decided in onResume, not here.
        upgradeButton.setOnClickListener(new PurchaseClickListener(this));

        //Setup swipe to refresh
        swipeRefresh =  (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        // The refresh gesture shows the spinner, and refreshProjectList turns it off when done.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));

        return rootView;
    }

    @Override
    public void onResume(){
        // Runs after onCreateView, so the adapter, swipeRefresh and upgradeButton already exist
        // for the list refresh and the visibility update.
        super.onResume();

        //Refresh the project list
        refreshProjectList();

        //Check upgrade status
        ActionTarget actionTarget = (ActionTarget) presenter;
        // Trial means billing is available and the app is not purchased. For example, available
        // and unpurchased shows the button, while unavailable billing hides it whatever the
        // purchase state.
        boolean isTrialVersion = ((SessionState) actionTarget.purchases).isBillingAvailable() &&
                !((SessionState) actionTarget.purchases).isPurchased();
        if (isTrialVersion)
            upgradeButton.setVisibility(View.VISIBLE);
        else
            upgradeButton.setVisibility(View.GONE);

        //Inform referenced activity about this fragment resuming
         actionTarget.view.updateDriveState(
                ((GdriveSync) actionTarget.driveSession).signedIn,
                ((GdriveSync) actionTarget.driveSession).getEmail());
    }

    public ProjectListListener getListener() {
        return listener;
    }

    public ProjectListPresenter getPresenter() {
        return presenter;
    }

    /**
     * Handle item selection
     */
    public boolean handleMenuItem(MenuItem item) {
        // Returns true for the three known items so the toolbar treats them as consumed; any other
        // id returns false. The sync item refreshes the drive list, and the drive item signs out
        // through the host.
        switch (item.getItemId()) {
            case R.id.btn_sync_plist:
                ((ActionTarget) presenter).refreshDriveList();
                return true;
            case R.id.btn_help:
                ((ActionTarget) presenter).updateNetworkState();
                return true;
            case R.id.btn_gdrive:
                listener.signOutOfDrive();
                return true;
            default:
                return false;
        }
    }

    /**
     * Older platforms call only this overload, so the listener is attached here for them. On newer
     * ones onAttach(Context) also runs, and the version check keeps attachListener from running
     * twice.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //Workaround for API < 23
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            attachListener(activity);
    }

    /**
     * An entry with useAsset set first asks for confirmation, showing its tree name, and
     * ConfirmDeleteProjectListener handles OK. Any other entry is removed at once and the list is
     * reloaded.
     */
    public void removeProject(final Project entry) {
        if (entry.useAsset) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.lst_q_remove_tree);
            builder.P.mMessage = entry.treeName;
            builder.setPositiveButton(android.R.string.ok, new ConfirmDeleteProjectListener(this, entry));
            builder.setNegativeButton(android.R.string.cancel, new NoOpDialogListener(this));
            builder.show();
        }
        else {
            //Remove project from model, removing local data too
            ((ActionTarget) presenter).removeProject(entry);
            //Repopulate project list
            refreshProjectList();
        }
    }

    /**
     * Precondition: onCreateView has run, since the adapter and swipeRefresh are used. A new
     * ArrayList copy of the presenter's list goes to the adapter, its observers are told the data
     * changed so the rows rebind, and any running refresh spinner stops.
     */
    public void refreshProjectList() {
        //Get updated list of projects
        projects = new ArrayList<>(((app.project.picker.ProjectListPresenter) ((ActionTarget) presenter).projectList).listProjects());
        //Inject updated list in adapter and let this update the main list
        adapter.projects = projects;
        adapter.mObservable.notifyChanged();
        //Hide progress spinner if shown
        if (swipeRefresh.isRefreshing())
            swipeRefresh.setRefreshing(false);
    }

    /**
     * Does nothing unless a resumed ProjectListFragment fills the full-screen container; being
     * resumed means its views and toolbar menu exist. A freshly loaded, mutated cloud drawable is
     * used on each call, so a valid state shows it untinted even after an earlier grey tint.
     */
    public static void updateDriveState(Activity activity, boolean isValidState, String email) {
        /* see if my fragment is currently displayed */
        Fragment checkFragment =
                activity.getFragmentManager().findFragmentById(R.id.fullscreenContainer);
        /* if we are currently displaying this fragment */
        if (checkFragment instanceof ProjectListFragment && checkFragment.isResumed()) {
            ProjectListFragment listFragment = (ProjectListFragment) checkFragment;
            TextView userinfo = (TextView) listFragment.rootView.findViewById(R.id.driveEmail);
            MenuItem driveItem = listFragment.toolbar.getMenu().findItem(R.id.btn_gdrive);
            Drawable drawableItem = listFragment.getResources().getDrawable(R.drawable.ic_cloud).mutate();
            // An invalid state greys this cloud icon alone and hides the email line.
            if (!isValidState) {
                drawableItem.setColorFilter(
                        listFragment.getResources().getColor(R.color.grey_700), PorterDuff.Mode.SRC_IN);
                userinfo.setVisibility(View.GONE);
            }
            else {
                // A null email becomes empty, so the email line is hidden; a non-empty address is
                // shown.
                if (email == null) email = "";
                userinfo.setText(email);
                if (!userinfo.getText().toString().isEmpty())
                    userinfo.setVisibility(View.VISIBLE);
                else
                    userinfo.setVisibility(View.GONE);
            }
            // Set in both branches, so the toolbar always gets the drawable built in this call.
            driveItem.setIcon(drawableItem);
        }
    }

    /**
     * Lets code that holds only the activity reload the list, again only while this fragment is
     * the resumed one in the container.
     */
    public static void refreshIfResumed(Activity activity) {
        /* see if my fragment is currently displayed */
        Fragment checkFragment =
                activity.getFragmentManager().findFragmentById(R.id.fullscreenContainer);
        /* if we are currently displaying this fragment */
        if (checkFragment instanceof ProjectListFragment && checkFragment.isResumed()) {
            /* refresh the project list */
            ((ProjectListFragment)checkFragment).refreshProjectList();
        }
    }

    /**
     * A direct toggle for outside callers; the next onResume recomputes visibility from the
     * billing state and may override it.
     */
    public static void setUpgradeVisible(Activity activity, boolean isVisible) {
        /* see if my fragment is currently displayed */
        Fragment checkFragment =
                activity.getFragmentManager().findFragmentById(R.id.fullscreenContainer);
        /* if we are currently displaying this fragment */
        if (checkFragment instanceof ProjectListFragment && checkFragment.isResumed()) {
            ProjectListFragment listFragment = (ProjectListFragment) checkFragment;
            if (isVisible)
                listFragment.upgradeButton.setVisibility(View.VISIBLE);
            else
                listFragment.upgradeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the listener and context only when the cast succeeds; otherwise a ClassCastException
     * names the required interface.
     */
    public void attachListener(Context context) {
        try {
            listener = (ProjectListListener) context;
            this.context = context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement ProjectListListener");
        }
    }

    /**
     * Declares nothing; the presenter field is cast to ActionTarget wherever it is used.
     */
    public interface ProjectListPresenter {}

    /**
     * Host contract: getChartData supplies the presenter, and signOutOfDrive serves the drive menu
     * item.
     */
    public interface ProjectListListener {
        ChartData getChartData();
        void showNavigationDrawer();
        void showImportGedcomDialog();
        void signOutOfDrive();
    }

}
