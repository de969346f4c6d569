package com.caldefen.android;

/**
 * Root-detection lists supplied by the profile; each list is merged with the built-in one by
 * RootChecker (paths, names) and RootThreatDetector (the four su/mount lists).
 */
public final class DetectionConfig {
    /**
     * Each list adds entries to the built-in one rather than replacing it; a null list adds
     * nothing.
     */
    public String[] paths;
    public String[] names;
    public String[] suPaths;
    public String[] superuserPaths;
    public String[] rootPaths;
    public String[] mountPaths;
}
