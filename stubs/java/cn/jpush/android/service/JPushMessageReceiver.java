// Stand-in for the JPush SDK (cn.jpush.android): the receiver base class that gets the results of
// alias/tag operations. JPushInterface.setAlias broadcasts ACTION_OPERATOR_RESULT to the receivers the
// manifest registers for it; this base class turns that broadcast into onAliasOperatorResult.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_OPERATOR_RESULT = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_OPERATOR_RESULT.equals(intent.getAction())) return;
        JPushMessage message = new JPushMessage(intent.getStringExtra("alias"),
                intent.getIntExtra("sequence", 0), intent.getIntExtra("errorCode", 0));
        onAliasOperatorResult(context, message);
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {}
    public void onCheckTagOperatorResult(Context context, JPushMessage message) {}
    public void onAliasOperatorResult(Context context, JPushMessage message) {}
    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {}
}
