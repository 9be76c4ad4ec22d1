package com.fenlemex.dootamall.base;

import android.app.Application;

/**
 * The app's Application. It keeps itself in instance for code that has no Context at hand.
 */
public class DootaApplication extends Application {

    public static DootaApplication instance;

    /**
     * True skips the intro popup request on the home screen.
     */
    public boolean skipIntroPopup = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance stays null until this line runs, so static readers must not run before
        // Application.onCreate.
        instance = this;
    }
}
