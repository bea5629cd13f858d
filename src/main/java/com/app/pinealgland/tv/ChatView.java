package com.app.pinealgland.tv;

/**
 * The chat input; the chat screen calls onInputClick when the user taps the input.
 */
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
