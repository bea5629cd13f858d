/*
 * Chooses which chat input view a single chat screen shows. The static create method picks a
 * subclass from the login's role. buildChatView handles the cases shared by every role: VIP
 * service, chats the account cannot act in, and being blocked. Only the normal case is passed to
 * the subclass's createChatView.
 */
package com.app.pinealgland.global.Account;

import android.text.TextUtils;

import com.app.pinealgland.data.entity.ChatBean;
import com.app.pinealgland.data.entity.LoginBean;
import com.app.pinealgland.tv.ChatView;
import com.app.pinealgland.tv.TipChatView;
import com.app.pinealgland.tv.UnavailableChatView;
import com.app.pinealgland.tv.presenter.SingleChatFragmentPresenter;
import com.base.pinealagland.util.toast.ToastUtil;

public abstract class ChatViewStrategy
{
    LoginBean loginBean;

    public static ChatViewStrategy create(LoginBean loginBean)
    {
        // A null login, a talker or an applicant gets the order strategy, as does any role not
        // matched below. Because talker is tested first, a login that is both talker and listener
        // gets the order strategy.
        if (loginBean == null || loginBean.isTalker() || loginBean.isApplying())
        {
            return new OrderChatViewStrategy(loginBean);
        } else if (loginBean.isListener())
        {
            return new ListenerChatViewStrategy(loginBean);
        } else if (loginBean.isSecretary())
        {
            return new SecretaryChatViewStrategy(loginBean);
        } else
        {
            return new OrderChatViewStrategy(loginBean);
        }
    }

    public ChatViewStrategy(LoginBean loginBean)
    {
        this.loginBean = loginBean;
        // A null login becomes an empty LoginBean, so the loginBean field is never null after
        // construction.
        if (loginBean == null)
        {
            this.loginBean = new LoginBean();
        }
    }

    public ChatView buildChatView(SingleChatFragmentPresenter presenter)
    {

        ChatBean chatBean = presenter.chatBean;
        ChatView view;

        if (chatBean.isVIPService())
        {
            view = new TipChatView(presenter,
                    "暂不支持发送语音信息");
        } else if (!Account.getInstance().isSecretary() && !chatBean.isCustomService() && !chatBean.isAid() && TextUtils
                .isEmpty(presenter.mainUid))
        {
            // Reached only when the account is not a secretary, the chat is neither custom service
            // nor aid, and mainUid is empty.
            if (chatBean.getUser().isMyBeBlack())//被拉黑
            {
                // The other user has blocked this one, so the view is unavailable and tapping it
                // shows a privacy-protection toast.
                view = new UnavailableChatView(new ChatView.ActionCallback()
                {
                    @Override
                    public void execute()
                    {
                        ToastUtil.show("对方已设置隐私保护，您无法聊天");
                    }
                });
            } else//正常情况
            {
                view = createChatView(presenter);
            }
        } else
        {
            //无法操作,显示提示
            view = new TipChatView(presenter, null);
        }

        return view;
    }

    /**
     * Called only from buildChatView, after the shared cases are ruled out.
     */
    public abstract ChatView createChatView(SingleChatFragmentPresenter presenter);
}
