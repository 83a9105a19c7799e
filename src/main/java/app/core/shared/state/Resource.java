package app.core.shared.state;

import lib.core.app.event.Event;

/**
 * The name view models give an Event they publish.
 */
public class Resource<T> extends Event<T> {

    public Resource(T content) {
        super(content);
    }
}
