/*
 * RecyclerView adapter for the saved trees: each row shows the tree name, counts and proband name,
 * an icon for the tree's source, and refresh and delete buttons. Binding reads each Project's
 * flags to choose the icon and which buttons show, and asks the presenter whether the project can
 * be loaded so it can tint the icon. Each holder attaches open, refresh and delete listeners,
 * which find the project by adapter position and go through the fragment set as listener.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import a.b.i.a.C;
import app.main.core.AppSettings;
import app.billing.ActionTarget;
import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;

public class ProjectListAdapter extends RecyclerView.Adapter {

    /**
     * Has no methods; the listener is cast to ProjectListFragment both here and in the row
     * listeners.
     */
    public interface ProjectListener {

    }

    public final Context context;
    /**
     * Read once when the adapter is built, so a later change to pref_import_to_gdrive only takes
     * effect with a new adapter.
     */
    public final boolean importToGdrive;

    /**
     * Set by the owner; null is shown as an empty list.
     */
    public ArrayList<Project> projects;
    public ProjectListener listener;

    public ProjectListAdapter(Context context) {
        this.context = context;
        importToGdrive = AppSettings.preferences.getBoolean("pref_import_to_gdrive", false);
    }

    @Override
    public int getItemCount() {
        return projects == null ? 0 : projects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProjectViewHolder projectViewHolder = (ProjectViewHolder) viewHolder;
        Project thisProject = projects.get(position);

        projectViewHolder.treeNameView.setText(thisProject.treeName);
        projectViewHolder.countsView.setText(context.getString(R.string.lst_persons_generations, thisProject.indCount, thisProject.peekGeneration));
        projectViewHolder.probandNameView.setText(thisProject.probandName);
        // Red tint on the refresh button when allariaMissing is set; clearing it otherwise matters
        // because holders are reused for other rows.
        if (thisProject.allariaMissing) {
                projectViewHolder.refreshButton.setColorFilter(ContextCompat.getColor(context, R.color.red_700));
            } else {
            projectViewHolder.refreshButton.clearColorFilter();
        }
        // Drive-hosted trees hide refresh, and also delete unless imports go to Drive; the other
        // branch sets both visible again, since a reused holder may still carry GONE from an
        // earlier row.
        if (thisProject.gdrive) {
            projectViewHolder.refreshButton.setVisibility(View.GONE);
            if (!importToGdrive) {
                projectViewHolder.deleteButton.setVisibility(View.GONE);
            }
            projectViewHolder.treeLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cloud));
        } else {
            projectViewHolder.refreshButton.setVisibility(View.VISIBLE);
            projectViewHolder.deleteButton.setVisibility(View.VISIBLE);
            // Other trees get an icon by source: a driveId means the Drive icon, an https address
            // counts as shared and gets the dropbox icon, and anything else, including a null
            // uriString, gets the folder icon.
            if (thisProject.driveId != null) {
                projectViewHolder.treeLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_google_drive_logo));
            } else {
                Uri parsedUri = thisProject.uriString != null ? Uri.parse(thisProject.uriString) : null;
                boolean shared = parsedUri != null && URLUtil.isHttpsUrl(parsedUri.toString());
                if (shared) {
                    projectViewHolder.treeLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dropbox));
                } else {
                    projectViewHolder.treeLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_folder_open));
                }
            }
        }
        // Tints the tree icon red when the presenter reports the project cannot be loaded, and
        // clears the tint otherwise so recycled rows don't keep it.
        if (!((ActionTarget)((ProjectListFragment)listener).presenter).isProjectLoadable(thisProject)) {
            projectViewHolder.treeLogo.setColorFilter(ContextCompat.getColor(context, R.color.red_700));
        } else {
            projectViewHolder.treeLogo.clearColorFilter();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View treeView = inflater.inflate(R.layout.row_projectlist, parent, false);
        return new ProjectViewHolder(treeView);
    }

    /**
     * ViewHolder class
     */
    class ProjectViewHolder extends RecyclerView.ViewHolder {

        public final ImageView treeLogo;
        public final TextView countsView;
        public final TextView treeNameView;
        public final TextView probandNameView;
        public final ImageView refreshButton;
        public final ImageView deleteButton;

        /**
         * Listeners are made once per holder and look up the project only at tap time by adapter
         * position, so they stay right when the holder is rebound to another row.
         */
        public ProjectViewHolder(View itemView) {
            super(itemView);
            LinearLayout projectView = (LinearLayout) itemView;
            treeLogo = (ImageView) itemView.findViewById(R.id.treeLogo);
            countsView = (TextView) itemView.findViewById(R.id.counts);
            treeNameView = (TextView) itemView.findViewById(R.id.treeName);
            probandNameView = (TextView) itemView.findViewById(R.id.probandName);
            // A tap anywhere on the row opens the project.
            projectView.setOnClickListener(new OpenProjectClickListener(this, ProjectListAdapter.this));
            refreshButton = (ImageView) itemView.findViewById(R.id.refreshButton);
            refreshButton.setOnClickListener(new RefreshProjectClickListener(this, ProjectListAdapter.this));
            C.setTooltipText(refreshButton, context.getString(R.string.tip_reload_allaria_file));
            deleteButton = (ImageView) itemView.findViewById(R.id.deleteButton);
            deleteButton.setOnClickListener(new DeleteProjectClickListener(this, ProjectListAdapter.this));
            C.setTooltipText(deleteButton, context.getString(R.string.tip_delete_tree));
        }
    }
}
