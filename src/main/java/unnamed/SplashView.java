/*
 * The one callback SplashPresenter needs from its screen, called from start.
 */
package unnamed;

public interface SplashView {
    void checkAgreement();
}
