/*
 * Robolectric tests that drive MatrixWallpaperService through WallpaperHost. WallpaperHost creates
 * an engine, gives it a bitmap-backed surface through ShadowBaseSurfaceHolder and advances the
 * main looper one task per tick. The tests inspect pixels of the last posted frame and count
 * posted frames across visibility and surface changes. They also check that engines join and leave
 * MatrixWallpaperService.engines, and how stored preference names map to ApplicationSettings
 * values. ApplicationSettings holds static state shared by all tests, so a test that changes a
 * field sets it back.
 */
package nz.co.galvirio.matrix;

import static nz.co.galvirio.matrix.WallpaperHost.resize;
import static nz.co.galvirio.matrix.WallpaperHost.start;
import static nz.co.galvirio.matrix.WallpaperHost.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.IntPredicate;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBaseSurfaceHolder.class)
public class MatrixWallpaperServiceTest {

    /** True when some pixel in the rows from top to bottom passes the test. */
    static boolean any(Bitmap frame, int top, int bottom, IntPredicate pixel) {
        // Rows run from top inclusive to bottom exclusive, and the scan stops at the first
        // matching pixel, so a hit near the top returns quickly.
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                if (pixel.test(frame.getPixel(x, y))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean contains(Bitmap frame, int color) {
        // The match is exact, alpha included, so a faded tail pixel of the same hue does not
        // count.
        return any(frame, 0, frame.getHeight(), pixel -> pixel == color);
    }

    /** True when every pixel of the row is close to black, as under a scan line. */
    private static boolean darkRow(Bitmap frame, int y) {
        // A row is dark only if no pixel has any channel above 17; a default green pixel, (0, 228,
        // 0), has a maximum of 228 and so fails.
        return !any(frame, y, y + 1, pixel -> Math.max(Color.red(pixel),
                Math.max(Color.green(pixel), Color.blue(pixel))) > 17);
    }

    @Test
    public void rainFallsInTheChosenColourOnBlackWithScanLines() {
        ShadowBaseSurfaceHolder surface =
                ShadowBaseSurfaceHolder.of(start(300, 600).getSurfaceHolder());
        tick(40);
        // Forty ticks give forty posted frames, one frame per looper task.
        assertEquals(40, surface.framesPosted);
        assertTrue(contains(surface.frame, Color.WHITE));
        assertTrue(contains(surface.frame, Color.argb(255, 0, 228, 0)));
        // Row 300, halfway down the 600-pixel surface, is expected to lie under a scan line.
        assertTrue(darkRow(surface.frame, 300));
    }

    @Test
    public void surfaceChangeLaysTheGridAndScanLinesOverTheNewSize() {
        MatrixWallpaperService.MatrixEngine engine = start(600, 300);
        // Two frames are drawn at the landscape size first, so the resize reaches an engine that
        // has already laid out and drawn its grid.
        tick(2);
        ShadowBaseSurfaceHolder surface = resize(engine, 300, 600);
        ApplicationSettings.chanceToStart = 1; // every column starts a pulse on every tick
        tick(60);
        // Restored to 0.05, the value Normal intensity gives, so later tests see the usual pulse
        // rate.
        ApplicationSettings.chanceToStart = 0.05;
        // Portrait: 20 columns of 40 icons, 15 pixels square, reach the bottom of the taller
        // surface, and so do the scan lines drawn over them.
        assertTrue(any(surface.frame, 560, 590, pixel -> pixel == Color.WHITE));
        // Row 594 lies below the band checked for white, near the bottom edge, which only the
        // relaid scan lines can reach.
        assertTrue(darkRow(surface.frame, 594));
    }

    @Test
    public void ticksStopWhileHiddenOrDestroyedAndResumeWhenShown() {
        // The engine is built by hand, rather than through start, so ticks can run before any
        // surface exists.
        MatrixWallpaperService service = Robolectric.setupService(MatrixWallpaperService.class);
        MatrixWallpaperService.MatrixEngine engine =
                (MatrixWallpaperService.MatrixEngine) service.onCreateEngine();
        ShadowBaseSurfaceHolder surface = ShadowBaseSurfaceHolder.of(engine.getSurfaceHolder());
        tick(2); // no surface yet: the frame is skipped
        assertEquals(0, surface.framesPosted);
        resize(engine, 200, 400);
        engine.onVisibilityChanged(true);
        tick(3);
        assertEquals(3, surface.framesPosted);
        engine.onVisibilityChanged(false);
        tick(3);
        // While hidden, ticks post nothing; the count stays at 3.
        assertEquals(3, surface.framesPosted);
        engine.onVisibilityChanged(true);
        tick(3);
        assertEquals(6, surface.framesPosted);
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        tick(3);
        // A destroyed surface stops drawing just as hiding does, leaving the count at 6.
        assertEquals(6, surface.framesPosted);
        // Losing the surface leaves the engine registered; only onDestroy removes it.
        assertTrue(MatrixWallpaperService.engines.contains(engine));
        engine.onDestroy(); // a destroyed engine no longer gets settings changes
        assertFalse(MatrixWallpaperService.engines.contains(engine));
    }

    @Test
    public void storedSettingsAreAppliedToANewEngine() {
        // Each stored name is expected to map as follows: Red gives (255, 0, 0), Very Slow gives
        // 120 ms per tick, High gives 30 cells on the short side, Low gives a 0.02 start chance,
        // and tvEffect false turns the effect off.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("color", "Red").putString("speed", "Very Slow")
                .putString("density", "High").putString("intensity", "Low")
                .putBoolean("tvEffect", false).commit();
        ShadowBaseSurfaceHolder surface =
                ShadowBaseSurfaceHolder.of(start(300, 600).getSurfaceHolder());
        // These checks run before any tick, so the values come from starting the wallpaper, not
        // from drawing.
        assertEquals(Color.argb(255, 255, 0, 0), ApplicationSettings.rainColor);
        assertEquals(120, ApplicationSettings.millisecondsPerTick);
        assertEquals(30, ApplicationSettings.shortSideCount);
        assertEquals(0.02, ApplicationSettings.chanceToStart, 1e-6);
        tick(40);
        assertTrue(contains(surface.frame, Color.argb(255, 255, 0, 0)));
        assertFalse(ApplicationSettings.TvEffectEnabled);
    }

    @Test
    public void unknownSettingNamesFallBackToGreenAndNormal() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("color", "Pink").putString("speed", "Warp")
                .putString("density", "Huge").putString("intensity", "Max").commit();
        // No engine is started; the settings are loaded straight from the stored names.
        ApplicationSettings.updateFromPreferences(
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        assertEquals(Color.argb(255, 0, 228, 0), ApplicationSettings.rainColor);
        assertEquals(60, ApplicationSettings.millisecondsPerTick);
        assertEquals(20, ApplicationSettings.shortSideCount);
        assertEquals(0.05, ApplicationSettings.chanceToStart, 1e-6);
        // No tvEffect value is stored in this test, and its default gives true.
        assertTrue(ApplicationSettings.TvEffectEnabled);
    }

    @Test
    public void wallpaperColoursAreBlack() {
        assertEquals(Color.BLACK, start(200, 400).onComputeColors().getPrimaryColor().toArgb());
    }
}
