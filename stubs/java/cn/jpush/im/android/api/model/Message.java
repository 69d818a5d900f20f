// Stand-in for JMessage (JPush IM, cn.jpush.im): a text or location message of a single conversation.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private final String targetId;
    private final UserInfo fromUser;
    private final MessageContent content;
    private final long createTime = System.currentTimeMillis();
    private BasicCallback sendCompleteCallback;

    /** targetId: the user name of the conversation's peer, seen from the conversation's owner. */
    public Message(String targetId, UserInfo fromUser, MessageContent content) {
        this.targetId = targetId;
        this.fromUser = fromUser;
        this.content = content;
    }

    public String getTargetID() { return targetId; }

    public UserInfo getFromUser() { return fromUser; }

    public MessageContent getContent() { return content; }

    public long getCreateTime() { return createTime; }

    public void setOnSendCompleteCallback(BasicCallback callback) { sendCompleteCallback = callback; }

    /** Stand-in internal: read by JMessageClient.sendMessage. */
    public BasicCallback getOnSendCompleteCallback() { return sendCompleteCallback; }
}
