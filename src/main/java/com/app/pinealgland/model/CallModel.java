/*
 * Describes one call: channel, room id, radio flag, active and speaker toggles, a repeat-call
 * flag, the call order and an optional radio room. It is Parcelable so it can travel in Intents,
 * but the parcel holds only channel, roomId, againCall and the order, the order as a Gson JSON
 * string.
 */
package com.app.pinealgland.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.pinealgland.data.entity.MessageCallOrder;
import com.app.pinealgland.data.entity.RadioRoomEntity;
import com.google.gson.Gson;

public class CallModel implements Parcelable {
    private String channel;
    private String roomId;
    private boolean radio;
    private boolean active;
    private boolean speakerOn;
    private boolean againCall;
    private MessageCallOrder order;
    private RadioRoomEntity radioRoomEntity;

    public CallModel() {
    }

    /**
     * Reads values in the same order that writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected CallModel(Parcel in) {
        channel = in.readString();
        roomId = in.readString();
        // againCall travels as an int, 1 for true and 0 for false.
        againCall = in.readInt() == 1;
        // The order is rebuilt from JSON; Gson writes a null order as the text null, which
        // fromJson turns back into null.
        order = new Gson().fromJson(in.readString(), MessageCallOrder.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(roomId);
        dest.writeInt(againCall ? 1 : 0);
        dest.writeString(new Gson().toJson(order));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator that Parcelable requires; it delegates to the protected parcel constructor.
     */
    public static final Creator<CallModel> CREATOR = new Creator<CallModel>() {
        @Override
        public CallModel createFromParcel(Parcel in) {
            return new CallModel(in);
        }

        @Override
        public CallModel[] newArray(int size) {
            return new CallModel[size];
        }
    };

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isRadio() {
        return radio;
    }

    public void setRadio(boolean radio) {
        this.radio = radio;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSpeakerOn(boolean speakerOn) {
        this.speakerOn = speakerOn;
    }

    public boolean isAgainCall() {
        return againCall;
    }

    public void setAgainCall(boolean againCall) {
        this.againCall = againCall;
    }

    public MessageCallOrder getOrder() {
        return order;
    }

    public RadioRoomEntity getRadioRoomEntity() {
        return radioRoomEntity;
    }

    public void setRadioRoomEntity(RadioRoomEntity radioRoomEntity) {
        this.radioRoomEntity = radioRoomEntity;
    }
}
