/*
 * Wrapper whose only content is CallData, a serializable holder for one call's details. The
 * identity fields are fixed at construction and read through getters, while the durations, agora
 * key and time are only written through setters.
 */
package com.app.pinealgland.agoranative;

import java.io.Serializable;

public class CCPHelper {

    /**
     * Implements Serializable so a CallData can travel in Intent extras; every field is a String
     * or a boolean, so the whole object serializes.
     */
    public static class CallData implements Serializable {
        private String userName;
        private String userId;
        private String orderId;
        private String channel;
        private boolean line;
        private String lineType;
        private String actualDuration;
        private String agoraDynamickey;
        private String agoraTime;
        private String serviceDuration;

        /**
         * The no-argument constructor leaves every field null or false.
         */
        public CallData() {
        }

        public CallData(String userName, String userId, String orderId, String channel, boolean line, String lineType) {
            this.userName = userName;
            this.userId = userId;
            this.orderId = orderId;
            this.channel = channel;
            this.line = line;
            this.lineType = lineType;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getChannel() {
            return channel;
        }

        public boolean isLine() {
            return line;
        }

        public String getLineType() {
            return lineType;
        }

        public void setActualDuration(String actualDuration) {
            this.actualDuration = actualDuration;
        }

        public void setAgoraDynamickey(String agoraDynamickey) {
            this.agoraDynamickey = agoraDynamickey;
        }

        public void setAgoraTime(String agoraTime) {
            this.agoraTime = agoraTime;
        }

        public void setServiceDuration(String serviceDuration) {
            this.serviceDuration = serviceDuration;
        }
    }
}
