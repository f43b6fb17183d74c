/*
 * PageModel presenter that adds nothing to BasePresenter and only passes model and config through.
 */
package unnamed;

public class DefaultPresenter extends BasePresenter<PageModel> implements PresenterContract {

    public DefaultPresenter(PageModel model, ViewConfig config) {
        super(model, config);
    }
}
