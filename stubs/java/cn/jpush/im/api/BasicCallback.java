// Stand-in for JMessage (JPush IM, cn.jpush.im): the result callback of a JMessageClient call.
package cn.jpush.im.api;

public abstract class BasicCallback {
    /** responseCode 0 is success; otherwise responseMessage says what failed. */
    public abstract void gotResult(int responseCode, String responseMessage);
}
