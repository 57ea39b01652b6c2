/*
 * Two constants naming the landscape and portrait screen orientations.
 */
package com.tornemex.usrcck.type;

/**
 * Screen orientations, compared by reference, so callers must use these constants.
 */
public class Orientation {
    public static final String Landscape = "Landscape";
    public static final String Portrait = "Portrait";
}
