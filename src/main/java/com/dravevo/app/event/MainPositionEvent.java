/*
 * Immutable event carrying one int position, fixed when it is constructed.
 */
package com.dravevo.app.event;

public class MainPositionEvent {

    private final int position;

    public MainPositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
