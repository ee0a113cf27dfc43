/* Stand-in for the Rong IM SDK's UIMessage (IMKit 2.x API), which no registry here serves:
 * the message a conversation row shows. */
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage {

    private final Message message;

    public UIMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
