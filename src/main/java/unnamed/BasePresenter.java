/*
 * Holds a page's view and its ViewConfig and collects the page's Rx subscriptions. It registers
 * itself on the view when the view is a BaseFragment, so the fragment's lifecycle calls start and
 * destroy.
 */
package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Binds itself to its view and keeps the view's subscriptions until the view is destroyed.
 */
public class BasePresenter<V> {
    public final V view;
    public final ViewConfig repository;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @SuppressWarnings("unchecked")
    public BasePresenter(V view, ViewConfig repository) {
        this.view = view;
        this.repository = repository;
        // For any other view, nothing here calls start or destroy.
        if (view instanceof BaseFragment) {
            ((BaseFragment<BasePresenter<V>>) view).setPresenter(this);
        }
    }

    /** Called once when the view first resumes. */
    public void start() {
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void destroy() {
        // clear disposes every added subscription but leaves the container usable for later
        // additions.
        disposables.clear();
    }
}
