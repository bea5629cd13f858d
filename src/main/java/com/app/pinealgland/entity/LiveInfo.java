/*
 * Live-session state parsed from a JSON object: display mode, counters, follow and purchase flags,
 * chat room id, price and owner uid, all kept as strings. Only isFollow and isBuy have setters, so
 * a follow or a purchase can be shown locally without parsing again.
 */
package com.app.pinealgland.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveInfo {
    private String fullScreen;
    private String giftNum;
    private String praiseNum;
    private String playNum;
    private String isFollow;
    private String chatRoomId;
    private String isBuy;
    private String price;
    private String uid;

    /**
     * getString throws JSONException on any missing key; fields assigned before that key keep
     * their new values and later ones keep their old values, so a missing praiseNum leaves
     * fullScreen and giftNum updated.
     */
    public void parse(JSONObject data) throws JSONException {
        fullScreen = data.getString("fullScreen");
        giftNum = data.getString("giftNum");
        praiseNum = data.getString("praiseNum");
        playNum = data.getString("playNum");
        isFollow = data.getString("isFollow");
        chatRoomId = data.getString("chatRoomId");
        isBuy = data.getString("isBuy");
        price = data.getString("price");
        uid = data.getString("uid");
    }

    public String getFullScreen() {
        return fullScreen;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getPlayNum() {
        return playNum;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getPrice() {
        return price;
    }

    public String getUid() {
        return uid;
    }
}
