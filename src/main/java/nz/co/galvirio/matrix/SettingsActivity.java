/*
 * A preference screen built from R.xml.preferences that, while in the foreground, pushes every
 * stored setting change to all running wallpapers: it reloads ApplicationSettings from the shared
 * preferences, then asks each engine in MatrixWallpaperService.engines to reconfigure, so a change
 * shows at once without a restart.
 */
package nz.co.galvirio.matrix;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The screen the wallpaper picker opens. A change is applied at once to every running engine.
 */
public class SettingsActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means changes are handled only while this
        // screen is showing.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The key is ignored: any change reloads all settings once, before the loop, so every
        // engine reads the same values.
        ApplicationSettings.updateFromPreferences(prefs);
        for (MatrixWallpaperService.MatrixEngine engine : MatrixWallpaperService.engines) {
            engine.configureFromSettings();
        }
    }
}
