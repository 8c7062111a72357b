/*
 * Stand-in for the remote config client: no config server here. Values come from a JSON object in
 * a local file, whose place is the system property "remote.config.file" (by default
 * remote_config.json in the app's files dir). A missing or unreadable file fails the fetch, as
 * offline would.
 */
package e.d.a;

import android.content.Context;

import e.j.c.m.ConfigValues;

import java.io.File;
import java.util.Map;

public final class RemoteConfigClient {

    private static RemoteConfigClient instance;

    private final Context context;

    private RemoteConfigClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RemoteConfigClient getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new RemoteConfigClient(context);
        }
        return instance;
    }

    /** Defaults fill the keys the file lacks; developer mode changes nothing here. */
    public ConfigValues getConfig(boolean developerMode, Map<String, Object> defaults) {
        String setting = System.getProperty("remote.config.file");
        File file = setting != null ? new File(setting) : new File(context.getFilesDir(), "remote_config.json");
        return new ConfigValues(file, defaults);
    }
}
