/*
 * Presenter for LearnFragment, adding no behavior to BasePresenter.
 */
package unnamed;

public class LearnPresenter extends BasePresenter<LearnFragment> {

    public LearnPresenter(LearnFragment view, Repository repository) {
        super(view, repository);
    }
}
