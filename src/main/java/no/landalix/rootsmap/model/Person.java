package no.landalix.rootsmap.model;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import app.main.core.AppSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/** One object represents a person with name, marriage link, birth/death. */
public class Person implements Serializable, Cloneable {

    /**
     * Transient fields are not serialized and come back as 0, null or false after reading.
     */
    public static final long serialVersionUID = 104;

    public String xref;
    public String name;

    public String birthDate;
    public String birthPlace;
    public String deathDate;
    public String deathPlace;
    public String photoUrl;
    public List<String> photoUrlList;

    // Caches the birth year taken from the GEDCOM date
    public transient int birthYear;
    // Same for the death year: 0 = not computed yet, -1 = unknown (ChartDetailPanel fills it)
    public transient int deathYear;

    // Adopted parents, fosterings, etc.
    public List<AdoptParents> adoptParents;

    // Spouse references
    public ArrayList<String> spouses;

    /**
     * Stored references; the cache holds the resolved Person objects.
     */
    public String fatherId;
    public String motherId;

    /** Child references. */
    @SuppressWarnings("unused")
    public ArrayList<String> children;

    /** Coordinates that take precedence over the looked-up location. */
    public Double lng;
    /**
     * When both are set they take precedence over loc in getLatLng.
     */
    public Double lat;

    /** Looked-up location. */
    public transient MyLoc loc;

    /**
     * Cached references to related persons.<br>
     * Not serializable<br>
     * Filled from the register by fillCache
     * */
    public transient RelationCache cache;

    /** Pedigree collapse color index. */
    public transient int pcColor;

    public transient String relation;
    public transient int relationCount;
    /** Pedigree collapse flag and count. */
    @SuppressWarnings("CanBeFinal")
    public transient boolean pedigreeCollapse;
    @SuppressWarnings("CanBeFinal")
    public transient int pedigreeCollapseCount;

    /** Match color. */
    @SuppressWarnings("unused")
    public transient int matchColor;

    /** Distance color. */
    @SuppressWarnings("unused")
    public transient int distColor;

    /** Distance in meters. */
    @SuppressWarnings("unused")
    public transient float distanceM;

    public transient float widthFactor;

    /** Holds additional events, attributes, notes and citations. */
    public transient Extra extra;

    /** Sort by name. **/
    @SuppressWarnings("WeakerAccess")
    public static class NameComparator implements Comparator {

        @Override
        public int compare(final Object o1, final Object o2) {
            final Person p1 = (Person) o1;
            final Person p2 = (Person) o2;
            // Throws if either name is null.
            return p1.name.compareTo(p2.name);
        }
    }

    /** Sort by birth year. */
    @SuppressWarnings("WeakerAccess")
    public static class BirthYearComparator implements Comparator {

        @Override
        public int compare(final Object o1, final Object o2) {
            final Person p1 = (Person) o1;
            final Person p2 = (Person) o2;
            // Undated persons have year -1, so they sort first.
            return p1.getBirthYear() - p2.getBirthYear();
        }
    }

    /** Sort by birth year. */
    @SuppressWarnings("WeakerAccess")
    public static class ReverseBirthYearComparator implements Comparator {

        @Override
        public int compare(final Object o1, final Object o2) {
            final Person p1 = (Person) o1;
            final Person p2 = (Person) o2;
            // Equal years fall back to name, also reversed.
            final int diff = p2.getBirthYear() - p1.getBirthYear();
            if (diff == 0) {
                return p2.name.compareTo(p1.name);
            }
            return diff;
        }
    }

    /** Computes a sortable date: the year from the last of up to 4 parts of a GEDCOM date, or -1. */
    public static int getSortableDate(final String date) {

        // No date provided, not info to sort by
        if (date == null) {
            return -1;
        }

        // The year is taken as the last part, e.g. "12 JAN 1850" gives 1850; more than 4 parts
        // gives -1.
        final String[] arr = date.split(" ");
        if (arr.length == 1) {
            return getYear(arr[0]);
        }

        if (arr.length == 2) {
            return getYear(arr[1]);
        }

        if (arr.length == 3) {
            return getYear(arr[2]);
        }

        if (arr.length == 4) {
            return getYear(arr[3]);
        }

        return -1;
    }


    /** Extracts the YEAR part of a GEDCOM date: 4 digits, else -1. */
    public static int getYear(final String value) {
        // Any non-digit gives -1, e.g. "ABT." or "185?".
        if (value.length() == 4) {
            final char[] chars = value.toCharArray();
            boolean allDigits = true;
            for (final char ch : chars) {
                if (ch < '0' || ch > '9') {
                    allDigits = false;
                    break;
                }
            }

            if (!allDigits) {
                return -1;
            }

            return Integer.parseInt(value);
        }
        return -1;
    }

    /** Extracts birth year from a GEDCOM date, -1 if there is none. */
    public int getBirthYear() {
        // 0 means not yet computed, which happens after deserialization as well; -1 is cached for
        // "no year", so it is not worked out again.
        if (birthYear == 0) {
            birthYear = -1;
            if (birthDate != null) {
                String[] arr = birthDate.split(" ");
                if (arr.length == 1) {
                    birthYear = getYear(arr[0]);
                } else if (arr.length == 2) {
                    birthYear = getYear(arr[1]);
                } else if (arr.length == 3) {
                    birthYear = getYear(arr[2]);
                } else if (arr.length == 4) {
                    birthYear = getYear(arr[3]);
                }
            }
        }
        return birthYear;
    }

    public String getBirthYearString() {
        final int year = getBirthYear();
        if (year == -1) {
            return "";
        } else {
            return String.valueOf(year);
        }
    }

    /** Fills the relation cache from the register. */
    public void fillCache(final HashMap<String, Person> register) {

        if (register == null) {
            Log.e("Person", "fillCache/register is null");
            return;
        }

        // Allocate container and fill it
        if (cache == null) {

            cache = new RelationCache();

            if (children != null) {
                cache.children = new ArrayList<>();
                Person child;
                for (final String childXref : children) {
                    child = register.get(childXref);

                    // An unknown xref adds nothing to the list.
                    if (child != null) {
                        cache.children.add(child);
                    }
                }

                // Data array empty
                if (cache.children.size() == 0) {
                    Log.w("Person", "getChildren/" + name);
                    cache.children = null;
                    children = null;
                }
            }

            if (spouses != null) {
                cache.spouses = new ArrayList<>();
                Person spouse;
                for (final String spouseXref : spouses) {
                    spouse = register.get(spouseXref);

                    if (spouse != null) {
                        cache.spouses.add(spouse);
                    }
                }

                // Data array empty
                if (cache.spouses.size() == 0) {
                    Log.w("Person", "getSpouses/" + name);
                    cache.spouses = null;
                    spouses = null;
                }
            }

            // Unknown ids leave the parent null.
            if (fatherId != null) {
                cache.father = register.get(fatherId);
            }

            if (motherId != null) {
                cache.mother = register.get(motherId);
            }
        }
    }

    /**
     * Writes cache changes back into the xref fields, but only for persons with a real match
     * color, then attaches this person's extras.
     */
    public void cacheBack(final HashMap<String, Person> register, final HashMap<String, Extra> extras) {
        if (register == null) {
            Log.e("Person", "reconcileFromCache/register is null");
            return;
        }
        if (cache == null) {
            return;
        }
        if (matchColor != 0 && matchColor != AppSettings.noMatchColor) {

            if (cache.children != null) {
                children = new ArrayList<>();
                for (final Person child : cache.children) {
                    if (child != null) {
                        children.add(child.xref);
                    }
                }
                // Tests the cache list size, not the xref list, so null entries can still leave an
                // empty list.
                if (cache.children.size() == 0) {
                    children = null;
                }
            } else {
                children = null;
            }

            if (cache.spouses != null) {
                spouses = new ArrayList<>();
                for (final Person spouse : cache.spouses) {
                    if (spouse != null) {
                        spouses.add(spouse.xref);
                    }
                }
                if (cache.spouses.size() == 0) {
                    spouses = null;
                }
            } else {
                spouses = null;
            }

            if (cache.father != null) {
                fatherId = cache.father.xref;
            } else {
                fatherId = null;
            }

            if (cache.mother != null) {
                motherId = cache.mother.xref;
            } else {
                motherId = null;
            }
        }

        if (extras != null) {
            extra = extras.get(xref);
        }
    }

    /**
     * These accessors require fillCache to have run; otherwise cache is null and they throw.
     */
    public boolean hasParents() {
        return cache.father != null || cache.mother != null;
    }


    /** Returns the known parents.
     * @return both <code>Person</code>s if both are known,
     * a single <code>Person</code> if only one is known,<br>
     * null if none is known. */
    public List<Person> getParents() {
        if (cache.father == null && cache.mother == null) {
            return null;
        }
        if (cache.father != null && cache.mother != null) {
            return Arrays.asList(cache.father, cache.mother);
        }
        if (cache.father != null) {
            return Collections.singletonList(cache.father);
        }
        return Collections.singletonList(cache.mother);
    }

    public void addChildRef(final Person child) {
        if (cache.children == null) {
            cache.children = new ArrayList<>();
        }
        // Keeps each child only once.
        if (!cache.children.contains(child)) {
            cache.children.add(child);
        }
    }

    public boolean removeChildRef(final Person person) {

        final boolean removed;
        if (cache.children != null) {
            // Removes one occurrence; the second remove drops a possible duplicate.
            removed = cache.children.remove(person);

            // Clean person from the child list
            if (cache.children != null) {
                cache.children.remove(person);
            }

            // Clean list if empty
            if (removed && cache.children.size() == 0) {
                cache.children = null;
            }
        } else {
            removed = false;
        }

        return removed;
    }

    public void addSpouseRef(final Person spouse) {
        if (cache.spouses == null) {
            cache.spouses = new ArrayList<>();
        }
        if (!cache.spouses.contains(spouse)) {
            cache.spouses.add(spouse);
        }
    }

    /** Adds a parent reference. */
    public void addParentRef(final Person parent, final boolean father) {
        if (father) {
            cache.father = parent;
        } else {
            cache.mother = parent;
        }
    }

    public boolean hasChildren() {
        return cache.children != null;
    }

    /**
     * Inner class, so each cache keeps a reference to its owning Person.
     */
    public class RelationCache {
        public Person father;
        public Person mother;
        public List<Person> children;
        public List<Person> spouses;
    }

    @Override
    public Person clone() {
        try {
            // Shallow copy: lists, cache and extra are shared with the original.
            return (Person) super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }


    /** PedigreeCollapse index. */
    public int getPcColor() {
        return pcColor;
    }

    /** Whether this person belongs to a branch subject to pedigree collapse. */
    public boolean isPedigreeCollapse() {
        return pedigreeCollapse;
    }

    public LatLng getLatLng() {
        if (lat != null && lng != null) {
            return new LatLng(lat, lng);
        }
        // Looked-up location is used only once the lookup reached OK.
        if (loc != null && loc.locStatus == MyLoc.LocStatus.OK) {
            return new LatLng(loc.lat, loc.lng);
        }
        return null;
    }

    public void setLatLng(final LatLng latLng) {
        lat = latLng.latitude;
        lng = latLng.longitude;
        // Distance values are reset because the position changed.
        distanceM = 0;
        distColor = 0;
    }

    /**
     * The list takes precedence; a single photoUrl is wrapped; null when neither is present.
     */
    public List<String> getPhotoUrlList() {
        if (photoUrlList != null) {
            return photoUrlList;
        }

        if (photoUrl != null) {
            return Collections.singletonList(photoUrl);
        }

        return null;
    }

    /** Copies the person info from another person. */
    public void cloneInfo(final Person other) {
        // Copies descriptive data only; xref, relations and cache stay as they were. Lists and
        // extra are shared; the cached years are worked out again from the new dates.
        this.name = other.name;
        this.birthDate = other.birthDate;
        this.birthPlace = other.birthPlace;
        this.deathDate = other.deathDate;
        this.deathPlace = other.deathPlace;
        this.photoUrl = other.photoUrl;
        this.photoUrlList = other.photoUrlList;
        this.extra = other.extra;
        this.adoptParents = other.adoptParents;
        this.lng = other.lng;
        this.lat = other.lat;
        this.birthYear = 0;
        this.deathYear = 0;
    }

    public transient Person swapPerson;
}
