package nz.co.galvirio.matrix.model;

import nz.co.galvirio.matrix.ApplicationSettings;

/**
 * Defines the behaviour of an icon in the rain, including if the character mutates and how long
 * it has been visited. What counts as a visit is defined by the column that contains it.
 */
public class Icon {

    private static final String characterSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789$+-*/=%\"'#&_(),.;:?!\\|{}<>[]^~";
    /**
     * Starting high makes a new icon count as long unvisited, past every palette entry, so it
     * begins unlit.
     */
    private int ticksSinceLastVisit = 9999;
    private char character;

    static class Config {
        Palette palette;
        int width;
        int height;
        int xPosition;
        int yPosition;
    }

    private final Config iconConfig;

    Icon(Config iconConfig) {
        this.iconConfig = iconConfig;
        this.randomizeCharacter();
    }

    private void randomizeCharacter() {
        // Math.random() is in [0, 1), so the index always falls in 0 to length - 1.
        int index = (int)(Math.random() * characterSet.length());
        this.character = characterSet.charAt(index);
    }

    void update() {
        // Each tick has its own chance of changing the character, whether or not a pulse is
        // passing.
        if (Math.random() < ApplicationSettings.chanceOfMutation) {
            this.randomizeCharacter();
        }
        // This counter has no upper bound. After about 2^31 ticks it would wrap to a negative
        // value.
        ticksSinceLastVisit++;
    }

    void visit() {
        ticksSinceLastVisit = 0;
    }

    public Palette getPalette() {
        return iconConfig.palette;
    }

    public int getTicksSinceLastVisit() {
        return ticksSinceLastVisit;
    }

    public int getHeight() {
        return iconConfig.height;
    }

    public int getXPosition() {
        return iconConfig.xPosition;
    }

    public int getYPosition() {
        return iconConfig.yPosition;
    }

    public char getCharacter() {
        return character;
    }
}
