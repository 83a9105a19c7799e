package lib.core.app.event;

/**
 * A value that live data hands on once: an observer that comes back (after a rotation, say) does
 * not act on it again.
 */
public class Event<T> {

    private final T content;
    private boolean handled;

    public Event(T content) {
        this.content = content;
    }

    /** The value, or null once it has been taken. */
    public T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }
}
