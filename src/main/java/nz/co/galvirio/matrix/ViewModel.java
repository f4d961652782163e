/*
 * Builds the grid of columns for the current screen size and settings, and holds the renderer and
 * TV effect that MainLoop draws with. configure discards the previous columns and renderers and
 * creates new ones, so it is safe to repeat on every surface change. The short side gets
 * shortSideCount cells and the long side twice that; each column gets a palette in either the
 * chosen colour or, under the rainbow sentinel, its own hue.
 */
package nz.co.galvirio.matrix;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import nz.co.galvirio.matrix.model.Column;
import nz.co.galvirio.matrix.model.Palette;
import nz.co.galvirio.matrix.model.Screen;
import nz.co.galvirio.matrix.render.ColumnRenderer;
import nz.co.galvirio.matrix.render.TvScreenEffect;

/**
 * Creates and holds the objects that make up the MVVM model.
 */
class ViewModel {
    /**
     * Column places its first icon a full row above the top edge, so the extra icons keep the
     * bottom edge filled.
     */
    private static final int EXTRA_BUFFER_ICONS = 2;

    //Define how many icons and palette items to create
    private static final int fontAspectRatio = 2;
    /**
     * Passed as the palette length: the number of colour steps a visited icon fades through.
     */
    private static final int tailLength = 20;
    ColumnRenderer columnRenderer;
    TvScreenEffect tvScreenEffect;
    final List<Column> columns = new ArrayList<>();

    void configure(Screen screen) {
        this.columnRenderer = new ColumnRenderer();
        this.tvScreenEffect = new TvScreenEffect(screen);

        int numberOfColumns;
        int numberOfIconsPerColumn;
        if (screen.isLandscape()) {
            // Example: portrait 1080 by 1920 at Normal density gives 20 columns of 54 px and 40
            // rows of 48 px; landscape swaps the counts.
            numberOfColumns = ApplicationSettings.shortSideCount * fontAspectRatio;
            numberOfIconsPerColumn = ApplicationSettings.shortSideCount;
        } else {
            numberOfColumns = ApplicationSettings.shortSideCount;
            numberOfIconsPerColumn = ApplicationSettings.shortSideCount * fontAspectRatio;
        }
        int iconWidth = screen.width / numberOfColumns;
        int iconHeight = screen.height / numberOfIconsPerColumn;
        columns.clear();
        for (int i = 0; i < numberOfColumns; i++) {
            // Using i + 1 spreads hues from 360/n up to 360 degrees, so with 20 columns the hues
            // are 18, 36, ... 360.
            int columnColor = ApplicationSettings.rainColor == 0 ? getRainbowColor(i + 1, numberOfColumns) : ApplicationSettings.rainColor;
            Column.Config columnConfig = new Column.Config();
            columnConfig.palette = new Palette(columnColor, tailLength);
            columnConfig.xPosition = i;
            columnConfig.numberOfIcons = numberOfIconsPerColumn + EXTRA_BUFFER_ICONS;
            columnConfig.numberOfColumns = numberOfColumns;
            columnConfig.screenWidth = screen.width;
            columnConfig.iconWidth = iconWidth;
            columnConfig.iconHeight = iconHeight;
            columns.add(new Column(columnConfig));
        }
    }

    /**
     * Converts the fraction of the way across the screen into a fully saturated, full-brightness
     * hue.
     */
    private int getRainbowColor(int iteration, int totalIterations) {
        float value = (float) iteration / totalIterations;
        float hue = 360f * value;
        return Color.HSVToColor(new float[]{hue, 1, 1});
    }
}
