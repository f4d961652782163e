/*
 * Paints a single icon as one centred text character, coloured by its palette according to the
 * icon's ticks since last visit.
 */
package nz.co.galvirio.matrix.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import nz.co.galvirio.matrix.ApplicationSettings;
import nz.co.galvirio.matrix.model.Icon;

class IconRenderer {

    void draw(Canvas canvas, Icon icon) {
        Integer color = icon.getPalette().getColor(icon.getTicksSinceLastVisit());
        // A null colour from the palette skips drawing the icon entirely.
        if (color != null) {
            Paint paint = new Paint();
            paint.setTextSize(icon.getHeight());
            paint.setTypeface(ApplicationSettings.font);
            paint.setColor(color);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(icon.getCharacter()), icon.getXPosition(), icon.getYPosition(), paint);
        }
    }
}
