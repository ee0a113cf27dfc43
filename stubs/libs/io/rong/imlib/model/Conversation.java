/* Stand-in for the Rong IM SDK's Conversation (IMLib 2.x API), which no registry here serves:
 * only the conversation types the app names. */
package io.rong.imlib.model;

public class Conversation {

    /**
     * Only two of the SDK's conversation types.
     */
    public enum ConversationType {
        PRIVATE("private"),
        GROUP("group");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** Lower-case name, as used in conversation Uris and the conversation-list map. */
        public String getName() {
            return name;
        }
    }
}
