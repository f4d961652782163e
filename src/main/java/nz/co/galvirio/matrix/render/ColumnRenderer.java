/*
 * Draws all columns by passing each of their icons, in list order, to one shared IconRenderer, so
 * later icons paint over earlier ones.
 */
package nz.co.galvirio.matrix.render;

import android.graphics.Canvas;

import java.util.List;

import nz.co.galvirio.matrix.model.Column;
import nz.co.galvirio.matrix.model.Icon;

public class ColumnRenderer {
    private final IconRenderer iconRenderer = new IconRenderer();

    public void draw(Canvas canvas, List<Column> columns) {
        for (Column column : columns) {
            for (Icon icon : column.getIcons()) {
                iconRenderer.draw(canvas, icon);
            }
        }
    }
}
