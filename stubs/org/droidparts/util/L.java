// Stand-in for droidparts' L, whose getLogLevel() is private in every served release: the level Android logs at.
package org.droidparts.util;

import android.util.Log;

public class L {
    public static int getLogLevel() {
        return Log.isLoggable("droidparts", Log.VERBOSE) ? Log.VERBOSE : Log.INFO;
    }
}
