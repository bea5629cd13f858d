/*
 * Chat view strategy that always creates a TipChatView for the given presenter, passing null as
 * the view's second argument.
 */
package com.app.pinealgland.global.Account;

import com.app.pinealgland.data.entity.LoginBean;
import com.app.pinealgland.tv.ChatView;
import com.app.pinealgland.tv.TipChatView;
import com.app.pinealgland.tv.presenter.SingleChatFragmentPresenter;

public class SecretaryChatViewStrategy extends ChatViewStrategy
{
    public SecretaryChatViewStrategy(LoginBean loginBean)
    {
        super(loginBean);
    }

    @Override
    public ChatView createChatView(SingleChatFragmentPresenter presenter)
    {
        return new TipChatView(presenter, null);
    }
}
