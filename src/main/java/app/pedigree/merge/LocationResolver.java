/*
 * Maps birthplace names to MyLoc entries for geocoding, and keeps the birthplaces a user has fixed
 * for each node. The location cache and the fixed-name map are read from FileStorage when the
 * resolver is built, and written back asynchronously: fixed names on each addFixedName, and the
 * location cache in stop. assignLocations gives each person who has no location a MyLoc through
 * resolveLocation, which queues CANDIDATE entries. startLookup hands that queue to the host's
 * geocoder, and stop clears the running lookup so another can start.
 */
package app.pedigree.merge;

import android.app.Activity;
import android.util.Log;

import app.billing.ActionTarget;
import app.project.picker.FileStorage;

import util.text.TextBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import no.landalix.rootsmap.model.FixedName;
import no.landalix.rootsmap.model.MyLoc;
import no.landalix.rootsmap.model.Person;
import no.landalix.rootsmap.model.running.GeoCoderImpl;

public class LocationResolver implements Resolver {

    public final FileStorage cache;
    public final Queue<MyLoc> pendingLocations;
    /**
     * Two-level map: the outer key is the node xref passed to addFixedName, and the inner key is
     * the xref of the person whose birthplace is fixed there. A later entry for the same pair
     * replaces the earlier one.
     */
    public final HashMap<String, HashMap<String, FixedName>> fixedNames;
    public final LookupHost host;

    public final Activity activity;
    public GeoCoderImpl.LookupTask activeLookup;
    /**
     * Keyed by place name and holding every MyLoc that resolveLocation creates, so one place name
     * always yields the same shared MyLoc.
     */
    public final HashMap<String, MyLoc> locationCache;

    public LocationResolver(LookupHost host, Activity activity) {
        this.activity = activity;
        this.host = host;
        pendingLocations = new LinkedList<>();
        cache = FileStorage.getInstance();
        // A null read means nothing is stored yet, and the map then starts empty. The unchecked
        // cast assumes the file holds this map type.
        HashMap<String, HashMap<String, FixedName>> storedNames = (HashMap<String, HashMap<String, FixedName>>)
                cache.readObjectsFromFile(this.activity, "fixedPlaces", false, false, false);

        if (storedNames == null) {
            fixedNames = new HashMap<>();
        } else {
            fixedNames = storedNames;
        }
        TextBuilder.of("fixedNames/").append(fixedNames.size()).toString();

        HashMap<String, MyLoc> storedLocations = (HashMap<String, MyLoc>)
                cache.readObjectsFromFile(this.activity, "locationCache", false, false, false);

        if (storedLocations == null) {
            locationCache = new HashMap<>();
        } else {
            locationCache = storedLocations;
        }
        TextBuilder.of("locationCache/").append(locationCache.size()).toString();
    }

    public void stop(int pending) {
        // The cache is written only for a positive pending count. activeLookup is cleared in every
        // case, so startLookup may run again.
        if (pending > 0) {
            String msg = "locationLookup/stopped/storing/" + pending;
            cache.storeObjectsToFileAsync(activity, locationCache, "locationCache",
                    false, false);
        }
        activeLookup = null;
    }

    public void applyFixedNames(String xref) {
        for (FixedName fixedName : getFixedNames(xref)) {
            // host must be an ActionTarget or this cast throws. Stored xrefs that match no person
            // are skipped.
            Person person = ((ActionTarget) host).findPerson(fixedName.xref);
            if (person != null) {
                String msg = person.name + " moved to " + fixedName.place;
                person.birthPlace = fixedName.place;
            }
        }
    }

    /**
     * Returns the fixed names stored under the given xref, or an empty collection.
     */
    public Collection<FixedName> getFixedNames(String xref) {
        HashMap<String, FixedName> forXref = fixedNames.get(xref);
        return forXref != null ? forXref.values() : new ArrayList<FixedName>();
    }

    public void assignLocations() {
        // The host's model must be a PedigreeFragment for this cast to succeed.
        for (Person person : ((PedigreeFragment) ((ActionTarget) host).model).getPeople()) {
            // Only people with neither coordinates nor a loc are given one, so calling this again
            // does not reassign anyone.
            if (person.getLatLng() == null && person.loc == null) {
                person.loc = resolveLocation(person.birthPlace);
            }
        }
    }

    public MyLoc resolveLocation(String name) {
        MyLoc fromCache = null;
        // An empty name logs a warning and, like null, returns null without touching the cache or
        // the queue.
        if (name != null && name.length() == 0) {
            Log.w("Location", "name length is 0");
        }
        if (name != null && !name.equals("")) {
            fromCache = locationCache.get(name);
            if (fromCache == null) {
                fromCache = new MyLoc(name);
                fromCache.locStatus = MyLoc.LocStatus.CANDIDATE;
                locationCache.put(name, fromCache);
            }
            // Cached entries that are past CANDIDATE are not queued again, and the contains check
            // keeps at most one queue entry per MyLoc.
            if (fromCache.locStatus == MyLoc.LocStatus.CANDIDATE) {
                if (!pendingLocations.contains(fromCache)) {
                    pendingLocations.add(fromCache);
                }
            }
        }
        return fromCache;
    }

    public void startLookup() {
        // Starts at most one lookup at a time. The host's geoCoder must be a GeoCoderImpl.
        if (pendingLocations.size() > 0 && activeLookup == null) {
            activeLookup = ((GeoCoderImpl) ((ActionTarget) host).geoCoder).startLookup(pendingLocations,
                    GeoCoderImpl.LOOKUP_CLIENT.LOCATION_IMPL);
        }
    }

    public void addFixedName(String currentNodeXref, Person nodePerson, String place) {
        FixedName fixedName = new FixedName(nodePerson.xref, place);
        HashMap<String, FixedName> forXref = fixedNames.get(currentNodeXref);
        if (forXref == null) {
            forXref = new HashMap<>();
            fixedNames.put(currentNodeXref, forXref);
        }
        forXref.put(nodePerson.xref, fixedName);
        // The whole map is rewritten on every call, not just the new entry.
        cache.storeObjectsToFileAsync(activity, fixedNames, "fixedPlaces", false, false);
    }

    public interface LookupHost {
    }

}
