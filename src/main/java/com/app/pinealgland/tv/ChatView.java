/*
 * Base for chat input views: a subclass passes an optional callback, and a click on the input runs
 * it, or does nothing when it is null.
 */
package com.app.pinealgland.tv;

public abstract class ChatView
{
    public interface ActionCallback
    {
        void execute();
    }

    private final ActionCallback actionCallback;

    protected ChatView(ActionCallback actionCallback)
    {
        this.actionCallback = actionCallback;
    }

    public void onInputClick()
    {
        if (actionCallback != null)
        {
            actionCallback.execute();
        }
    }
}
