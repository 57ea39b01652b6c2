package com.torsatro.qcfx.common.utils;

import com.google.gson.Gson;

/**
 * Stand-in for the game's channel framework: JSON through Gson.
 */
public class GsonUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
