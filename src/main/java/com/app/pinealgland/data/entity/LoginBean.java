/*
 * Maps a login type code to a role: "1" talker, "2" listener, "3" applying, "4" secretary, and
 * null as logged out. Any other value matches none of them.
 */
package com.app.pinealgland.data.entity;

public class LoginBean {
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public boolean isTalker() {
        return "1".equals(type);
    }

    public boolean isListener() {
        return "2".equals(type);
    }

    public boolean isApplying() {
        return "3".equals(type);
    }

    public boolean isSecretary() {
        return "4".equals(type);
    }

    public boolean isLogout() {
        return type == null;
    }
}
