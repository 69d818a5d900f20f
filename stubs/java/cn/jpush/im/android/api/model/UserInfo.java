// Stand-in for JMessage (JPush IM, cn.jpush.im): a user of the IM service.
package cn.jpush.im.android.api.model;

public class UserInfo {
    private final String userName;
    private final String appKey;

    public UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    public String getUserName() { return userName; }

    public String getAppKey() { return appKey; }

    /** Nothing in the app sets a nickname or note name, so both stay empty. */
    public String getNickname() { return ""; }

    public String getNotename() { return ""; }
}
