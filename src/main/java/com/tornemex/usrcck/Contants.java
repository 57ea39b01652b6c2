/*
 * Gives the fixed prefix that starts the engine-id meta-data key and screenshot file names.
 */
package com.tornemex.usrcck;

public class Contants {

    /**
     * Prefix of the SDK's meta-data, asset and preference names.
     */
    public static String getSDKName() {
        return "bstsdk";
    }
}
