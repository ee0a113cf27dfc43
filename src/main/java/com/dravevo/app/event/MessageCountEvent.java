package com.dravevo.app.event;

/**
 * Event holding one flag; setHave lets whoever holds it change the value after construction.
 */
public class MessageCountEvent {

    private boolean have;

    public MessageCountEvent(boolean have) {
        this.have = have;
    }

    public boolean isHave() {
        return have;
    }

    public void setHave(boolean have) {
        this.have = have;
    }
}
