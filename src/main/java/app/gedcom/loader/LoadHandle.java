/*
 * Marker interface with no members; CacheLoader receives its listener as this type.
 */
package app.gedcom.loader;

public interface LoadHandle {
}
