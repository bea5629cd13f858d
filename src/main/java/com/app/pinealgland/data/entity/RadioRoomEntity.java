/*
 * Snapshot of a radio room: the server-side party, the room's own uid, topic texts, timing values
 * and counters, plus nested listener info and a list of gift presents. Most counters and flags are
 * strings, so callers parse or compare them as text. The two role checks compare a given uid
 * against serverUid and uid, and return false for a null argument rather than throwing.
 */
package com.app.pinealgland.data.entity;

import java.util.List;

public class RadioRoomEntity {
    /**
     * The uid that isListener compares against.
     */
    private String serverUid;
    private String serverUsername;
    /**
     * The room's own uid, which isTalker compares against; it is kept apart from serverUid.
     */
    private String uid;
    private String topic;
    private String describe;
    private String title;
    private String logId;
    /**
     * waitTime is the only numeric timing value and can only be set here; restTime and
     * interactiveTime stay strings.
     */
    private long waitTime;
    private String restTime;
    private String interactiveTime;
    private String fansNum;
    private String giftMoneyTotal;
    private String listenNum;
    private String onlineListenerNum;
    private String likeNum;
    private String isLike;
    private String isCommentBlack;
    private ListenerInfo listenerInfo;
    private List<GiftPresentEntity> giftPresentList;

    /**
     * True only when uid is non-null and equals serverUid; a null serverUid with a non-null uid
     * gives false, because equals(null) is false.
     */
    public boolean isListener(String uid) {
        return uid != null && uid.equals(serverUid);
    }

    /**
     * Same test against the room's own uid; the parameter shadows the field, so this.uid is needed
     * to reach the field.
     */
    public boolean isTalker(String uid) {
        return uid != null && uid.equals(this.uid);
    }

    public String getServerUid() {
        return serverUid;
    }

    public String getServerUsername() {
        return serverUsername;
    }

    public String getUid() {
        return uid;
    }

    public String getTopic() {
        return topic;
    }

    public String getDescribe() {
        return describe;
    }

    public String getTitle() {
        return title;
    }

    public String getLogId() {
        return logId;
    }

    /**
     * logId and listenNum are the only strings with setters, so only they can change after the
     * room is filled.
     */
    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public String getRestTime() {
        return restTime;
    }

    public String getInteractiveTime() {
        return interactiveTime;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getGiftMoneyTotal() {
        return giftMoneyTotal;
    }

    public String getListenNum() {
        return listenNum;
    }

    public void setListenNum(String listenNum) {
        this.listenNum = listenNum;
    }

    public String getOnlineListenerNum() {
        return onlineListenerNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getIsLike() {
        return isLike;
    }

    public String getIsCommentBlack() {
        return isCommentBlack;
    }

    public ListenerInfo getListenerInfo() {
        return listenerInfo;
    }

    public List<GiftPresentEntity> getGiftPresentList() {
        return giftPresentList;
    }

    /**
     * Listener badge data: level icon type and number, and a follow flag, all kept as strings.
     */
    public static class ListenerInfo {
        private String levelIcoType;
        private String levelIcoNum;
        private String isFollow;

        public String getLevelIcoType() {
            return levelIcoType;
        }

        public String getLevelIcoNum() {
            return levelIcoNum;
        }

        public String getIsFollow() {
            return isFollow;
        }
    }

    /**
     * One gift entry: the giver's uid, the giver's name and the gift name.
     */
    public static class GiftPresentEntity {
        private String uid;
        private String username;
        private String giftName;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getGiftName() {
            return giftName;
        }
    }
}
