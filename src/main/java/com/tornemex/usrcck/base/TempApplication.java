package com.tornemex.usrcck.base;

import android.app.Application;

/**
 * BstApp's base: a plain Application.
 */
public class TempApplication extends Application {
}
