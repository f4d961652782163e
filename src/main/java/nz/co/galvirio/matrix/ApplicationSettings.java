/*
 * Holds process-wide rendering settings as static fields that other classes read directly.
 * updateFromPreferences maps the stored string choices onto concrete values through four private
 * switch methods, and each switch falls back to a default for any unrecognised string. Changes
 * reach only code that reads the fields afterward: ViewModel.configure reads colour and density
 * when it builds columns, while MainLoop reads the tick length on every frame and Column reads the
 * pulse chance on every update.
 */
package nz.co.galvirio.matrix;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;

public class ApplicationSettings {

    public static Typeface font;
    public static boolean TvEffectEnabled;

    //These are set from user prefs so are mutable
    static int rainColor = Color.argb(255, 0, 128, 0);
    /**
     * Target length of one frame in milliseconds; MainLoop subtracts the time a frame took to
     * update and draw from this before scheduling the next.
     */
    static long millisecondsPerTick = 60;
    /**
     * Number of cells along the shorter screen side; ViewModel gives the longer side twice as
     * many.
     */
    static int shortSideCount = 20;
    /**
     * Chance, per column per tick, of starting a new pulse: at 0.05 with 60 ms ticks a column
     * starts one about every 20 ticks, roughly 1.2 s.
     */
    public static double chanceToStart = 0.05;

    /**
     * Chance, per icon per tick, that its character is replaced.
     */
    public static final float chanceOfMutation = 0.02f;
    /**
     * Chance that a new pulse advances only on every other tick.
     */
    public static final float chanceOfHalfSpeed = 0.05f;

    /**
     * The default branch covers "Green", the preference default, as well as any unknown name.
     */
    private static void setColor(String color) {
        switch (color) {
            case "Red":
                ApplicationSettings.rainColor = Color.RED;
                break;
            case "Blue":
                ApplicationSettings.rainColor = Color.argb(255, 50, 50, 255);
                break;
            case "Purple":
                ApplicationSettings.rainColor = Color.argb(255, 200, 100, 255);
                break;
            case "Orange":
                ApplicationSettings.rainColor = Color.argb(255, 228, 127, 0);
                break;
            case "Grey":
                ApplicationSettings.rainColor = Color.argb(255, 228, 228, 228);
                break;
            case "Rainbow":
                // Zero is a sentinel rather than a colour: ViewModel.configure tests for it and
                // gives each column its own hue instead.
                ApplicationSettings.rainColor = 0;
                break;
            default:
                ApplicationSettings.rainColor = Color.argb(255, 0, 228, 0);
                break;
        }
    }

    /**
     * Maps the speed name to a tick length, so a larger value means slower rain; "Fast" at 30 ms
     * gives about 33 frames a second.
     */
    private static void setSpeed(String speed) {
        switch (speed) {
            case "Very Slow":
                ApplicationSettings.millisecondsPerTick = 120; // Smaller is faster
                break;
            case "Slow":
                ApplicationSettings.millisecondsPerTick = 90;
                break;
            case "Normal":
                ApplicationSettings.millisecondsPerTick = 60;
                break;
            case "Fast":
                ApplicationSettings.millisecondsPerTick = 30;
                break;
            default:
                ApplicationSettings.millisecondsPerTick = 60;
                break;
        }
    }

    /**
     * Maps the density name to the short-side cell count; "High" at 30 gives 30 columns and 60
     * rows in portrait.
     */
    private static void setDensity(String density) {
        switch (density) {
            case "Low":
                ApplicationSettings.shortSideCount = 10;
                break;
            case "Normal":
                ApplicationSettings.shortSideCount = 20;
                break;
            case "High":
                ApplicationSettings.shortSideCount = 30;
                break;
            default:
                ApplicationSettings.shortSideCount = 20;
                break;
        }
    }

    /**
     * Maps the intensity name to the per-tick pulse start chance.
     */
    private static void setIntensity(String intensity) {
        switch (intensity) {
            case "Low":
                ApplicationSettings.chanceToStart = 0.02f;
                break;
            case "Normal":
                ApplicationSettings.chanceToStart = 0.05f;
                break;
            case "High":
                ApplicationSettings.chanceToStart = 0.08f;
                break;
            default:
                ApplicationSettings.chanceToStart = 0.05f;
                break;
        }
    }

    /**
     * Missing keys take the shown defaults; the service calls this each time it creates an engine,
     * before that engine's view model is configured.
     */
    public static void updateFromPreferences(SharedPreferences prefs) {
        ApplicationSettings.TvEffectEnabled = prefs.getBoolean("tvEffect", true);
        ApplicationSettings.setColor(prefs.getString("color", "Green"));
        ApplicationSettings.setSpeed(prefs.getString("speed", "Normal"));
        ApplicationSettings.setDensity(prefs.getString("density", "Normal"));
        ApplicationSettings.setIntensity(prefs.getString("intensity", "Normal"));
    }
}
