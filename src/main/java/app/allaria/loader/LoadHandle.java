package app.allaria.loader;

/**
 * Marker for objects that receive cache load results.
 */
public interface LoadHandle {
}
