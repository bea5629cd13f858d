/*
 * Builds the chat view for order-based chats, for the talker and buyer roles. createChatView
 * branches first on whether the chat has an order, then on the user's role in it. Buyers are
 * passed to createBuyerView, which picks a view by order kind and remaining quota. Roles that fit
 * neither branch are reported over the socket and shown an unavailable view. The tipSent flag is
 * state held by each instance and shared across calls, so the pay-order reminder message goes out
 * at most once per strategy object.
 */
package com.app.pinealgland.global.Account;

import com.app.pinealgland.AppApplication;
import com.app.pinealgland.activity.SpecialDetailsActivity;
import com.app.pinealgland.data.entity.ChatBean;
import com.app.pinealgland.data.entity.ChatOrderInfoEntity;
import com.app.pinealgland.data.entity.LoginBean;
import com.app.pinealgland.event.OrderRemindEvent;
import com.app.pinealgland.event.PayOrderTipEvent;
import com.app.pinealgland.event.ShowContinueTextOrderEvent;
import com.app.pinealgland.tv.CallbackChatView;
import com.app.pinealgland.tv.ChatView;
import com.app.pinealgland.tv.OrderEndedChatView;
import com.app.pinealgland.tv.TextDurationChatView;
import com.app.pinealgland.tv.TextOrderChatView;
import com.app.pinealgland.tv.TipChatView;
import com.app.pinealgland.tv.UnavailableChatView;
import com.app.pinealgland.tv.presenter.SingleChatFragmentPresenter;
import com.app.pinealgland.utils.socket.SocketUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderChatViewStrategy extends ChatViewStrategy
{
    /**
     * Set once the reminder message is sent and never reset, so later taps only post the event.
     */
    protected boolean tipSent = false;

    public OrderChatViewStrategy(LoginBean loginBean)
    {
        super(loginBean);
    }

    @Override
	public ChatView createChatView(SingleChatFragmentPresenter presenter)
    {
        ChatBean chatBean = presenter.chatBean;
        ChatView view;
        if (!chatBean.getOrder().isEmptyOrder())/*has order*/
        {
            // Talker is tested before buyer, so a talker in an order chat gets a tip view without
            // text.
            if (chatBean.isTalker())
            {
                //无法操作提示
                view = new TipChatView(presenter, null);
            } else if (chatBean.isBuyer())
            {
                view = createBuyerView(presenter);
            } else
            {
                // Neither talker nor buyer in an order chat: reports error code 1 with a "with
                // order" tag and gives a view that takes no action.
                SocketUtil.getInstence().sentIMError(presenter.uid, 1, "with order");
                view = new UnavailableChatView();
            }
        } else//no order
        {
            // Without an order, the listener's tap runs showPayOrderTips and the talker's tap
            // posts OrderRemindEvent.
            if (chatBean.isListerner())
            {
                view = new CallbackChatView(presenter, new ChatView.ActionCallback()
                {
                    @Override
                    public void execute()
                    {
                        showPayOrderTips();
                    }
                });
            } else if (chatBean.isTalker())
            {
                view = new CallbackChatView(presenter, new ChatView.ActionCallback()
                {
                    @Override
                    public void execute()
                    {
                        EventBus.getDefault().post(new OrderRemindEvent());
                    }
                });
            } else
            {
                SocketUtil.getInstence().sentIMError(presenter.uid, 1, "without order");
                view = new UnavailableChatView();
            }
        }
        return view;
    }

    protected void showPayOrderTips()
    {
        // Posted on every call, whatever the value of tipSent.
        EventBus.getDefault().post(new PayOrderTipEvent());
        if (!tipSent)
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put("prompt_531", "系统已提醒用户下单");
            // Sends the "system has reminded the user to order" prompt to the uid held in
            // SpecialDetailsActivity.uid, not to presenter.uid.
            AppApplication.getApp().imHelper.sendCustomMessage(SpecialDetailsActivity.uid, "payOrderTips", map, null);
            tipSent = true;
        }
    }

    protected ChatView createBuyerView(SingleChatFragmentPresenter presenter)
    {
        ChatOrderInfoEntity orderInfoEntity = presenter.chatBean.getOrder();
        ChatView view;
        // Duration-based text orders are handled apart from count-based ones.
        if (orderInfoEntity.getTextOrder().isTextDurationOrder())
        {
            // A paused duration order blocks input, and tapping asks to continue the order through
            // an event with a null argument.
            if (orderInfoEntity.isPause())
            {
                view = new UnavailableChatView(new ChatView.ActionCallback()
                {
                    @Override
                    public void execute()
                    {
                        EventBus.getDefault().post(new ShowContinueTextOrderEvent(null));
                    }
                });
            } else
            {
                view = new TextDurationChatView(presenter);
            }
        } else
        {
            // With 3 of 5 messages used the text view stays open. At 5 of 5 the ended view is
            // shown.
            if (orderInfoEntity.getTextChatedNum() < orderInfoEntity.getTextOrderTotal())
            {
                view = new TextOrderChatView(presenter);
            } else
            {
                view = new OrderEndedChatView(presenter);
            }
        }

        return view;
    }
}
