/*
 * Declares an interface with no members, implemented by LocationResolver.
 */
package app.pedigree.merge;

public interface Resolver {
}
