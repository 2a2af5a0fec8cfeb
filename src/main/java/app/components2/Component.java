package app.components2;

import callbacks.ReplyClickListener;

/**
 * Hands out analytics components by name, each tied to the listener it reports to.
 */
public interface Component {
    Object createComponent(String key, ReplyClickListener listener);
}
