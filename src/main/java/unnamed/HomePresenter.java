/*
 * Presenter for HomeFragment, adding no behavior to BasePresenter.
 */
package unnamed;

public class HomePresenter extends BasePresenter<HomeFragment> implements PresenterContract {

    public HomePresenter(HomeFragment view, Repository repository) {
        super(view, repository);
    }
}
