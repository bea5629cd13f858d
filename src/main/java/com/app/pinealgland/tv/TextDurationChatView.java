/*
 * Chat view whose input click does nothing, because it passes no callback and ignores the
 * presenter.
 */
package com.app.pinealgland.tv;

import com.app.pinealgland.tv.presenter.SingleChatFragmentPresenter;

public class TextDurationChatView extends ChatView
{
    public TextDurationChatView(SingleChatFragmentPresenter presenter)
    {
        super(null);
    }
}
