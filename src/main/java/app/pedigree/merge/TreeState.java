/*
 * Holds one view of a pedigree tree: its project, its people and extras keyed by xref, fixed
 * names, proband, selection, display counters and perspective. reset rereads the show-photos
 * preference, zeroes pairCount, generation and offset, and takes proband and perspective from the
 * project, so project and people must be assigned before it is called. clone copies only the
 * project; every other reference stays shared with the original, including people, extras,
 * fixedNames and the pending queue.
 */
package app.pedigree.merge;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashMap;

import app.main.core.AppSettings;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.model.Extra;
import no.landalix.rootsmap.model.FixedNameV2;
import no.landalix.rootsmap.model.Person;

public class TreeState implements Cloneable {
    public Project project;
    public HashMap<String, FixedNameV2> fixedNames;
    /**
     * Read at construction, so AppSettings.preferences must be set before a TreeState is created;
     * reset reads it again.
     */
    public boolean showPhotos = AppSettings.preferences.getBoolean("pref_show_photos", false);
    public Person proband;
    public HashMap<String, Person> people;
    public HashMap<String, Extra> extras;

    public Person selected;

    public int pairCount;
    public int offset;
    public int generation;
    public Project.TREE_PERSPECTIVE perspective;

    public final ArrayDeque<Person> pending = new ArrayDeque<>();
    public boolean ready = true;

    public int maxDepth = 3;

    public void setGeneration(int generation) {
        this.generation = generation;
    }

    public HashMap<String, Extra> getExtras() {
        return extras;
    }

    public Collection<Person> getPeople() {
        return people.values();
    }

    @Override
    public Object clone() {
        try {
            TreeState copy = (TreeState) super.clone();
            // Because people and extras stay shared, editing a person through either state changes
            // both.
            copy.project = project.clone();

            copy.people = people;
            copy.extras = extras;
            return copy;
        } catch (CloneNotSupportedException e) {
            // should never happen
            throw new AssertionError();
        }
    }

    public void reset() {
        showPhotos = AppSettings.preferences.getBoolean("pref_show_photos", false);
        this.pairCount = 0;
        generation = 0;
        offset = 0;
        // An unknown probandId leaves both proband and selected null.
        proband = people.get(project.probandId);
        perspective = project.treePerspective;
        selected = proband;
    }

    public boolean isReady() {
        return ready;
    }

    public Person getPerson(String xref) {
        // A null xref returns null without a map lookup.
        return xref != null ? people.get(xref) : null;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPerspective(Project.TREE_PERSPECTIVE perspective) {
        this.perspective = perspective;
    }

    public void putExtra(String xref, Extra extra) {
        // Skips silently while extras is null, as it is until it is assigned.
        if (extras != null) extras.put(xref, extra);
    }

    public void setSelected(Person selected) {
        this.selected = selected;
    }
}
