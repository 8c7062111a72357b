/*
 * Sets up app-wide helpers at process start. Realm.init must come before ThemeRepository.seed,
 * which reads and writes the default Realm.
 */
package com.LorriLor.VideoSlideshow;

import android.app.Application;

import base.app.core.utils.video.ThemeRepository;

import common.util.Preferences;
import common.util.ToastHelper;

import io.realm.Realm;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Preferences.init(this);
        ToastHelper.init(this);
        Realm.init(this);
        ThemeRepository.seed(this);
    }
}
