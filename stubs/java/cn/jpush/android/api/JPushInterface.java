// Stand-in for the JPush SDK (cn.jpush.android): there is no push service here. setAlias records the
// alias and answers, like the real service, through the app's JPushMessageReceiver; pushes reach the
// app as the MESSAGE_RECEIVED broadcast that its receivers read.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    private static String alias;
    private static boolean stopped;
    private static final String registrationId = java.util.UUID.randomUUID().toString().replace("-", "");

    public static void init(Context context) { stopped = false; }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        Intent result = new Intent(JPushMessageReceiver.ACTION_OPERATOR_RESULT)
                .setPackage(context.getPackageName())
                .putExtra("alias", newAlias).putExtra("sequence", sequence).putExtra("errorCode", 0);
        context.sendBroadcast(result);
    }

    public static String getAlias() { return alias; }

    public static void stopPush(Context context) { stopped = true; }

    public static boolean isPushStopped(Context context) { return stopped; }

    public static void resumePush(Context context) { stopped = false; }

    /** This install's id with the push service, made once per process. */
    public static String getRegistrationID(Context context) { return registrationId; }

    /**
     * Not in the real SDK: what the push service does when the backend sends a custom message to an
     * alias. Unless push is stopped or the alias isn't this device's, the app gets the MESSAGE_RECEIVED
     * broadcast its receivers read. Returns whether it was sent.
     */
    public static boolean pushMessage(Context context, String toAlias, String title, String message, String extra) {
        if (stopped || toAlias == null || !toAlias.equals(alias)) return false;
        context.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(context.getPackageName())
                .putExtra("cn.jpush.android.TITLE", title).putExtra("cn.jpush.android.MESSAGE", message)
                .putExtra("cn.jpush.android.EXTRA", extra));
        return true;
    }
}
