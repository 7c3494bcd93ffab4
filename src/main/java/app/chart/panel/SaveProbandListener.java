/*
 * Click handler that writes the current proband's xref and name, and the chart perspective, onto
 * the state's project. It then has the project list save the projects and confirms with a toast
 * naming the proband.
 */
package app.chart.panel;

import android.view.View;
import android.widget.Toast;

import app.billing.ActionTarget;
import app.project.picker.ProjectListPresenter;
import no.landalix.rootsmap.R;

public class SaveProbandListener implements View.OnClickListener {

    public final ChartDetailPanel presenter;

    public SaveProbandListener(ChartDetailPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick( View v ) {
        ChartFragment fragment = (ChartFragment) presenter.controller;
        fragment.state.project.probandId = fragment.state.proband.xref;
        fragment.state.project.probandName = fragment.state.proband.name;
        fragment.state.project.treePerspective = fragment.state.perspective;
        ((ProjectListPresenter) ((ActionTarget) fragment.host).projectList)
                .saveProjects(fragment.state.project.gdrive);
        Toast.makeText(fragment.context, fragment.context.getString(R.string.dia_savedProbandChoice,
                fragment.state.proband.name), Toast.LENGTH_SHORT).show();
    }
}
