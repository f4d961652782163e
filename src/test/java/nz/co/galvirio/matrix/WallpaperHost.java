/*
 * Helpers that play the Android host for a wallpaper engine under Robolectric, plus a runnable
 * test that renders one frame to a PNG. start and resize give an engine a surface backed by a
 * bitmap and report its size through onSurfaceChanged. tick runs one main-looper task per tick,
 * which the other tests count as one frame each. Preferences are committed before start, as run
 * does, so the new engine reads them.
 */
package nz.co.galvirio.matrix;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: does the host's part, as Android does on a device. Settings given as -Dcolor,
 * -Dspeed, -Ddensity, -Dintensity and -DtvEffect are stored first; the service is bound, gives an
 * engine, gets a surface of -Dwidth x -Dheight and is made visible; the main looper runs -Dticks
 * ticks and the last posted frame is written to target/wallpaper.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBaseSurfaceHolder.class)
public class WallpaperHost {

    static MatrixWallpaperService.MatrixEngine start(int width, int height) {
        MatrixWallpaperService service = Robolectric.setupService(MatrixWallpaperService.class);
        MatrixWallpaperService.MatrixEngine engine =
                (MatrixWallpaperService.MatrixEngine) service.onCreateEngine();
        // The surface is given before the engine is made visible, so the first tick already has a
        // canvas to draw on.
        resize(engine, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }

    static ShadowBaseSurfaceHolder resize(MatrixWallpaperService.MatrixEngine engine, int width,
                                          int height) {
        SurfaceHolder holder = engine.getSurfaceHolder();
        ShadowBaseSurfaceHolder surface = ShadowBaseSurfaceHolder.of(holder);
        // The bitmap is made before onSurfaceChanged, so any drawing the change triggers locks a
        // canvas of the new size rather than getting null or the old bitmap.
        surface.create(width, height);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
        return surface;
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Exactly one queued task runs per tick; the frame counts asserted elsewhere rest on
            // this.
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    @Test
    public void run() throws IOException {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // Only keys given as properties overwrite stored values; the others keep whatever is
        // stored or their defaults.
        for (String key : new String[]{"color", "speed", "density", "intensity"}) {
            if (System.getProperty(key) != null) {
                editor.putString(key, System.getProperty(key));
            }
        }
        if (System.getProperty("tvEffect") != null) {
            // parseBoolean gives true only for "true" in any case; any other text stores false.
            editor.putBoolean("tvEffect", Boolean.parseBoolean(System.getProperty("tvEffect")));
        }
        editor.commit();
        // Without properties the run uses a 1080 × 1920 surface and 100 ticks.
        int width = Integer.getInteger("width", 1080);
        int height = Integer.getInteger("height", 1920);
        ShadowBaseSurfaceHolder surface =
                ShadowBaseSurfaceHolder.of(start(width, height).getSurfaceHolder());
        tick(Integer.getInteger("ticks", 100));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/wallpaper.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            surface.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(width + "x" + height + ": " + surface.framesPosted
                + " frames posted, last frame in " + png.getAbsolutePath());
    }
}
