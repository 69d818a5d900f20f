// Stand-in for JMessage (JPush IM, cn.jpush.im): posted to the receivers registered with
// JMessageClient.registerEventReceiver when a message reaches the logged-in user.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {
    private final Message message;

    public MessageEvent(Message message) { this.message = message; }

    public Message getMessage() { return message; }
}
