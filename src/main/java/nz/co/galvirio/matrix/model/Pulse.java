package nz.co.galvirio.matrix.model;

import nz.co.galvirio.matrix.ApplicationSettings;

/**
 * Defines the behaviour for the particle that emerges from the top of the screen and highlights
 * all the visible icons in turn as it falls.
 */
class Pulse {

    private boolean halfSpeed;
    private boolean skip;

    /**
     * Index of the icon row this pulse lights. Column drops the pulse once the index reaches the
     * icon count.
     */
    int position;

    Pulse() {
        this.halfSpeed = Math.random() < ApplicationSettings.chanceOfHalfSpeed;
        this.position = 0;
    }

    void update() {
        // At half speed the pulse moves on every other call: the first call advances it and the
        // next call skips.
        if (halfSpeed) {
            if (skip) {
                skip = false;
                return;
            }
            skip = true;
        }
        position++;
    }
}
