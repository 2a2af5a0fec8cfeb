package app.clinic.model;

/**
 * One message of the notifications page. A message with a pageUrl opens that page when tapped;
 * the page can filter messages by sender.
 */
public final class MessageItem {
    /** The message id; its image is cached and looked up under it. */
    public String id = "";
    public String title = "";
    public String textBody = "";
    public String sender = "";
    /** An image shown with the message; "" for none. */
    public String imageUrl = "";
    /** The web page the message opens; "" for none. */
    public String pageUrl = "";
    /** When the message was sent, as the server writes dates. */
    public String createDate = "";
}
