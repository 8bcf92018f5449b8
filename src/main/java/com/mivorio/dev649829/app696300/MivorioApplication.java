/*
 * Publishes the Application in a static during onCreate, so helpers that lack a Context can reach
 * resources; the field is null before then.
 */
package com.mivorio.dev649829.app696300;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
