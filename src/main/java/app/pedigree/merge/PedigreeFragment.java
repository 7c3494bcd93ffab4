/*
 * Keeps the current TreeState, a PedigreeParsing parser and a TreeMerger in a retained fragment,
 * and answers people queries from that state. load builds and resets a new state from a people map
 * and a project, while setState adopts an existing one. Both point the parser at the state's
 * people, so ancestor and descendant queries see the same map. getPeople, findPerson and
 * putFixedName dereference state, so one of those two must run first; getProject returns null
 * until then.
 */
package app.pedigree.merge;

import android.app.Fragment;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.model.FixedNameV2;
import no.landalix.rootsmap.model.Person;
import no.landalix.rootsmap.model.running.PedigreeParsing;

public class PedigreeFragment extends Fragment implements TreeView {
    public final PedigreeParsing parser;
    public final Merger merger;
    public final HashMap<String, Project> recentProjects;
    public final HashMap<String, Project> projects;
    public TreeState state;
    public long lastUpdate;
    public boolean dirty;
    public String lastQuery;

    public PedigreeFragment() {
        super();

        this.parser = new PedigreeParsing();

        this.merger = new TreeMerger();

        this.recentProjects = new HashMap<>();

        this.projects = new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment, with its state, parser and merger, across
        // configuration changes of the activity such as rotation.
        this.setRetainInstance(true);
    }

    public Collection<Person> getPeople() {
        return state.getPeople();
    }

    public LinkedList<Person> getDescendants(Person proband, int maxDepth, PedigreeParsing.SubtreeScope scope) {
        return parser.descendants(proband, maxDepth, scope);
    }

    public LinkedList<Person> getAncestors(Person proband, int maxDepth, PedigreeParsing.SubtreeScope scope) {
        return parser.ancestors(proband, maxDepth, scope);
    }

    public void load(HashMap<String, Person> persons, Project project) {
        state = new TreeState();
        state.project = project;
        state.people = persons;
        // reset reads project.probandId and looks it up in people, so both are assigned before it.
        state.reset();
        parser.persons = persons;
    }

    public void setState(TreeState state) {
        this.state = state;
        parser.persons = state.people;
    }

    public Person findPerson(String xref) {
        return state.getPerson(xref);
    }

    public void putFixedName(FixedNameV2 fixedName) {
        if(state.fixedNames == null) {
            state.fixedNames = new HashMap<>();
        }
        state.fixedNames.put(fixedName.getXref(), fixedName);
    }

    public Project getProject() {
        return state == null ? null : state.project;
    }

    /**
     * Matches query as a literal, case-insensitive substring anywhere in the name, so query "ans"
     * finds a name containing "ANS". Pattern.quote keeps characters such as '.' literal, and an
     * empty query matches everyone.
     */
    public final List<Person> filterByName(Collection<Person> people, String query) {
        List<Person> matches = new ArrayList<>();
        for (Person person : people) {
            Pattern pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher matcher = pattern.matcher(person.name);
            if (matcher.find()) {
                matches.add(person);
            }
        }
        return matches;
    }
}
