/*
 * Fragment that shows a pedigree chart with a detail panel for the selected person and, in the
 * split and overlay layouts, a Google map of the shown people's places. onCreateView takes the
 * tree state and merger from the host's chart data, and onViewCreated builds the ChartDetailPanel
 * that the click listeners reach back through. onMapReady sets up the map layer before the first
 * map redraw. Chart, markers and panel all read the shared TreeState, whose proband, selection,
 * perspective and pending history are changed by changeProbandWithRedraw, updatePerson and the
 * merge methods. Static helpers find the fragment in the activity's fullscreen container so that
 * code outside it can act on it.
 */
package app.chart.panel;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.maps.BaseProxy;
import com.google.android.gms.internal.maps.BitmapDescriptorFactoryProxy;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import a.b.i.a.C;
import app.chart.draw.ChartController;
import app.chart.draw.ChartListener;
import app.chart.draw.NodeState;
import app.billing.ActionTarget;
import app.billing.ChartData;
import app.pedigree.merge.Merger;
import app.pedigree.merge.PedigreeFragment;
import app.pedigree.merge.TreeMerger;
import app.pedigree.merge.TreeState;
import app.pedigree.merge.TreeView;
import app.project.picker.ProjectListPresenter;
import app.main.core.AppSettings;
import app.ui.EventMapController;
import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.Extra;
import no.landalix.rootsmap.model.Person;
import no.landalix.rootsmap.model.running.PedigreeParsing;
import no.landalix.rootsmap.theFragment.ColorScale;
import no.landalix.rootsmap.theFragment.PhotoView;

/**
 * Panel with chart and information about person below
 */

public class ChartFragment extends Fragment implements
        OnMapReadyCallback, Callback, ChartListener, PhotoView.PhotoHost, ActionHandler {

    public View rootView;
    public Context context;
    /**
     * Chart data from CentralControl; it is cast to ActionTarget for the model, the project list
     * and the loadability check.
     */
    public ChartHost host;
    public PedigreeView presenter;
    /**
     * Cast to PedigreeFragment wherever its state, merger, parser or findPerson is needed.
     */
    public TreeView model;
    public PhotoView personImage;
    public ColorScale colorScale;
    public MapView mapView;
    /**
     * Null until onMapReady. redrawMapMarkers and updateMapMarker skip map work while mapLayer is
     * null.
     */
    public GoogleMap googleMap;
    public EventMapController mapLayer;
    public ChartController chart;
    public CentralControl callbacks;
    public Merger merger;
    /**
     * Shared tree state, which listeners also change through presenter.controller.
     */
    public TreeState state;
    public boolean colorScaleVisible;

    public boolean hideDuplicates;
    /**
     * Reset to 0 on every marker redraw.
     */
    public int highlightGeneration;
    public boolean animating;
    /**
     * Cycled through 0, 1 and 2 by WidthToggleListener. It belongs to the fragment rather than a
     * person, so the next click continues from the last mode used on anyone.
     */
    public int widthMode;

    /**
     * Has no methods; getChartData returns it and callers cast it to ActionTarget.
     */
    public interface ChartHost {
    }

    /**
     * Callbacks the hosting context must implement; attachCallbacks casts the context to this
     * type.
     */
    public interface CentralControl {
        void onBackPressed();

        void showPersonMatch();

        void showPersonList();

        void setFullscreen(boolean fullscreen);

        void refreshChart();

        void showInfo(Bundle request);

        void showPlaceEdit(Bundle request);

        ChartData getChartData();
    }

    /**
     * The Activity overload below attaches only below API 23, so the callbacks are attached once
     * on each platform version.
     */
    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachCallbacks(context);
    }

    /**
     * Stores the context and casts it to CentralControl. A context lacking that interface gets a
     * ClassCastException whose message names the context.
     */
    public final void attachCallbacks(Context context) {
        this.context = context;
        try {
            callbacks = (CentralControl) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement ICentralControl");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Host, model and state must be set first, because the state's pairCount chooses the
        // layout.
        host = callbacks.getChartData();
        model = ((ActionTarget) host).model;
        state = ((PedigreeFragment) model).state;
        // pairCount picks the layout: 0 is the chart only, 1 the split layout and 2 the overlay
        // layout. The chart is set up with the same count, plus the generation and offset.
        switch (state.pairCount) {
            case 0:
                rootView = inflater.inflate(R.layout.fragment_chart, container, false);
                break;
            case 1:
                rootView = inflater.inflate(R.layout.fragment_chart_split, container, false);
                break;
            case 2:
                rootView = inflater.inflate(R.layout.fragment_chart_overlay, container, false);
                break;
        }
        chart = (ChartController) rootView.findViewById(R.id.chart);
        chart.setUp(this, state.pairCount, state.generation, state.offset);
        merger = ((PedigreeFragment) model).merger;
        TreeMerger treeMerger = (TreeMerger) merger;
        // When a local tree is already loaded, this fragment's state becomes the merger's remote
        // tree.
        if (treeMerger.localTree != null) {
            treeMerger.remoteTree = state;
        }
        personImage = (PhotoView) rootView.findViewById(R.id.personImage);
        colorScale = (ColorScale) rootView.findViewById(R.id.colorScale);

        // Map related resources are set when the map is ready
        googleMap = null;
        mapLayer = null;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The panel is built here, and every update method casts presenter back to
        // ChartDetailPanel.
        presenter = new ChartDetailPanel(rootView, this);

        // Only layouts with a nonzero pairCount have a MapView to forward lifecycle calls to.
        // Otherwise mapView stays null, which every lifecycle override checks.
        if (state.pairCount != 0) {
            mapView = (MapView) rootView.findViewById(R.id.mapView);
            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(ChartFragment.this);
        }

        // An unloadable project gets the dim view shown.
        if (!((ActionTarget) host).isProjectLoadable(state.project)) {
            rootView.findViewById(R.id.dim).setVisibility(View.VISIBLE);
        }

    }

    @Override
    @SuppressWarnings( "deprecation" )
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            attachCallbacks(activity);
    }

    @Override
    public void onActivityCreated( final Bundle savedInstanceState )  {
        super.onActivityCreated(savedInstanceState);
        // The photo view is given the project and this fragment as its PhotoHost.
        personImage.initialize(state.project, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
        updateToolbarTitle();
        updatePersonInfo(state.selected);
        updateColorScaleVisibility();

        // Without a map the chart is redrawn here; map layouts redraw in onMapReady, once mapLayer
        // exists.
        if (state.pairCount == 0)
            redrawChart(true);
    }

    @Override
    public void onPause() {
        if (mapView != null)
            mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mapView != null)
            mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Log.w("TheFragmentImpl", "onLowMemory");
        super.onLowMemory();
        if (mapView != null)
            mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    // Map related methods

    @Override
    public void onMapReady(GoogleMap gMap) {
        // The map layer exists only from here on. toggleMapVisibility and redrawChart run after it
        // because both use mapLayer.
        googleMap = gMap;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.a(new PhotoActionBridge(this));
        googleMap.a(new PhotoSaveBridge(this));
        mapLayer = new EventMapController(context, googleMap, mapView);

        toggleMapVisibility();
        redrawChart(true);
    }

    public void noOp() {
    }


    // App logic

    /**
     * Test whether fragment of inner class is active and visible.
     *
     * @param activity Activity to host the top level fragment
     * @return the fragment if found or null
     */
    public static Fragment findChartFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Returns whatever fragment fills the fullscreen container, of any class; callers check
        // for ChartFragment themselves.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fullscreenContainer);
        if (fragment == null)
            Log.w("TheFragmentImpl", "checkFragment null");
        return fragment;
    }

    static public void clearPersonPhoto(Activity activity) {
        // Does nothing unless a ChartFragment with a created photo view fills the container.
        Fragment fragment = findChartFragment(activity);
        if (fragment != null && fragment instanceof ChartFragment) {
            PhotoView personPhoto = ((ChartFragment) fragment).personImage;
            if (personPhoto != null)
                personPhoto.clearCache();
        }
    }

    static public void refreshProbandFromActivity(Activity activity) {
        // Rebinds the panel to the proband; skipped when there is none.
        Fragment fragment = findChartFragment(activity);
        if (fragment != null && fragment instanceof ChartFragment) {
            ChartFragment chartFragment = (ChartFragment) fragment;
            Person proband = chartFragment.state.proband;
            if (proband != null)
                ((ChartDetailPanel) chartFragment.presenter).bindPerson(proband);
        }
    }

    /**
     * Renders the proband's portrait from the chart and writes it as a PNG under a new name in the
     * pictures directory. It then has the media scanner index the file and opens it in a viewer.
     */
    static public void saveChartAsImage(Activity activity) {
        Fragment found = activity.getFragmentManager().findFragmentById(R.id.fullscreenContainer);
        if (!(found instanceof ChartFragment))
            return;
        ChartFragment fragment = (ChartFragment) found;
        Person proband = fragment.state.proband;
        if (proband != null) {
            Bitmap bitmap = fragment.chart.getPortrait(proband);
            // A null bitmap is reported to the user as running out of memory.
            if (bitmap == null) {
                Toast.makeText(fragment.context, R.string.msg_running_out_of_memory, Toast.LENGTH_SHORT).show();
                return;
            }

            String name = proband.name;
            File dir = new File(AppSettings.picturesDir);
            // Create if not existing
            boolean exist = dir.exists() || dir.mkdirs();
            // If the directory neither exists nor can be created, nothing is written.
            if (!exist) {
                Log.w("TheFragmentImpl", "FileNotFoundException/" + dir.toString());
                return;
            }

            // Find a usable filename that does not exist yet
            String base;
            // Spaces and slashes become dashes, so a name like "A B/C" gives A-B-C-1.png, or
            // A-B-C-2.png if that exists. A null or empty name gives noname-1.png and upward.
            if ((name == null) || name.isEmpty())
                base = "noname-";
            else
                base = name.replaceAll("[ /]", "-") + "-";
            int number = 1;
            String fileName = base + number + ".png";
            File file = new File(dir + "/" + fileName);
            while (file.exists()) {
                number++;
                fileName = base + number + ".png";
                file = new File(dir + "/" + fileName);
            }
            // The content URI uses the package name plus ".fileprovider" as the FileProvider
            // authority, and the view intent grants read permission on it.
            Uri uri = FileProvider.getUriForFile(fragment.context,
                    fragment.context.getPackageName() + ".fileprovider", file);
            try {
                // An IOException while writing is only logged, and the scan and viewer steps are
                // then skipped.
                FileOutputStream outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();

                // Enable image to show up in a file browser
                MediaScannerConnection.scanFile(fragment.context,
                        new String[]{file.getPath()}, null,
                        new MediaScanListener(fragment, file));

                // Open the saved image in an image viewer
                Intent intentView = new Intent();
                intentView.setAction(Intent.ACTION_VIEW);
                intentView.setDataAndType(uri, "image/*");
                intentView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fragment.context.startActivity(intentView);

            } catch (IOException e) {
                Log.w("TheFragmentImpl", "IOException/" + file.toString());
            }
        }
    }

    /**
     * Redraw chart on change of generation span.
     */
    public void redrawChart(boolean fitCamera) {
        // Clears the chart's selection, then redraws the markers and the chart itself.
        chart.setSelectedPersons(new LinkedList<Person>());
        redrawMapMarkers(fitCamera);
        chart.update();
    }

    /**
     * Redraw map markers on change of generation span.
     */
    public final void redrawMapMarkers(boolean fitCamera) {
        LinkedList<Person> list;
        // The parser is asked for generations - 1 levels, for example 3 for a limit of 4. The
        // sentence shows list.size() - 1 as its count.
        int generations = chart.getGenerationLimit();

        highlightGeneration = 0;
        // Any perspective other than ANCESTOR lists descendants.
        if (state.perspective == Project.TREE_PERSPECTIVE.ANCESTOR) {
            list = ((PedigreeFragment) model).parser.ancestors(state.proband,
                    generations - 1, PedigreeParsing.SubtreeScope.ALL);
            String sentenceAncestors = context.getResources().getQuantityString(
                    R.plurals.dia_ancestor_count, list.size()-1, list.size()-1);
            ((ChartDetailPanel) presenter).generationText.setText(sentenceAncestors);
        } else {
            list = ((PedigreeFragment) model).parser.descendants(state.proband,
                    generations - 1, PedigreeParsing.SubtreeScope.ALL);
            String sentenceDescendants = context.getResources().getQuantityString(
                    R.plurals.dia_descendant_count, list.size()-1, list.size()-1);
            ((ChartDetailPanel) presenter).generationText.setText(sentenceDescendants);
        }

        // Markers are rebuilt only once the map is ready, and people without a location get none.
        // The selected person's marker is restored last, on top of the fresh set.
        if (mapLayer != null) {
            mapLayer.clearMarkers();
            for (Person person : list) {
                LatLng place = person.getLatLng();
                if (place != null)
                    mapLayer.addMarker(place, person.xref, false);
            }
            mapLayer.drawMarkers(fitCamera);
            updateMapMarker(state.selected);
        }
    }

    public final void toggleMapVisibility() {
        // state.ready switches to heatmap mode with refreshed markers; otherwise plain markers are
        // shown. mapLayer must already be set.
        if (state.ready) {
            mapLayer.refreshMarkers();
            mapLayer.heatmapMode = true;
        } else {
            mapLayer.showMarkers();
        }
    }

    /**
     * Switch between showing all markers and the default marker set.
     */
    public static void toggleAllMarkers(ChartFragment fragment) {
        // Flips the ready flag and applies it to the map. Markers are then redrawn with fitCamera
        // false, and the selected person's marker is restored.
        TreeState state = fragment.state;
        state.ready = !state.isReady();
        fragment.toggleMapVisibility();
        fragment.mapLayer.drawMarkers(false);
        fragment.updateMapMarker(fragment.state.selected);
    }

    public final void addMapMarker(Person person) {
        // Requires mapLayer to be set; people without a location are skipped.
        LatLng latLng = person.getLatLng();
        if (latLng != null)
            mapLayer.addMarker(latLng, person.xref, false);
    }

    /**
     * Keeps at most one selection marker. Any old one is removed, and a new one is placed at the
     * person's location with their xref as title; a person without a location is left with no
     * marker.
     */
    public final void updateMapMarker(Person person) {
        if (mapLayer != null) {
            LatLng latlng = person.getLatLng();
            if (latlng != null) {
                if (mapLayer.marker != null) {
                    mapLayer.marker.remove();
                    mapLayer.marker = null;
                }
                MarkerOptions options = new MarkerOptions();
                options.position = latlng;
                options.title = person.xref;
                mapLayer.marker = mapLayer.map.addMarker(options);
                // Default marker icon with hue 60
                BitmapDescriptor icon;
                try {
                    // The hue is written into a parcel sent to the factory delegate, and the
                    // returned binder is wrapped as the BitmapDescriptor. A RemoteException is
                    // rethrown unchecked as RuntimeRemoteException.
                    IBitmapDescriptorFactoryDelegate factory = C.bitmapDescriptorFactory;
                    C.checkNotNull(factory, "IBitmapDescriptorFactory is not initialized");
                    BaseProxy proxy = (BitmapDescriptorFactoryProxy) factory;
                    Parcel data = proxy.obtainAndWriteInterfaceToken();
                    data.writeFloat(60.0F);
                    Parcel reply = proxy.transactAndReadException(5, data);
                    IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
                    // The reply parcel is recycled only after its binder has been read.
                    reply.recycle();
                    icon = new BitmapDescriptor(wrapper);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                mapLayer.marker.setIcon(icon);
                mapLayer.marker.setAlpha(1.0F);
            } else {
                if (mapLayer.marker != null) {
                    mapLayer.marker.remove();
                    mapLayer.marker = null;
                }
            }
        }
    }

    /**
     * Update selected person.
     *
     * @param person New person to show
     */
    public final void updatePerson(Person person) {
        // Only the selection changes: the proband and the marker set stay, and the chart is
        // invalidated rather than rebuilt.
        state.selected = person;
        updatePersonInfo(person);
        chart.invalidate();
        updateMapMarker(person);
    }

    /**
     * Select person and refresh person info, chart and map marker.
     *
     * @param fragment Fragment to update
     * @param person   New person to show
     */
    public static void setProbandAndRefresh(ChartFragment fragment, Person person) {
        // Sets the selection through state.setSelected rather than the field, then refreshes the
        // same views as updatePerson.
        fragment.state.setSelected(person);
        fragment.updatePersonInfo(person);
        fragment.chart.invalidate();
        fragment.updateMapMarker(person);
    }

    /**
     * Respond to a chart node event while a tree merge is being applied
     *
     * @param node Node holding the person to merge with its swap person
     */
    @Override
    public void onChartPersonEvent(NodeState node) {
        // Chart node events act only while the merger is applying. Each merge of the person with
        // its swap person starts with cleared stats and a fresh visited set.
        TreeMerger merger = (TreeMerger) this.merger;

        Person person = node.person;
        if (merger.applying) {
            merger.stats = null;
            merger.visited = new HashSet<Person>();
            if (person.swapPerson != null)
                merger.mergePair(person, person.swapPerson);
            // The chart, title and info are refreshed even when the person has no swap person.
            redrawChart(true);
            updateToolbarTitle();
            updatePersonInfo(state.selected);
        }
    }

    public static void setPhotoCaption(Activity activity, String caption) {
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fullscreenContainer);
        if (!(fragment instanceof ChartFragment)) {
            return;
        }
        ChartDetailPanel panel = (ChartDetailPanel) ((ChartFragment) fragment).presenter;
        // A null caption hides the locating text; any other caption is shown.
        if (caption == null)
            panel.locatingText.setVisibility(View.GONE);
        else {
            panel.locatingText.setText(caption);
            panel.locatingText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finishes a merge by pruning unmatched and marked people and saving the tree as a new project
     * with its register, plus extras for premium projects. It then saves the id base, resets the
     * merger and refreshes the views.
     */
    static public void applyProject(ChartFragment fragment, TreeState tree, String name) {
        TreeMerger merger = (TreeMerger) fragment.merger;
        merger.removeUnmatched();
        merger.removeMarked();

        // A clone is saved under the new name, without a source URI, so the state's original
        // project object is left as it was.
        Project project = tree.project.clone();
        project.treeName = name;
        project.uriString = null;
        project.treePerspective = tree.perspective;
        // The clone records the current proband, people count and parser peek count.
        project.probandId = tree.proband.xref;
        project.indCount = tree.people.size();
        project.peekGeneration = ((PedigreeFragment) fragment.model).parser.getPeekCount();

        // From here the state points at the new project, so the title and later saves use the new
        // name.
        tree.project = project;
        HashMap<String, Person> people = tree.people;
        HashMap<String, Extra> extras = tree.getExtras();
        ProjectListPresenter projectPresenter =
                (ProjectListPresenter) ((ActionTarget) fragment.host).projectList;
        projectPresenter.addProject(project);
        projectPresenter.storage.storeRegister(projectPresenter.activity, project, people,
                project.allariaContainerVersion, project.isPremium);
        // Extras are stored only for premium projects that have any.
        if (project.isPremium && extras != null)
            projectPresenter.storage.storeExtraRegister(project, extras, projectPresenter.activity);

        merger.saveIdBase();
        merger.reset();

        fragment.redrawChart(true);
        fragment.updateToolbarTitle();
        fragment.updatePersonInfo(fragment.state.selected);
    }

    /**
     * Change proband to the specified person and redraw chart
     *
     * @param person New proband to show
     * @param track  Remember the previous proband in the pending list
     */

    public void changeProbandWithRedraw(Person person, boolean track) {
        if (person == null) {
            Log.w("TheFragmentImpl", "changeProbandWithRedraw/person is null");
             return;
        }
        // History grows only when tracking is on, the proband actually changes and the old proband
        // is not already pending, so this path adds no duplicates to the back stack.
        if (track) {
            Person prev = state.proband;
            if ((prev != null) && !person.equals(prev))
                if (!state.pending.contains(state.proband))
                    state.pending.addLast(state.proband);
        }
        state.proband = person;
        state.selected = person;
        updatePersonInfo(person);

        // Perspective changes only for one-sided people: ANCESTOR for someone with parents but no
        // children, DESCENDANT for the reverse. Otherwise the current perspective stays.
        if (!person.hasChildren() && person.hasParents())
            state.perspective = Project.TREE_PERSPECTIVE.ANCESTOR;
        else if (!person.hasParents() && person.hasChildren())
            state.perspective = Project.TREE_PERSPECTIVE.DESCENDANT;

        redrawChart(true);
    }

    /**
     * The edit request travels through showPlaceEdit with an "editXref" key; the host decides what
     * to launch.
     */
    public void startEditActivity() {
        Bundle request = new Bundle();
        // Requires a selected person; its xref is the only payload.
        request.putString("editXref", state.selected.xref);
        callbacks.showPlaceEdit(request);
    }

    /**
     * Send request for launching person detail activity
     */
    public void startPersonActivity() {
        // The person request travels through showInfo with a "personXref" key.
        Bundle request = new Bundle();
        request.putString("personXref", state.selected.xref);
        callbacks.showInfo(request);
    }

    /**
     * Update information shown about the currently selected person
     */
    public final void updatePersonInfo(Person person) {
        // A null person is only logged, and the panel keeps what it showed before.
        if (person != null) {
            ChartDetailPanel panel = (ChartDetailPanel) presenter;
            panel.bindPerson(person);
            // The spouse list is cleared first so the previous person's spouses do not linger.
            panel.spouses.clear();
            // The list is filled from the cached spouses and hidden when there are none.
            if (person.cache.spouses != null) {
                for (Person spouse : person.cache.spouses)
                    panel.spouses.add(spouse);
                panel.spouseAdapter.people = panel.spouses;
                // The adapter is handed the panel's list and notified through its observable, so
                // the list view picks up the new entries.
                panel.spouseAdapter.mObservable.notifyChanged();
                panel.spouseList.setVisibility(View.VISIBLE);
            } else
                panel.spouseList.setVisibility(View.GONE);
            // Show the save choice on the proband, otherwise the option to set proband
            if (person.xref.equals(state.proband.xref)) {
                panel.root.findViewById(R.id.ivSaveProbandChoice).setVisibility(View.VISIBLE);
                panel.root.findViewById(R.id.ivSetProband).setVisibility(View.GONE);
            } else {
                panel.root.findViewById(R.id.ivSaveProbandChoice).setVisibility(View.GONE);
                panel.root.findViewById(R.id.ivSetProband).setVisibility(View.VISIBLE);
            }
            // The person sheet is shown only once the merger is initialized.
            panel.personSheet.setSheetVisible(((TreeMerger) merger).isInitialized());
            personImage.showPerson(person);
        } else
            Log.w("TheFragmentImpl", "updatePersonInfo/person is null");
    }

    /**
     * Update toolbar title with chart name
     */
    public final void updateToolbarTitle() {
        String title = state.project.treeName;
        // Only the last extension is cut, so "family.tree.ged" becomes "family.tree"; a name
        // without a dot is shown as is.
        if (title.contains("."))
            title = title.substring(0, title.lastIndexOf('.'));
        ChartDetailPanel panel = (ChartDetailPanel) presenter;
        ((TextView) panel.root.findViewById(R.id.toolbarTitle)).setText(title);
        // The panel either re-shows its summary or just refreshes its counts.
        if (panel.summaryShown)
            panel.showSummary();
        else panel.updateCounts();
    }

    public final void updateColorScaleVisibility() {
        // Applies the flag only; callers redraw the chart themselves.
        if (colorScaleVisible)
            colorScale.setVisibility(View.VISIBLE);
        else
            colorScale.setVisibility(View.GONE);
    }

}
