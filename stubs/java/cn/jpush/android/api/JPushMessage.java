// Stand-in for the JPush SDK (cn.jpush.android): the result of an alias/tag operation, as handed to
// JPushMessageReceiver. The push service itself cannot be had; see JPushInterface.
package cn.jpush.android.api;

public class JPushMessage {
    private final String alias;
    private final int sequence;
    private final int errorCode;

    public JPushMessage(String alias, int sequence, int errorCode) {
        this.alias = alias;
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    public String getAlias() { return alias; }
    public int getErrorCode() { return errorCode; }

    @Override public String toString() {
        return "JPushMessage{alias=" + alias + ", sequence=" + sequence + ", errorCode=" + errorCode + "}";
    }
}
