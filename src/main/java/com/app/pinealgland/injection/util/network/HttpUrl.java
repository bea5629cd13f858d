package com.app.pinealgland.injection.util.network;

public class HttpUrl {
    public static final String RADIO_HOME_PAGE = "radio/homePage";
    public static final String ERROR_LOG = "log/error";
    public static final String SOCKET_REPORT = "socket/report";
    public static final String HEAD = "user/head";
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
