// Stand-in for JMessage (JPush IM, cn.jpush.im): the IM service cannot be had, so this keeps its
// accounts, blacklists and conversations (text and location messages) in memory in this process,
// keyed by user name.
// Logging in as another user and back, or sendTextMessageAs, lets another user send a message.
// Callbacks answer on the main looper; the store changes before they answer.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    private static final String APP_KEY = "";
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, Set<String>> blacklists = new HashMap<>();
    /** owner -> (peer -> conversation) */
    private static final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private static final EventBus events = EventBus.builder()
            .logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static String myName;

    /**
     * Logs userName in. The app's backend registers every user with the IM service at sign-up;
     * that backend isn't here, so an unknown user name (or one that only sendTextMessageAs made)
     * is registered with this password.
     */
    public static void login(String userName, String password, BasicCallback callback) {
        int code;
        synchronized (JMessageClient.class) {
            if (userName == null || userName.isEmpty()) {
                code = 801001;
            } else {
                String known = passwords.get(userName);
                if (known == null) passwords.put(userName, known = password);
                code = known == null || known.equals(password) ? 0 : 801004;
                if (code == 0) myName = userName;
            }
        }
        answer(callback, code, code == 0 ? "Success" : code == 801001 ? "invalid username" : "invalid password");
    }

    public static synchronized void logout() { myName = null; }

    public static synchronized UserInfo getMyInfo() {
        return myName == null ? null : new UserInfo(myName, APP_KEY);
    }

    public static void getUserInfo(final String userName, final GetUserInfoCallback callback) {
        final boolean known;
        synchronized (JMessageClient.class) { known = passwords.containsKey(userName); }
        main.post(new Runnable() {
            @Override public void run() {
                if (known) callback.gotResult(0, "Success", new UserInfo(userName, APP_KEY));
                else callback.gotResult(898002, "user not exist", null);
            }
        });
    }

    public static void addUsersToBlacklist(List<String> userNames, BasicCallback callback) {
        changeBlacklist(userNames, true, callback);
    }

    public static void delUsersFromBlacklist(List<String> userNames, BasicCallback callback) {
        changeBlacklist(userNames, false, callback);
    }

    private static void changeBlacklist(List<String> userNames, boolean add, BasicCallback callback) {
        synchronized (JMessageClient.class) {
            if (myName == null) {
                answer(callback, 871300, "user not login");
                return;
            }
            Set<String> mine = blacklists.get(myName);
            if (mine == null) blacklists.put(myName, mine = new HashSet<>());
            if (add) mine.addAll(userNames); else mine.removeAll(userNames);
        }
        answer(callback, 0, "Success");
    }

    /** The logged-in user's conversations, the one with the latest message first. */
    public static synchronized List<Conversation> getConversationList() {
        if (myName == null || !conversations.containsKey(myName)) return new ArrayList<>();
        List<Conversation> list = new ArrayList<>(conversations.get(myName).values());
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMsgDate(), a.getLastMsgDate()));
        return list;
    }

    public static synchronized Conversation getSingleConversation(String userName, String appKey) {
        return myName == null ? null : conversationOf(myName, userName, false);
    }

    /** Stand-in internal: owner's conversation with peer, made when create is set. */
    public static synchronized Conversation conversationOf(String owner, String peer, boolean create) {
        Map<String, Conversation> own = conversations.get(owner);
        if (own == null) {
            if (!create) return null;
            conversations.put(owner, own = new LinkedHashMap<>());
        }
        Conversation conversation = own.get(peer);
        if (conversation == null && create) own.put(peer, conversation = new Conversation(peer, APP_KEY));
        return conversation;
    }

    /**
     * Sends a message made by Conversation.createSendTextMessage or createLocationMessage; its
     * send-complete callback answers.
     */
    public static void sendMessage(Message message) {
        UserInfo from = message.getFromUser();
        int code;
        synchronized (JMessageClient.class) {
            code = from == null || !from.getUserName().equals(myName) ? 871300 : deliver(message);
        }
        answer(message.getOnSendCompleteCallback(), code, code == 0 ? "Success"
                : code == 871300 ? "user not login" : code == 898002 ? "user not exist" : "sender is in receiver's blacklist");
    }

    /**
     * Not in the real SDK: lets a run or a test play another user, fromUser (registered if new),
     * sending text to toUser. Returns the result code (0 sent, 898002 unknown toUser, 803008
     * blacklisted by toUser).
     */
    public static synchronized int sendTextMessageAs(String fromUser, String toUser, String text) {
        if (!passwords.containsKey(fromUser)) passwords.put(fromUser, null);
        return deliver(new Message(toUser, new UserInfo(fromUser, APP_KEY), new TextContent(text)));
    }

    private static int deliver(Message message) {
        String from = message.getFromUser().getUserName();
        String to = message.getTargetID();
        if (!passwords.containsKey(to)) return 898002;
        Set<String> blocked = blacklists.get(to);
        if (blocked != null && blocked.contains(from)) return 803008;
        conversationOf(from, to, true).add(message);
        final Message received = new Message(from, message.getFromUser(), message.getContent());
        conversationOf(to, from, true).add(received);
        if (to.equals(myName)) {
            main.post(new Runnable() {
                @Override public void run() { events.post(new MessageEvent(received)); }
            });
        }
        return 0;
    }

    /** receiver gets a MessageEvent (greenrobot @Subscribe method) for each message that reaches the logged-in user. */
    public static void registerEventReceiver(Object receiver) {
        if (!events.isRegistered(receiver)) events.register(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) { events.unregister(receiver); }

    private static void answer(final BasicCallback callback, final int code, final String message) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override public void run() { callback.gotResult(code, message); }
        });
    }
}
