/*
 * Android live-wallpaper service that creates one engine per request, each with its own handler,
 * screen state, view model and render loop. Creating an engine first loads the font and refreshes
 * ApplicationSettings from the default shared preferences, so settings saved since the last engine
 * take effect. The view model is built only when the surface reports its size, and again on every
 * size change. Visibility changes and surface destruction start and stop the loop by posting or
 * removing its callback.
 */
package nz.co.galvirio.matrix;

import android.app.WallpaperColors;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.support.annotation.RequiresApi;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import nz.co.galvirio.matrix.model.Screen;

public class MatrixWallpaperService extends WallpaperService {

    /**
     * Engines are added here in onCreateEngine and removed in onDestroy.
     */
    public static List<MatrixEngine> engines = new ArrayList<>();

    @Override
    public Engine onCreateEngine() {
        // Load Android Preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ApplicationSettings.font = Typeface.createFromAsset(getAssets(), "fonts/matrix.ttf");
        ApplicationSettings.updateFromPreferences(prefs);

        MatrixEngine engine = new MatrixEngine();
        engines.add(engine);
        return engine;
    }

    public class MatrixEngine extends Engine {
        private final Handler handler;
        private final Screen screen;
        private final ViewModel viewModel;
        private final MainLoop mainLoop;

        /**
         * new Handler() binds to the looper of the thread constructing the engine, so every frame
         * runs on that thread.
         */
        MatrixEngine() {
            handler = new Handler();
            screen = new Screen();
            viewModel = new ViewModel();
            mainLoop = new MainLoop(handler, getSurfaceHolder(), screen, viewModel);
            handler.post(mainLoop);
        }

        /**
         * Rebuilds the columns from the current settings and the last size passed to
         * screen.resize.
         */
        public void configureFromSettings() {
            viewModel.configure(screen);
        }

        @RequiresApi(api = Build.VERSION_CODES.O_MR1)
        @Override
        public WallpaperColors onComputeColors() {
            return new WallpaperColors(Color.valueOf(Color.BLACK), Color.valueOf(Color.BLACK),
                    Color.valueOf(Color.BLACK));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            screen.visible = visible;
            if (screen.visible) {
                handler.post(mainLoop);
            } else {
                // Removing the pending frame stops the loop, and MainLoop also declines to repost
                // while screen.visible is false.
                handler.removeCallbacks(mainLoop);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Clearing visible first means the loop will not repost itself even if it runs once
            // more.
            screen.visible = false;
            handler.removeCallbacks(mainLoop);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            engines.remove(this);
            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The size must be stored before configuring, because configure divides the screen
            // dimensions into cells.
            screen.resize(width, height);
            configureFromSettings();
            super.onSurfaceChanged(holder, format, width, height);
        }
    }
}
