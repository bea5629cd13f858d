package com.app.pinealgland.injection.util.network;

public class HttpUrl {
    public static final String RADIO_HOME_PAGE = "radio/homePage";
    public static final String ERROR_LOG = "log/error";
    public static final String SOCKET_REPORT = "socket/report";
    public static final String CALL_ORDER = "call/order";
    public static final String INVITE_CALL = "call/invite";
    public static final String HEAD = "user/head";
}
