package logging;

/**
 * A named logger for one ML Kit component: tag is the component name, and messages can carry a
 * fixed prefix.
 */
public final class ReplyClickListener {
    public final Object tag;
    public final String prefix;

    public ReplyClickListener(String tag) {
        this(tag, null);
    }

    public ReplyClickListener(String tag, String prefix) {
        this.tag = tag;
        this.prefix = prefix;
    }

    /** The message with the prefix in front, or the message alone when there is no prefix. */
    public String withPrefix(String message) {
        return prefix == null ? message : prefix.concat(message);
    }
}
