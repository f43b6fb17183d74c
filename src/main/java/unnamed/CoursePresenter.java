/*
 * Presenter for CourseFragment, adding no behavior to BasePresenter.
 */
package unnamed;

public class CoursePresenter extends BasePresenter<CourseFragment> implements PresenterContract {

    public CoursePresenter(CourseFragment view, Repository repository) {
        super(view, repository);
    }
}
