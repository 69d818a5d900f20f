// Stand-in for JMessage (JPush IM, cn.jpush.im): a single (one-to-one) conversation of a user,
// its text and location messages kept in memory oldest first. JMessageClient holds every user's
// conversations.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.TextContent;

public class Conversation {
    private final String targetId;
    private final String targetAppKey;
    private final long createTime = System.currentTimeMillis();
    private final List<Message> messages = new ArrayList<>();

    public Conversation(String targetId, String targetAppKey) {
        this.targetId = targetId;
        this.targetAppKey = targetAppKey;
    }

    /** The logged-in user's conversation with userName, made if it doesn't exist; null when logged out. */
    public static Conversation createSingleConversation(String userName, String appKey) {
        UserInfo me = JMessageClient.getMyInfo();
        return me == null ? null : JMessageClient.conversationOf(me.getUserName(), userName, true);
    }

    public String getTargetId() { return targetId; }

    public String getTargetAppKey() { return targetAppKey; }

    /** The peer's user name (no user has a nickname or note name here). */
    public String getTitle() { return targetId; }

    public synchronized List<Message> getAllMessage() { return new ArrayList<>(messages); }

    public synchronized Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public long getLastMsgDate() {
        Message latest = getLatestMessage();
        return latest == null ? createTime : latest.getCreateTime();
    }

    /** A text message from the logged-in user to the peer; JMessageClient.sendMessage sends it. */
    public Message createSendTextMessage(String text) {
        return new Message(targetId, JMessageClient.getMyInfo(), new TextContent(text));
    }

    /** A location message (the place, the map level it was picked at, its address), sent the same way. */
    public Message createLocationMessage(double latitude, double longitude, int scale, String address) {
        return new Message(targetId, JMessageClient.getMyInfo(), new LocationContent(latitude, longitude, scale, address));
    }

    /** Stand-in internal: JMessageClient stores a delivered message here. */
    public synchronized void add(Message message) { messages.add(message); }
}
