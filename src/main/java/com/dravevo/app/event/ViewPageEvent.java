/*
 * Immutable event holding a single int position, set by its constructor.
 */
package com.dravevo.app.event;

public class ViewPageEvent {

    private final int position;

    public ViewPageEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
