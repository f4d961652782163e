/*
 * Tests how ViewModel lays out columns of icons over a Screen of a given size. The layout depends
 * on the static ApplicationSettings.shortSideCount and rainColor, which each test sets before
 * configuring.
 */
package nz.co.galvirio.matrix;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.galvirio.matrix.model.Column;
import nz.co.galvirio.matrix.model.Screen;

@RunWith(RobolectricTestRunner.class)
public class ViewModelTest {

    private static ViewModel configure(int width, int height) {
        Screen screen = new Screen();
        screen.resize(width, height);
        ViewModel viewModel = new ViewModel();
        viewModel.configure(screen);
        return viewModel;
    }

    @Test
    public void portraitAndLandscapeSwapTheGridAndCentreLeftoverPixels() {
        ApplicationSettings.shortSideCount = 20;
        ApplicationSettings.rainColor = Color.RED;
        ViewModel portrait = configure(1010, 1680);
        assertEquals(20, portrait.columns.size());
        assertEquals(42, portrait.columns.get(0).getIcons().size());
        // cells of 50x42, 10 pixels left over: 5 on each side
        assertEquals(25 + 5, portrait.columns.get(0).getIcons().get(0).getXPosition());
        // Column 19 starts 19 cell widths to the right: 50 × 19 + 25 + 5 = 980, the cell's centre
        // plus the left margin.
        assertEquals(50 * 19 + 25 + 5, portrait.columns.get(19).getIcons().get(0).getXPosition());
        // With integer division 42 / 4 is 10, so icon 1 sits at y = 42 + 10 − 42 = 10.
        assertEquals(42 + 42 / 4 - 42, portrait.columns.get(0).getIcons().get(1).getYPosition());

        ViewModel landscape = configure(1680, 1010);
        // The same 50 × 42 cells turned sideways: 1680 / 42 = 40 columns, with 22 icons, two more
        // than 1010 / 50; portrait likewise has 42 for 1680 / 42 = 40.
        assertEquals(40, landscape.columns.size());
        assertEquals(22, landscape.columns.get(0).getIcons().size());
    }

    @Test
    public void rainbowGivesEachColumnItsOwnHue() {
        ApplicationSettings.shortSideCount = 10;
        // A rainColor of 0 selects rainbow mode.
        ApplicationSettings.rainColor = 0;
        ViewModel viewModel = configure(100, 200);
        for (int i = 0; i < 10; i++) {
            Column column = viewModel.columns.get(i);
            // Ten columns share 360 degrees, so column i gets hue 36 × (i + 1): column 0 at 36 and
            // column 9 at 360. Palette index 1 holds the column's chosen colour.
            assertEquals(Color.HSVToColor(new float[]{36f * (i + 1), 1, 1}),
                    (int) column.getIcons().get(0).getPalette().getColor(1));
        }
    }
}
