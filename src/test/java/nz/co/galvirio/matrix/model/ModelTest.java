/*
 * Unit tests for the model classes Palette, Pulse and Column, driven directly with no screen or
 * engine. Column reads the static ApplicationSettings.chanceToStart, so the test class captures
 * that value and puts it back after each test.
 */
package nz.co.galvirio.matrix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.galvirio.matrix.ApplicationSettings;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    /**
     * JUnit builds a new instance for each test, so this field holds the value from before that
     * test.
     */
    private final double chanceToStart = ApplicationSettings.chanceToStart;

    @After
    public void restoreChanceToStart() {
        ApplicationSettings.chanceToStart = chanceToStart;
    }

    @Test
    public void paletteGoesWhiteThenChosenColourThenFadesAndEnds() {
        Palette palette = new Palette(Color.RED, 20);
        assertEquals(Color.WHITE, (int) palette.getColor(0));
        assertEquals(Color.RED, (int) palette.getColor(1));
        int faded = palette.getColor(18);
        // Setting alpha to full with the OR shows the faded colour keeps red's channels and only
        // loses alpha.
        assertEquals(Color.RED, faded | 0xFF000000);
        // 2 / 20.0 × 0.6 × 255 = 15.3, which the cast cuts to 15.
        assertEquals((int) (2 / 20.0 * 0.6f * 255), Color.alpha(faded));
        // getColor returns null from index 19 on, with no upper bound, even at 9999.
        assertNull(palette.getColor(19));
        assertNull(palette.getColor(9999));
    }

    @Test
    public void somePulsesMoveAtHalfSpeed() {
        int halfSpeed = 0;
        for (int i = 0; i < 1000; i++) {
            Pulse pulse = new Pulse();
            pulse.update();
            assertEquals(1, pulse.position);
            pulse.update();
            pulse.update();
            pulse.update();
            // After four updates a full-speed pulse is at 4 and a half-speed one at 2, moving on
            // every other update.
            assertTrue(pulse.position == 4 || pulse.position == 2);
            if (pulse.position == 2) {
                halfSpeed++;
            }
        }
        // The speed is random, so the bounds are loose: at least one of 1000 pulses and fewer than
        // 200 must be slow.
        assertTrue(halfSpeed > 0 && halfSpeed < 200);
    }

    @Test
    public void aPulseLightsRowOneFirstAndLeavesAtTheBottom() {
        // A single column 10 pixels wide, with 4 icons of 10 × 20.
        Column.Config config = new Column.Config();
        config.palette = new Palette(Color.RED, 20);
        config.xPosition = 0;
        config.numberOfIcons = 4;
        config.iconWidth = 10;
        config.iconHeight = 20;
        config.screenWidth = 10;
        config.numberOfColumns = 1;
        Column column = new Column(config);
        // Setting the chance to 1 for one update and then to 0 starts exactly one pulse.
        ApplicationSettings.chanceToStart = 1;
        column.update();
        ApplicationSettings.chanceToStart = 0;
        column.update();
        assertEquals(0, column.getIcons().get(1).getTicksSinceLastVisit());
        // Row 0 reads more than the palette's 20 steps.
        assertTrue(column.getIcons().get(0).getTicksSinceLastVisit() > 20);
        // Ten more updates carry the pulse past all 4 rows even at half speed, so every icon has
        // gone at least 4 ticks without a visit.
        for (int i = 0; i < 10; i++) {
            column.update();
        }
        for (Icon icon : column.getIcons()) {
            assertTrue(icon.getTicksSinceLastVisit() >= 4);
        }
    }
}
