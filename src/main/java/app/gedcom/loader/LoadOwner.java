/*
 * Marker interface with no members; every shown use casts it to ActionTarget.
 */
package app.gedcom.loader;

public interface LoadOwner {
}
