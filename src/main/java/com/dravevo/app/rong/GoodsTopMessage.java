package com.dravevo.app.rong;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * The goods card put at the top of a chat opened from a goods page: a GoodsMessage under its own
 * tag.
 */
@MessageTag(value = "app:goodsTop", flag = MessageTag.ISCOUNTED)
public class GoodsTopMessage extends GoodsMessage {

    /**
     * Needed alongside the byte[] constructor, as in GoodsMessage.
     */
    public GoodsTopMessage() {
    }

    public GoodsTopMessage(byte[] data) {
        super(data);
    }

    /**
     * Its own CREATOR is needed: without it, the inherited one would unparcel a plain GoodsMessage
     * and lose the type.
     */
    public static final Creator<GoodsTopMessage> CREATOR = new Creator<GoodsTopMessage>() {
        @Override
        public GoodsTopMessage createFromParcel(Parcel source) {
            return new GoodsTopMessage(source.createByteArray());
        }

        @Override
        public GoodsTopMessage[] newArray(int size) {
            return new GoodsTopMessage[size];
        }
    };
}
