/*
 * Checks the path from the settings screen to an already running wallpaper. A wallpaper started
 * through WallpaperHost first draws only green, black, white and grey pixels. Then the color
 * preference on a live SettingsActivity is set to Rainbow, and later frames must show other hues.
 */
package nz.co.galvirio.matrix;

import static nz.co.galvirio.matrix.WallpaperHost.start;
import static nz.co.galvirio.matrix.WallpaperHost.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBaseSurfaceHolder.class)
public class SettingsActivityTest {

    /** True when some pixel is neither green nor grey, as only another hue gives. */
    private static boolean hasOtherHues(Bitmap frame) {
        // A pixel with no red passes as green or black, and one with equal channels passes as
        // white or grey; (0, 228, 0) fails the first test and white fails the second.
        return MatrixWallpaperServiceTest.any(frame, 0, frame.getHeight(), pixel ->
                Color.red(pixel) > 0 && (Color.red(pixel) != Color.green(pixel)
                        || Color.red(pixel) != Color.blue(pixel)));
    }

    @Test
    public void pickingAColourChangesTheRunningWallpaper() {
        ShadowBaseSurfaceHolder surface =
                ShadowBaseSurfaceHolder.of(start(300, 600).getSurfaceHolder());
        tick(40);
        assertFalse(hasOtherHues(surface.frame));

        // setup runs onCreate and onResume, so the change listener is registered before the value
        // is set.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference color = (ListPreference) activity.findPreference("color");
        assertEquals("Green", color.getValue());
        // setValue stores the choice, which fires onSharedPreferenceChanged and reconfigures the
        // engine started above.
        color.setValue("Rainbow");
        tick(40);
        assertTrue(hasOtherHues(surface.frame));
    }
}
