/*
 * Holds a chat bean and two user ids as public fields.
 */
package com.app.pinealgland.tv.presenter;

import com.app.pinealgland.data.entity.ChatBean;

public class SingleChatFragmentPresenter
{
    public ChatBean chatBean;
    public String mainUid;
    public String uid;
}
