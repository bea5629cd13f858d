/*
 * Chat session state: role flags for the current chat, the other user's block flag and the order
 * info. Both nested objects start as empty instances rather than null.
 */
package com.app.pinealgland.data.entity;

public class ChatBean {
    private boolean vipService;
    private boolean customService;
    private boolean aid;
    private boolean talker;
    private boolean buyer;
    private boolean listener;
    private User user = new User();
    private ChatOrderInfoEntity order = new ChatOrderInfoEntity();

    public boolean isVIPService() {
        return vipService;
    }

    public boolean isCustomService() {
        return customService;
    }

    public boolean isAid() {
        return aid;
    }

    public boolean isTalker() {
        return talker;
    }

    public boolean isBuyer() {
        return buyer;
    }

    /**
     * isVIPService and isListerner read the vipService and listener fields, so getter names do not
     * match the field names for anything that maps properties by name.
     */
    public boolean isListerner() {
        return listener;
    }

    public User getUser() {
        return user;
    }

    public ChatOrderInfoEntity getOrder() {
        return order;
    }

    public static class User {
        private boolean myBeBlack;

        public boolean isMyBeBlack() {
            return myBeBlack;
        }
    }
}
