/*
 * Runs one animation frame per call and reschedules itself on the handler, so frames repeat for as
 * long as the screen is visible. Each run first advances every column, then locks the surface,
 * paints black, then the columns, then the TV effect, and posts the canvas. The next run is
 * delayed by the tick length minus the time this frame took, so a slow frame shortens the wait
 * instead of adding to it.
 */
package nz.co.galvirio.matrix;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.view.SurfaceHolder;

import nz.co.galvirio.matrix.model.Column;
import nz.co.galvirio.matrix.model.Screen;

/**
 * Draws the columns and TV screen effect
 */
public class MainLoop implements Runnable {

    private final Handler handler;
    private final SurfaceHolder holder;
    private final Screen screen;
    private final ViewModel viewModel;

    MainLoop(Handler handler, SurfaceHolder surfaceHolder, Screen screen, ViewModel viewModel) {
        this.handler = handler;
        this.holder = surfaceHolder;
        this.screen = screen;
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        // Clears any pending run of this loop so a post from the engine and this loop's own repost
        // do not leave two chains of frames running.
        handler.removeCallbacks(this);
        // When hidden, nothing is reposted, and the loop stays stopped until the engine posts it
        // again.
        if (screen.visible) {
            update();
            draw();
            long finishTime = System.currentTimeMillis();
            // With a 60 ms tick, a 15 ms frame waits 45 ms; an 80 ms frame gives -20, which is
            // clamped to 0.
            long delay = ApplicationSettings.millisecondsPerTick - (finishTime - startTime);
            handler.postDelayed(this
                    , delay <= 0
                    ? 0 : delay);
        }
    }

    private void update() {
        for (Column column : viewModel.columns) {
            column.update();
        }
    }

    private void draw() {
        Canvas canvas = null;
        try {
            // lockCanvas can return null when the surface is not ready; the frame is then skipped
            // but still rescheduled.
            canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                viewModel.columnRenderer.draw(canvas, viewModel.columns);
                viewModel.tvScreenEffect.draw(canvas);
            }
        } finally {
            if (canvas != null) {
                try {
                    // An IllegalArgumentException here drops the frame instead of stopping the
                    // loop.
                    holder.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException e) {
                    //Ignored
                }
            }
        }
    }
}
