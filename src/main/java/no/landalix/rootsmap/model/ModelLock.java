package no.landalix.rootsmap.model;

/**
 * Shared model lock: held by the backup agent while it reads or restores the app's files.
 */
public final class ModelLock {
    /**
     * Final and created once, so every class synchronizes on the same monitor.
     */
    public static final Object LOCK = new Object();
}
