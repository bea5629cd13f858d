/*
 * Strategy that keeps all of OrderChatViewStrategy's behaviour and only passes the login bean up.
 */
package com.app.pinealgland.global.Account;

import com.app.pinealgland.data.entity.LoginBean;

public class ListenerChatViewStrategy extends OrderChatViewStrategy
{
    public ListenerChatViewStrategy(LoginBean loginBean)
    {
        super(loginBean);
    }
}
