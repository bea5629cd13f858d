/*
 * Holds the server base URL, read first from the pinealgland.server system property with a local
 * fallback, and replaceable at runtime; the web domain returns the same value.
 */
package com.app.pinealgland.injection.util.network;

public class NetworkBase {
    private static String server = System.getProperty("pinealgland.server", "http://127.0.0.1:8080/");

    public static String getServer() {
        return server;
    }

    public static void setServer(String url) {
        server = url;
    }

    public static String getWeexDomain() {
        return server;
    }
}
