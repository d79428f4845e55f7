/*
 * Gives the screens the web service base URL, reading it from the string resources on every call,
 * so nothing is cached.
 */
package com.jalrovex.sandeep.MMMhlJunior;

import android.app.Application;

/**
 * The app's Application, named in the manifest; the screens cast their application context to it.
 */
public class AppController extends Application {

    /**
     * Base URL of the school's web service, ending in "/", from the web_service_url setting.
     */
    public String get_WebserviceUrl() {
        return getString(R.string.web_service_url);
    }
}
