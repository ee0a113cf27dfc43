/*
 * Chat message content that carries a goods card as a UTF-8 JSON object of five string fields.
 * encode writes the fields to JSON bytes and the byte-array constructor reads them back, and the
 * Parcel path reuses that pair: writeToParcel writes encode()'s bytes and CREATOR hands them to
 * the byte-array constructor. The MessageTag registers the type with the IM library under
 * "app:goods" with the ISCOUNTED flag.
 */
package com.dravevo.app.rong;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The goods card a seller sends in a chat. Its body is JSON.
 */
@MessageTag(value = "app:goods", flag = MessageTag.ISCOUNTED)
public class GoodsMessage extends MessageContent {

    /**
     * Defaults of "" mean an unset field encodes as an empty string.
     */
    private String memberId = "";
    private String goodsId = "";
    private String image = "";
    private String title = "";
    private String price = "";

    public GoodsMessage() {
    }

    public GoodsMessage(byte[] data) {
        try {
            // optString gives "" for a missing key, so absent keys leave fields empty; malformed
            // JSON throws before any field is assigned, is only printed, and leaves all five at
            // "".
            JSONObject jsonObject = new JSONObject(new String(data, StandardCharsets.UTF_8));
            memberId = jsonObject.optString("memberId");
            goodsId = jsonObject.optString("goodsId");
            image = jsonObject.optString("image");
            title = jsonObject.optString("title");
            price = jsonObject.optString("price");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the message from the byte array that writeToParcel stored.
     */
    public static final Creator<GoodsMessage> CREATOR = new Creator<GoodsMessage>() {
        @Override
        public GoodsMessage createFromParcel(Parcel source) {
            return new GoodsMessage(source.createByteArray());
        }

        @Override
        public GoodsMessage[] newArray(int size) {
            return new GoodsMessage[size];
        }
    };

    @Override
    public byte[] encode() {
        // Key names here must match those read in the byte-array constructor; renaming one on only
        // one side loses that field on decode.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("memberId", memberId);
            jsonObject.put("goodsId", goodsId);
            jsonObject.put("image", image);
            jsonObject.put("title", title);
            jsonObject.put("price", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // UTF-8 is used on both sides, so Chinese titles survive the round trip.
        return jsonObject.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
