/*
 * Walks a family tree of Person objects up through parents or down through children, measuring how
 * many generations it spans and collecting the persons reached. The depth methods recurse with a
 * cutoff that caps the generations counted. The collection methods recurse with a counter of
 * remaining levels and a scope that keeps either every visited person or only those on the last
 * level. getPeekCount reads the persons map and picks the youngest and oldest dated persons as
 * starting points. It returns the larger of their ancestor and descendant depths.
 */
package no.landalix.rootsmap.model.running;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.model.Person;

public class PedigreeParsing {

    public enum SubtreeScope {
        ALL, OLDEST_GENERATION
    }

    /**
     * Returns the deepest generation reached, where the starting person sits at currentDepth.
     * Recursion stops once currentDepth reaches cutoff, so a walk started below cutoff never
     * returns more than cutoff. Example: starting at 1, a person with parents but no grandparents
     * gives 2.
     */
    public final int ancestorDepth(final Person person, int currentDepth, final int cutoff) {
        if (person != null && currentDepth < cutoff) {
            if (person.hasParents()) {
                int max = currentDepth;
                for (Person parent : person.getParents()) {
                    int depth = ancestorDepth(parent, currentDepth + 1, cutoff);
                    if (depth > max) {
                        max = depth;
                    }
                }
                currentDepth = max;
            }
        }
        return currentDepth;
    }

    /**
     * Same walk as ancestorDepth, but downward through the cached children list.
     */
    public final int descendantDepth(final Person person, int currentDepth, final int cutoff) {
        if (person != null && currentDepth < cutoff) {
            if (person.hasChildren()) {
                int max = currentDepth;
                for (Person child : person.cache.children) {
                    int depth = descendantDepth(child, currentDepth + 1, cutoff);
                    if (depth > max) {
                        max = depth;
                    }
                }
                currentDepth = max;
            }
        }
        return currentDepth;
    }
    
    /**
     * Starting at 1 counts a person alone as one generation; any other perspective is logged and
     * gives 0.
     */
    public int treeDepth(Person person, Project.TREE_PERSPECTIVE perspective, int cutoff) {
        if (perspective == Project.TREE_PERSPECTIVE.ANCESTOR) {
            return ancestorDepth(person, 1, cutoff);
        } else if (perspective == Project.TREE_PERSPECTIVE.DESCENDANT) {
            return descendantDepth(person, 1, cutoff);
        } else {
            Log.e("PedigreeParsing", "Unsupported perspective");
            return 0;
        }
    }

    /**
     * level is the number of generations still to go below each child. A child is added when scope
     * is ALL or level is 0, and the contains check keeps a person reached along two lines of
     * descent from appearing twice.
     */
    public final void collectDescendantsInto(final Person person, int level, final SubtreeScope scope, LinkedList<Person> collection) {
        if (person.hasChildren()) {
            for (Person child : person.cache.children) {
                if ((scope == SubtreeScope.ALL || level == 0) && !collection.contains(child)) {
                    collection.add(child);
                }
                if (level > 0) {
                    collectDescendantsInto(child, level - 1, scope, collection);
                }
            }
        }
    }

    public final void collectAncestorsInto(final Person person, int level, final SubtreeScope scope, LinkedList<Person> collection) {
        if (person.hasParents()) {
            for (Person parent : person.getParents()) {
                if ((scope == SubtreeScope.ALL || level == 0) && !collection.contains(parent)) {
                    collection.add(parent);
                }
                if (level > 0) {
                    collectAncestorsInto(parent, level - 1, scope, collection);
                }
            }
        }
    }

    /**
     * level counts generations below the person: level 0 yields only the person, and null yields
     * an empty list. Example: level 2 with OLDEST_GENERATION skips the person and the children and
     * returns only the grandchildren, while ALL returns all three generations.
     */
    public LinkedList<Person> descendants(final Person person, int level, final SubtreeScope scope) {
        LinkedList<Person> collection = new LinkedList<>();
        if (person != null) {
            if (scope == SubtreeScope.ALL || level == 0) {
                collection.add(person);
            }
            if (level > 0) {
                collectDescendantsInto(person, level - 1, scope, collection);
            }
        }
        return collection;
    }

    /**
     * Mirrors descendants through parents, with the same meaning of level and scope.
     */
    public LinkedList<Person> ancestors(final Person person, int level, final SubtreeScope scope) {
        LinkedList<Person> collection = new LinkedList<>();
        if (person != null) {
            if (scope == SubtreeScope.ALL || level == 0) {
                collection.add(person);
            }
            if (level > 0) {
                collectAncestorsInto(person, level - 1, scope, collection);
            }
        }
        return collection;
    }

    /**
     * persons must hold at least one entry. Persons with birth year -1 are dropped after sorting;
     * the last remaining entry is taken as youngest and the first as oldest. If none remain, the
     * map's first value is used for both.
     */
    public int getPeekCount() {
        ArrayList<Person> list = new ArrayList<>(persons.values());
        Collections.sort(list, new Person.BirthYearComparator());
        Iterator<Person> it = list.iterator();
        while(it.hasNext()) {
            if (it.next().getBirthYear() == -1)
                it.remove();
        }

        Person youngest;
        Person oldest;

        if ( list.size() > 0) {
            youngest = list.get(list.size() - 1);
            oldest = list.get(0);
        } else {
            oldest = youngest =  persons.values().iterator().next();
        }

        // A cutoff of 60 caps each depth at 60 generations.
        int ancestorGenerations = treeDepth(youngest, Project.TREE_PERSPECTIVE.ANCESTOR, 60);
        int descendantGenerations = treeDepth(oldest, Project.TREE_PERSPECTIVE.DESCENDANT, 60);
        String message = "getPeekCount/anc/" + ancestorGenerations + "/dsc/" + descendantGenerations;
        return ancestorGenerations > descendantGenerations ? ancestorGenerations : descendantGenerations;
    }

    /**
     * Must be set before getPeekCount is called.
     */
    public HashMap<String, Person> persons;

}
