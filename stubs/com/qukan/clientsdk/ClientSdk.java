// Stand-in for the Qukan client SDK (not published): initialisation, which the player stand-in does not need.
package com.qukan.clientsdk;

import android.app.Application;

public class ClientSdk {
    public static void init(Application application, int logLevel) {
    }
}
