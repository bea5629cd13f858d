/*
 * Relative endpoint paths with no leading slash, which HttpClient.post appends to
 * NetworkBase.getServer(), so the server base has to end with a slash. Paths are grouped by
 * feature: radio rooms and gifts, calls, user data, accounts, live sessions, follows, gifts and
 * orders.
 */
package com.app.pinealgland.injection.util.network;

public class HttpUrl {
    /**
     * Radio paths share the radio/ prefix; RADIO_GIFT_LIST and RADIO_GIFT are separate from the
     * general GIFT_LIST and GIFT_SEND.
     */
    public static final String RADIO_HOME_PAGE = "radio/homePage";
    public static final String ERROR_LOG = "log/error";
    public static final String SOCKET_REPORT = "socket/report";
    public static final String CALL_ORDER = "call/order";
    public static final String INVITE_CALL = "call/invite";
    public static final String HEAD = "user/head";
    public static final String RADIO_CALL = "radio/call";
    public static final String RADIO_HANG_UP = "radio/hangUp";
    public static final String RADIO_ROOM = "radio/room";
    public static final String RADIO_COMMENT = "radio/comment";
    public static final String RADIO_END = "radio/end";
    public static final String RADIO_GIFT_LIST = "radio/gifts";
    public static final String RADIO_GIFT = "radio/gift";
    public static final String MY_ACCOUNT = "account/list";
    public static final String DELETE_ACCOUNT = "account/delete";
    public static final String ZHIBO_LIVE_ING = "live/info";
    public static final String ZHIBO_LIVE_PRAISE = "live/praise";
    public static final String ZHIBO_LIVE_LEAVE = "live/leave";
    public static final String ZHIBO_REPORT = "live/report";
    public static final String FOCUS_USER = "user/follow";
    public static final String DEL_FOLLOW = "user/unfollow";
    public static final String GIFT_LIST = "gift/list";
    public static final String GIFT_SEND = "gift/send";
    public static final String GUOBI_ORDER = "order/create";
}
