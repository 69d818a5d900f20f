// Stand-in for JMessage (JPush IM, cn.jpush.im): what a message carries, text or a location.
package cn.jpush.im.android.api.content;

public abstract class MessageContent {
}
