/*
 * Merges a remote family tree into the local one by walking both from their probands: up through
 * parents in the ANCESTOR perspective, and down through children otherwise. In the first walk each
 * local/remote pair is scored by matchScore, colored, counted, and made to exchange info through
 * swapPersons. Remote relatives with no local match are copied into the local tree by createCopy.
 * Once startMerge has set applying, a further mergePair walk calls flipColors instead, which
 * toggles copies between added and marked or swaps pairs back. removeUnmatched unlinks marked
 * people from their relatives, and removeMarked deletes them from the local tree.
 */
package app.pedigree.merge;

import android.content.SharedPreferences;

import app.main.core.AppSettings;

import util.text.TextBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.model.Extra;
import no.landalix.rootsmap.model.Person;

public class TreeMerger implements Merger {
    /**
     * Filled by findMatches in step with matchedOther: index k of both lists is one matched
     * local/remote pair.
     */
    public List<Person> matches;
    public List<Person> matchedOther;
    /**
     * Local people whose color flipColors has already toggled. It must be assigned before
     * mergePair runs with applying set.
     */
    public HashSet<Person> visited;
    public boolean changed;
    public TreeState remoteTree;
    public TreeState localTree;

    /**
     * False during the scoring walk and true once startMerge finishes. While it is true,
     * mergePair, mergeChildren and mergeParents call flipColors instead of scoring, and
     * hasPendingChanges returns false.
     */
    public boolean applying;

    public MergeStats stats;
    /**
     * Copies made by createCopy in the current merge, keyed by their new xref, so a remote person
     * reached twice within one mergePair call gets only one copy.
     */
    public HashMap<String, Person> copies;
    /**
     * Read when the merger is constructed, so AppSettings.preferences must already be set. It is
     * stored as an int code, so 'a' is stored as 97.
     */
    public char idBase = (char) AppSettings.preferences.getInt("idBase", 'a');
    /**
     * Bumped after each mergePair call, so copies from separate calls get separate ids.
     */
    public char idSuffix = 'a';

    /**
     * Bumps the base past the one used and saves it, so the next session's copies get new ids.
     */
    public void saveIdBase() {
        SharedPreferences prefs = AppSettings.preferences;
        SharedPreferences.Editor editor = prefs.edit();
        idBase++;
        editor.putInt("idBase", idBase);
        editor.apply();
    }

    private class MatchCandidate {
        public final Person person;
        public final int score;

        public MatchCandidate(Person person, int score) {
            this.person = person;
            this.score = score;
        }
    }

    public boolean isInitialized() {
        return remoteTree != null && localTree != null;
    }

    public List<Person> findMatches() {
        matches = new ArrayList<>();
        matchedOther = new ArrayList<>();
        Comparator<Person> comparator = new Person.ReverseBirthYearComparator();
        // Both lists are copied and sorted by the same comparator, then walked like a sorted
        // merge. The side that orders first advances, since it cannot compare equal to anything
        // further along the other list.
        List<Person> people1 = new ArrayList<>(localTree.getPeople());
        List<Person> people2 = new ArrayList<>(remoteTree.getPeople());
        Collections.sort(people1, comparator);
        Collections.sort(people2, comparator);
        int i = 0;
        int j = 0;

        while (i < people1.size() && j < people2.size()) {
            Person p1 = people1.get(i);
            Person p2 = people2.get(j);

            // People without a birth date are skipped on their own side and are never paired.
            if(p1.birthDate == null || p1.birthDate.isEmpty()) {
                i++;
                continue;
            } else if(p2.birthDate == null || p2.birthDate.isEmpty()) {
                j++;
                continue;
            }
            int compare = comparator.compare(p1,p2);
            if (compare < 0) {
                i++;
            } else if (compare > 0) {
                j++;
            } else {
                TextBuilder.of("match/")
                        .append(p1.getBirthYear()).append("\t")
                        .append(p1.name).append("/").append(p2.name).toString();
                // An equal comparison pairs the two and advances both, so each person is paired at
                // most once. With local keys [X, X] and remote keys [X], only the first local X is
                // paired.
                matches.add(p1);
                matchedOther.add(p2);
                i++;
                j++;
            }
        }

        return matches;
    }

    public boolean hasPendingChanges() {
        // Before startMerge, this is true when the probands share any scored trait, that is a
        // score from 1 to 5. Both trees must be set.
        return !applying && matchScore(localTree.proband, remoteTree.proband) != 0;
    }

    public boolean toggleSwap(Person swapPerson) {
        // Only a person in a pair, with swapPerson set, is toggled; anyone else returns false
        // untouched.
        if (swapPerson != null && swapPerson.swapPerson != null) {
            // An ADDED or MARKED person only toggles its color. Any other color means a scored
            // pair, whose info is swapped and whose colors are exchanged.
            if (swapPerson.matchColor == AppSettings.COLOR_ADDED) {
                swapPerson.matchColor = AppSettings.COLOR_MARKED;
            } else if (swapPerson.matchColor == AppSettings.COLOR_MARKED) {
                swapPerson.matchColor = AppSettings.COLOR_ADDED;
            } else {
                /* this is a pair match, so swap the pair */
                Person otherPerson = swapPerson.swapPerson;
                swapPersons(swapPerson, otherPerson);
                otherPerson = swapPerson.swapPerson;
                int tmpColor = swapPerson.matchColor;
                swapPerson.matchColor = otherPerson.matchColor;
                otherPerson.matchColor = tmpColor;
            }
            return true;
        }
        return false;
    }

    public void reset() {
        // idBase, idSuffix, copies, visited and the match lists are kept; only the trees, the
        // stats and the flags are cleared.
        localTree = null;
        remoteTree = null;
        stats = null;
        changed = false;
        applying = false;
    }

    public void removeMarked() {
        List<Person> markedPeople = new ArrayList<>();
        // Marked people are collected first and removed after the loop, because removing from
        // people while iterating its values view would throw ConcurrentModificationException.
        // cacheBack runs on every person, marked or not.
        for (Person person : localTree.getPeople()) {
            person.cacheBack(localTree.people, localTree.getExtras());
            if (person.matchColor == AppSettings.COLOR_MARKED) {
                markedPeople.add(person);
            }
        }
        for (Person person : markedPeople) {
            localTree.people.remove(person.xref);
            HashMap<String,Extra> extras = localTree.getExtras();
            if(extras != null) extras.remove(person.xref);
        }
    }

    public void removeUnmatched() {
        for (Person person : localTree.getPeople()) {

            // Each marked person is unlinked from its spouses' spouse lists, from its children's
            // father or mother field, and from its parents' child lists. The person itself stays
            // in people.
            if (person.matchColor == AppSettings.COLOR_MARKED) {
                if(person.cache.spouses != null) {
                    for (Person spouse : person.cache.spouses) {
                        List<Person> spouses = spouse.cache.spouses;
                        if (spouses != null) {
                            // The second remove drops a second occurrence if the person was listed
                            // twice.
                            boolean removed = spouses.remove(person);
                            spouses = spouse.cache.spouses;
                            if (spouses != null) {
                                spouses.remove(person);
                            }
                            // A spouse list emptied here becomes null, which the null checks in
                            // this class treat as having no spouses.
                            if (removed && spouse.cache.spouses.size() == 0) {
                                spouse.cache.spouses = null;
                            }
                        }
                    }
                }
                if(person.hasChildren()) {
                    for(Person child : person.cache.children) {
                        // Only one link is cleared per child: father is checked first, and mother
                        // only if father is not this person.
                        if(child.cache.father != null && child.cache.father.equals(person)) {
                            child.cache.father = null;
                        } else if(child.cache.mother != null && child.cache.mother.equals(person)) {
                            child.cache.mother = null;
                        }
                    }
                }
                if(person.cache.father != null) {
                    person.cache.father.removeChildRef(person);
                }
                if(person.cache.mother != null) {
                    person.cache.mother.removeChildRef(person);
                }
            }
        }
    }

    public MergeStats startMerge() {
        // Counters and copies start fresh for each merge, so createCopy never reuses a copy from
        // an earlier merge.
        stats = new MergeStats();
        stats.visits = 0;
        stats.added = 0;
        stats.exact = 0;
        copies = new HashMap<>();
        mergePair(localTree.proband, remoteTree.proband);
        // Set only after the walk, so this walk scores and copies, and a later mergePair walk
        // flips colors instead.
        applying = true;
        return stats;
    }

    public class MergeStats {
        public int skipped;
        public int visits;
        public int added;
        public int exact;
    }

    public final void recordStat(int score) {
        stats.visits++;
        if (score == 5) {
            stats.exact++;
        }
    }

    /**
     * Maps scores 0 to 5 to the level colors; any other score gives 0.
     */
    public final int colorFor(int score) {
        switch (score) {
            case 0:
                return AppSettings.COLOR_LEVEL_0;
            case 1:
                return AppSettings.COLOR_LEVEL_1;
            case 2:
                return AppSettings.COLOR_LEVEL_2;
            case 3:
                return AppSettings.COLOR_LEVEL_3;
            case 4:
                return AppSettings.COLOR_LEVEL_4;
            case 5:
                return AppSettings.COLOR_LEVEL_5;
            default:
                return 0;
        }
    }

    public final void mergePair(Person p1, Person p2) {
        // Both branches score, color and swap the probands the same way. Only the direction of the
        // walk differs: up through parents for ANCESTOR, and down through children otherwise.
        if(localTree.perspective == Project.TREE_PERSPECTIVE.ANCESTOR) {
            if (!applying) {
                int score = matchScore(p1, p2);
                p1.matchColor = colorFor(score);
                recordStat(score);
                swapPersons(p1, p2);
            } else {
                flipColors(p1, p2);
            }
            mergeParents(p1, p2);
        } else {
            if (!applying) {
                int score = matchScore(p1, p2);
                p1.matchColor = colorFor(score);
                recordStat(score);
                swapPersons(p1, p2);
            } else {
                flipColors(p1,p2);
            }
            mergeChildren(p1, p2);
        }
        changed = true;
        // Copies made in the next call get new keys. With idBase 'a', an idSuffix of 'a' here
        // gives ids like a#a#I5, and the next call gives a#b#I5.
        idSuffix++;
    }

    public final void mergeChildren(Person subRoot, Person otherSubRoot) {
        boolean addedChild = false;
        if (otherSubRoot.hasChildren()) {
            for (Person otherChild : otherSubRoot.cache.children) {
                if (otherChild != null) {
                    // Each remote child is paired with the first local child that scores above 2.
                    MatchCandidate bestMatch =
                            findBestMatch(subRoot.cache.children, otherChild);
                    Person match = null;
                    if (!applying) {
                        if (bestMatch == null) {
                            Person otherFather =
                                    otherChild.cache.father;
                            // The copy takes subRoot as the parent on the same side that
                            // otherSubRoot holds for the remote child. If otherSubRoot is not the
                            // child's father, subRoot becomes the copy's mother.
                            boolean addAsFather =
                                    otherFather != null && otherFather.equals(otherSubRoot);
                            TextBuilder.of("adding child/") .append(otherChild.name).toString();
                            match = createCopy(otherChild);
                            if (addAsFather) {
                                match.cache.father = subRoot;
                            } else {
                                match.cache.mother = subRoot;
                            }

                            boolean addAsMother = !addAsFather;
                            // The remote child's other parent is matched among subRoot's spouses,
                            // or copied and linked to subRoot as a spouse in both directions.
                            Person otherSpouse = null;
                            if (addAsMother) {
                                otherSpouse = otherChild.cache.father;
                            } else {
                                otherSpouse = otherChild.cache.mother;
                            }
                            Person spouse = null;
                            if (otherSpouse != null) {
                                MatchCandidate spouseMatch = findBestMatch(subRoot.cache.spouses, otherSpouse);
                                if (spouseMatch == null) {
                                    TextBuilder.of("adding spouse/").append(otherSpouse.name).toString();
                                    spouse = createCopy(otherSpouse);
                                    spouse.addSpouseRef(subRoot);
                                    subRoot.addSpouseRef(spouse);
                                } else {
                                    spouse = spouseMatch.person;
                                    // An added spouse keeps COLOR_ADDED instead of taking a score
                                    // color.
                                    if (!applying && spouse.matchColor != AppSettings.COLOR_ADDED) {
                                        spouse.matchColor = colorFor(spouseMatch.score);
                                    }
                                }
                                spouse.addChildRef(match);
                            }
                            match.addParentRef(spouse, addAsMother);
                            subRoot.addChildRef(match);
                            addedChild = true;
                        } else {
                            match = bestMatch.person;
                            match.matchColor = colorFor(bestMatch.score);
                            recordStat(bestMatch.score);
                            swapPersons(match, otherChild);
                        }
                    } else {
                        // bestMatch is used without a null check, so while applying, each remote
                        // child must have a local child that scores above 2.
                        match = bestMatch.person;
                        flipColors(match, otherChild);
                    }
                    // Recurses into the pair whether it was matched, copied or flipped, so the
                    // whole remote subtree is walked.
                    mergeChildren(match, otherChild);
                }
            }
        }
        if (addedChild) {
            // Children are re-sorted by birth year only when a copy was added.
            Collections.sort(subRoot.cache.children, new Person.BirthYearComparator());
        }
    }

    public final void mergeParents(Person person, Person other) {
        Person otherFather = other.cache.father;
        if(otherFather != null) {
            // A missing local father is filled with a copy of the remote father, and an existing
            // one is scored, colored and swapped. While applying, both are passed to flipColors,
            // so a local father must exist then.
            Person myDad = person.cache.father;
            if(!applying) {
                if(myDad == null) {
                    myDad = addParent(person, otherFather, true);
                } else {
                    int score = matchScore(myDad, otherFather);
                    myDad.matchColor = colorFor(score);
                    recordStat(score);
                    swapPersons(myDad, otherFather);
                }
            } else {
                flipColors(myDad, otherFather);
            }
            mergeParents(myDad, otherFather);
        }
        Person otherMom = other.cache.mother;
        if(otherMom != null) {
            Person myMom = person.cache.mother;
            if(!applying) {
                if(myMom == null){
                    myMom = addParent(person, otherMom, false);
                } else {
                    int score = matchScore(myMom, otherMom);
                    myMom.matchColor = colorFor(score);
                    recordStat(score);
                    swapPersons(myMom, otherMom);
                }
            } else {
                flipColors(myMom, otherMom);
            }
            mergeParents(myMom, otherMom);
        }
        Person myDad = person.cache.father;
        Person myMom = person.cache.mother;
        // Runs in both modes after the parents are handled, linking the local father and mother as
        // each other's spouses.
        if(myDad != null && myMom != null) {
            myDad.addSpouseRef(myMom);
            myMom.addSpouseRef(myDad);
        }
    }

    /**
     * Copies the remote parent into the local tree, sets it as myKid's father or mother, adds
     * myKid as its child, and returns it so mergeParents can keep climbing.
     */
    public final Person addParent(Person myKid, Person newPerson, boolean father) {
        TextBuilder.of("adding parent/").append(newPerson.name).toString();
        Person match = createCopy(newPerson);
        if(father) {
            myKid.cache.father = match;
        } else {
            myKid.cache.mother = match;
        }
        match.addChildRef(myKid);
        return match;
    }

    /**
     * simple comparison of name, birth date and place
     */
    public static int matchScore(Person p1, Person p2) {
        // Scores 5 when name, birth date and birth place all match after trimming, 4 for the name
        // alone, 3 for the date alone, 2 for equal first words of the names, 1 for equal
        // four-character birth years, and 0 otherwise.
        boolean nameMatch = p1.name != null && p2.name != null &&
                p1.name.trim().equals(p2.name.trim());
        // Two null dates count as equal, and a date of fewer than four characters never matches.
        // So two people with different names and no dates score 3.
        boolean dobMatch = p1.birthDate == null && p2.birthDate ==  null ||
                (p1.birthDate != null && p2.birthDate != null &&
                        p1.birthDate.length() > 3 && p2.birthDate.length() > 3 &&
                        p1.birthDate.trim().equals(p2.birthDate.trim()));

        boolean locMatch = p1.birthPlace == null && p2.birthPlace == null ||
                (p1.birthPlace != null && p2.birthPlace != null &&
                p1.birthPlace.trim().equals(p2.birthPlace.trim()));
        if(nameMatch && dobMatch && locMatch) {
            return 5;
        } else if(nameMatch) {
            return 4;
        } else if(dobMatch) {
            return 3;
        } else if(p1.name != null && p2.name != null) {
            // John Doe and John Roe, with different dates, split to the first words John and John
            // and score 2. A blank name gives an empty first word, which never matches.
            String[] parts1 = p1.name.trim().split(" ");
            String[] parts2 = p2.name.trim().split(" ");
            if(parts1[0].length() > 0 && parts2[0].length() >0 &&
                    parts1[0].equals((parts2[0]))) {
                return 2;
            }
        }
        if(p1.getBirthYearString().length() == 4 && p2.getBirthYearString().length() == 4) {
            if(p1.getBirthYearString().equals(p2.getBirthYearString())) {
                return 1;
            }
        }
        return 0;
    }

    public final void swapPersons(Person myPerson, Person otherPerson) {
        TextBuilder.of("swapping/").append(myPerson.name).toString();
        // myPerson's info is saved in a clone before it is overwritten, so the two people exchange
        // info. Each is then linked to the other as swapPerson.
        Person myCopy = myPerson.clone();
        myPerson.cloneInfo(otherPerson);
        otherPerson.cloneInfo(myCopy);
        myPerson.swapPerson = otherPerson;
        otherPerson.swapPerson = myPerson;

        // Each person's extra is registered under its xref in the other tree's extras; this does
        // nothing for a tree without extras.
        localTree.putExtra(otherPerson.xref, otherPerson.extra);
        remoteTree.putExtra(myPerson.xref, myPerson.extra);
    }

    public final Person createCopy(Person otherPerson) {

        /* copies are keyed by id base, merge counter and the source xref */
        String finalId = idBase + "#" + idSuffix + "#" + otherPerson.xref;
        // With idBase 'b', idSuffix 'c' and source xref I12 the key is b#c#I12, and finding that
        // key returns the existing copy instead of making a second one.
        Person newPerson = this.copies.get(finalId);
        if(newPerson == null) {
            newPerson = new Person();
            newPerson.cloneInfo(otherPerson);
            newPerson.xref = finalId;
            newPerson.swapPerson = otherPerson;
            otherPerson.swapPerson = newPerson;
            String xref = newPerson.xref;

            HashMap<String,Extra> extras = localTree.getExtras();
            // The copy joins the local tree's people and extras under its new xref. It is counted
            // in stats only while scoring, and it starts as COLOR_ADDED.
            if(extras != null) extras.put(xref, newPerson.extra);

            localTree.people.put(xref, newPerson);
            if(!applying) {
                stats.added++;
            }
            newPerson.matchColor = AppSettings.COLOR_ADDED;
            copies.put(xref, newPerson);
            // The copy gets its own new RelationCache, which callers then fill with parent, child
            // and spouse links.
            newPerson.cache = newPerson.new RelationCache();
            TextBuilder.of("addPerson/")
                    .append(newPerson.name).toString();
        } else {
            TextBuilder.of("addPerson exists/")
                    .append(newPerson.name).toString();
        }
        return newPerson;
    }

    public final void flipColors(Person myPerson, Person otherPerson) {
        // An ADDED or MARKED person toggles only once per apply walk, which visited tracks. Any
        // other person swaps info with its partner again and exchanges colors with it.
        if(myPerson.matchColor == AppSettings.COLOR_ADDED ||
                myPerson.matchColor == AppSettings.COLOR_MARKED) {
            if(!visited.contains(myPerson)) {
                if (myPerson.matchColor == AppSettings.COLOR_ADDED) {
                    myPerson.matchColor = AppSettings.COLOR_MARKED;
                } else if (myPerson.matchColor == AppSettings.COLOR_MARKED) {
                    myPerson.matchColor = AppSettings.COLOR_ADDED;
                }
                visited.add(myPerson);
            } else {
                TextBuilder.of("2nd visit/").append(myPerson.name).toString();
            }
        } else {
            swapPersons(myPerson, otherPerson);
            int myColor = myPerson.matchColor;
            myPerson.matchColor = otherPerson.matchColor;
            otherPerson.matchColor = myColor;
        }
    }

    public final MatchCandidate findBestMatch(List<Person> persons, Person person) {
        if(persons != null && person != null) {
            for (Person otherPerson : persons) {
                if (otherPerson != null) {
                    int score = matchScore(otherPerson, person);
                    // Returns the first candidate scoring 3 or more, not the highest: if a 3 comes
                    // before a 5 in the list, the 3 wins. A null list or person gives null, and
                    // null entries are skipped.
                    if (score > 2) {
                        return new MatchCandidate(otherPerson, score);
                    }
                }
            }
        }
        return null;
    }

}
