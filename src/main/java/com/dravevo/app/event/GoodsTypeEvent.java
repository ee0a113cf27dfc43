/*
 * Immutable event carrying one int type, set once at construction.
 */
package com.dravevo.app.event;

public class GoodsTypeEvent {

    private final int type;

    public GoodsTypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
