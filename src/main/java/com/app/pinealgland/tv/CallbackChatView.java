/*
 * Chat view built from a presenter and an action callback; only the callback is passed on to
 * ChatView.
 */
package com.app.pinealgland.tv;

import com.app.pinealgland.tv.presenter.SingleChatFragmentPresenter;

public class CallbackChatView extends ChatView
{
    public CallbackChatView(SingleChatFragmentPresenter presenter, ActionCallback actionCallback)
    {
        super(actionCallback);
    }
}
