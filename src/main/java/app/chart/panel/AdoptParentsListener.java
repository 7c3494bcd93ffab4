/*
 * Click handler that cycles the selected person through their adoptive parent sets. It reaches the
 * chart fragment and its pedigree model through the panel's controller, and swaps the cached
 * father, mother and relation to the next set. It then refreshes the person info and redraws the
 * chart.
 */
package app.chart.panel;

import android.view.View;

import app.pedigree.merge.PedigreeFragment;

import no.landalix.rootsmap.model.AdoptParents;
import no.landalix.rootsmap.model.Person;

public class AdoptParentsListener implements View.OnClickListener {

        public final ChartDetailPanel presenter;

        public AdoptParentsListener(ChartDetailPanel presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onClick(View v) {
            ChartFragment fragment = (ChartFragment) presenter.controller;
            PedigreeFragment pedigreeFragment = (PedigreeFragment) fragment.model;

            Person person = pedigreeFragment.state.selected;
            // Rotation needs two or more sets; with none or one, the info and chart are still
            // refreshed. For example, with 3 sets and relationCount 2, the pre-increment gives 3
            // and 3 % 3 wraps it to 0, the first set.
            if (person.adoptParents != null && person.adoptParents.size() > 1) {
                // Rotate to the next set of parents in the list
                person.relationCount = ++person.relationCount % person.adoptParents.size();
                AdoptParents adoption = person.adoptParents.get(person.relationCount);
                // A missing xref clears the cached parent, since findPerson gives null for it.
                person.cache.father = pedigreeFragment.findPerson(
                        adoption.fatherXref);
                person.cache.mother = pedigreeFragment.findPerson(
                        adoption.motherXref);
                person.relation = adoption.relation;
            }
            fragment.updatePersonInfo(person);
            fragment.redrawChart(true);
        }
    }
