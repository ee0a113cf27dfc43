package com.dravevo.app.event;

/**
 * Event holding one flag; setShow lets whoever holds it change the value after construction.
 */
public class MessageEvent {

    /**
     * Not final, unlike the other events, so that setShow can change it.
     */
    private boolean show;

    public MessageEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
