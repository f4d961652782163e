/*
 * A vertical strip of icons together with the pulses falling through it. Construction lays the
 * icons out top to bottom at fixed pixel positions. Each update ages every icon, advances each
 * pulse and marks the icon at its index as visited, drops pulses that pass the last icon, and may
 * then start a new pulse at index 0 with probability chanceToStart. Renderers read the icons
 * through getIcons.
 */
package nz.co.galvirio.matrix.model;

import java.util.ArrayList;
import java.util.List;

import nz.co.galvirio.matrix.ApplicationSettings;

/**
 * Defines which icons to create and how to update within a column
 */
public class Column {

    /**
     * All fields must be set: addIcons unboxes the Integers, so any left null throws
     * NullPointerException.
     */
    public static class Config {
        public Palette palette;
        public Integer xPosition;
        public Integer numberOfIcons;
        public Integer iconWidth;
        public Integer iconHeight;
        public Integer screenWidth;
        public Integer numberOfColumns;
    }

    private final Config config;
    private List<Icon> icons = new ArrayList<>();
    private List<Pulse> pulses = new ArrayList<>();

    public Column(Config config) {
        this.config = config;
        addIcons();
    }

    private void addIcons() {
        for (int yPosition = 0; yPosition < config.numberOfIcons; yPosition++) {
            Icon.Config iconConfig = new Icon.Config();
            iconConfig.palette = config.palette;
            iconConfig.width = config.iconWidth;
            iconConfig.height = config.iconHeight;
            // Half the pixels left over after integer division centre the grid; for 1080 px over
            // 25 columns of 43 px the remainder is 5, giving an offset of 2, so column 3 is
            // centred at 43*3 + 21 + 2 = 152.
            int leftoverhorizontalSpace = (config.screenWidth % config.numberOfColumns) / 2;
            iconConfig.xPosition = (config.iconWidth * config.xPosition)
                    + (config.iconWidth / 2) + leftoverhorizontalSpace;
            // With 48 px rows the first icon sits at 12 - 48 = -36, above the screen.
            iconConfig.yPosition = (config.iconHeight * yPosition) + (config.iconHeight / 4)
                    - config.iconHeight; //Start off the top of the screen
            icons.add(new Icon(iconConfig));
        }
    }

    public void update() {
        for (Icon icon : icons) {
            icon.update();
        }
        // Dead pulses are collected and removed after the loop, because removing them while
        // iterating would throw ConcurrentModificationException.
        List<Pulse> deadPulses = new ArrayList<>();
        for (Pulse pulse : pulses) {
            pulse.update();
            if (pulse.position < icons.size()) {
                icons.get(pulse.position).visit();
            } else {
                deadPulses.add(pulse);
            }
        }
        pulses.removeAll(deadPulses);
        if (Math.random() < ApplicationSettings.chanceToStart) {
            //Start a new pulse
            pulses.add(new Pulse());
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Icon> getIcons() {
        return icons;
    }
}
