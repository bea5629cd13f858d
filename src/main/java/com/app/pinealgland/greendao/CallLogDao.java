/*
 * Appends one row per call to the call_log table, stamped with the current account uid and the
 * current time in millis. The table is created on first use. The database is opened and closed on
 * every insert, with close in finally.
 */
package com.app.pinealgland.greendao;

import android.database.sqlite.SQLiteDatabase;

import com.app.pinealgland.AppApplication;
import com.app.pinealgland.global.Account.Account;
import com.app.pinealgland.model.CallModel;

public class CallLogDao {
    public static void insert(CallModel model) {
        SQLiteDatabase db = AppApplication.getAppContext().openOrCreateDatabase("call_log.db", 0, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS call_log (uid TEXT, channel TEXT, room_id TEXT, radio INTEGER, time INTEGER)");
            // Values go in as bound parameters, and the radio flag is stored as 1 or 0.
            db.execSQL("INSERT INTO call_log (uid, channel, room_id, radio, time) VALUES (?, ?, ?, ?, ?)",
                    new Object[]{Account.getInstance().getUid(), model.getChannel(), model.getRoomId(), model.isRadio() ? 1 : 0, System.currentTimeMillis()});
        } finally {
            db.close();
        }
    }
}
