// Stand-in for JMessage (JPush IM, cn.jpush.im): the content of a text message.
package cn.jpush.im.android.api.content;

public class TextContent extends MessageContent {
    private final String text;

    public TextContent(String text) { this.text = text; }

    public String getText() { return text; }
}
