/*
 * Chat view whose input click runs the given callback, or does nothing when it is built without
 * one.
 */
package com.app.pinealgland.tv;

public class UnavailableChatView extends ChatView
{
    public UnavailableChatView()
    {
        super(null);
    }

    public UnavailableChatView(ActionCallback actionCallback)
    {
        super(actionCallback);
    }
}
