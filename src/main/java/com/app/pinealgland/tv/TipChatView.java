/*
 * Chat view that only holds a tip string; its input click does nothing, since no callback is
 * passed.
 */
package com.app.pinealgland.tv;

import com.app.pinealgland.tv.presenter.SingleChatFragmentPresenter;

public class TipChatView extends ChatView
{
    public final String tip;

    public TipChatView(SingleChatFragmentPresenter presenter, String tip)
    {
        super(null);
        this.tip = tip;
    }
}
