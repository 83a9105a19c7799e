package shared.core.app.presentation.presenter.base;

import javax.inject.Inject;

/**
 * Holds a screen's view while it is attached; screens with no work of their own use it as is.
 */
public class ActivityPresenter<V> {

    private V view;
    private boolean resumed;

    @Inject
    public ActivityPresenter() {
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        resumed = false;
    }

    public void onResume() {
        resumed = view != null;
    }

    /** The attached view, or null. */
    protected V getView() {
        return resumed ? view : null;
    }
}
