/*
 * Darkens the canvas with horizontal scan lines to mimic a TV screen; the row positions are
 * computed once from the screen height in the constructor, and draw repeats them only when the
 * global setting is on.
 */
package nz.co.galvirio.matrix.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import nz.co.galvirio.matrix.ApplicationSettings;
import nz.co.galvirio.matrix.model.Screen;

public class TvScreenEffect {
    private final Paint paint;
    private final Screen screen;
 private final List<Integer> rows = new ArrayList<Integer>();

    public TvScreenEffect(Screen screen) {
        this.screen = screen;
        paint = new Paint();
        // Alpha 238 of 255 makes the lines nearly opaque black.
        paint.setColor(Color.argb(238, 0x00,
                0x00, 0x00));
        paint.setStrokeWidth(2);

        // a dark scan line on every sixth pixel row
        for (int y = 0; y < screen.height; y++) {
            if (y % 6 == 0) {
                rows.add(y);
            }
        }
    }

    public void draw(Canvas canvas) {
        if (!ApplicationSettings.TvEffectEnabled) return;

      for(Integer y:rows){
          canvas.drawLine(0, y, screen.width, y, paint);
      }
    }
}
