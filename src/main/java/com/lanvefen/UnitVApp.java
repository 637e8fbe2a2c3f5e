/*
 * Keeps the running Application in a static field, set when the process creates it.
 */
package com.lanvefen;

import android.app.Application;

public final class UnitVApp extends Application {
    public static UnitVApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
