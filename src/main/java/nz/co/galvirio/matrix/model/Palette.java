/*
 * Precomputes colours indexed by how many ticks ago an icon was visited: white for the head, the
 * full preference colour next, then the same RGB with alpha fading linearly. getColor returns null
 * once the index reaches the last entry, signalling that no colour applies.
 */
package nz.co.galvirio.matrix.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Palette {

    private final List<Integer> colors = new ArrayList<>();
    private final int prefColor, length;

    public Palette(int prefColor, int length) {
        this.prefColor = prefColor;
        this.length = length;
        init();
    }

    private void init() {
        this.colors.add(Color.WHITE);
        this.colors.add(Color.argb(Color.alpha(this.prefColor), Color.red(this.prefColor),
                Color.green(this.prefColor), Color.blue(this.prefColor)));
        // Example with length 20 and alpha 255: i = 2 gives 18/20 * 0.6 * 255 = 137.7, truncated
        // to 137, and i = 19 gives 7.
        for (int i = 2; i < this.length; i++) {
            this.colors.add(
                    Color.argb(
                            (int) ((double) (this.length - i) / this.length
                                    * 0.6f
                                    * Color.alpha(this.prefColor)
                            ),
                            Color.red(this.prefColor),
                            Color.green(this.prefColor),
                            Color.blue(this.prefColor)));
        }
    }

    public Integer getColor(int position) {
        // With 20 entries, positions 0 to 18 return a colour and 19 onward return null.
        if (position >= (this.colors.size() - 1)) {
            return null;
        }
        return this.colors.get(position);
    }
}
