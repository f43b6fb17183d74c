/*
 * start forwards to the view's checkAgreement and does nothing else.
 */
package unnamed;

/** Starts the splash flow with the consent check. */
public class SplashPresenter extends BasePresenter<SplashView> {

    public SplashPresenter(SplashView view, Repository repository) {
        super(view, repository);
    }

    @Override
    public void start() {
        view.checkAgreement();
    }
}
