/* Stand-in for the Rong IM SDK's MessageContent (IMLib 2.x API), which no registry here serves:
 * the base of the app's custom message types. */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    /** Serialises the message body (the app's messages use JSON bytes). */
    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }
}
