package nz.co.galvirio.matrix.model;

/**
 * A converter to turn the values given from the WallpaperService into a class that conforms
 * to the MVVM pattern.
 */
public class Screen {

    public boolean visible;
    public int width, height;

    public Screen() {
        // Starts visible so that the first tick, posted from the engine constructor, runs and
        // reposts.
        visible = true;
    }

    public boolean isLandscape() {
        // A square screen counts as portrait.
        return width > height;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
