/*
 * Account summary filled from a JSON object. parse uses optString, so missing keys become empty
 * strings instead of throwing, and each call overwrites all four fields.
 */
package com.app.pinealgland.entity;

import org.json.JSONObject;

public class AccountEntity {
    private String uid;
    private String username;
    private String userType;
    private String level;

    public void parse(JSONObject json) {
        uid = json.optString("uid");
        username = json.optString("username");
        userType = json.optString("userType");
        level = json.optString("level");
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserType() {
        return userType;
    }

    public String getLevel() {
        return level;
    }
}
