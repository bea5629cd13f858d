/*
 * Response payload for a call order: the order's duration fields and popup flag plus an agora key,
 * all held as strings. DataManager.getCallOrder parses the response into this class inside a
 * MessageWrapper.
 */
package com.app.pinealgland.data.entity;

public class MessageCallOrder {
    /**
     * The fields are private and have no setters, so only reflection-based parsing such as Gson
     * fills them.
     */
    private OrderInfo orderInfo;
    private String fromAgoraKey;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public String getFromAgoraKey() {
        return fromAgoraKey;
    }

    public static class OrderInfo {
        private String actualDuration;
        private String agoraDuration;
        private String serviceDuration;
        private String isPopup;

        public String getActualDuration() {
            return actualDuration;
        }

        public String getAgoraDuration() {
            return agoraDuration;
        }

        public String getServiceDuration() {
            return serviceDuration;
        }

        public String getIsPopup() {
            return isPopup;
        }
    }
}
