/*
 * The course tab page, which shows the main_tab_course layout and is made by newInstance without
 * arguments.
 */
package unnamed;

import com.pridezo.app.R;

public class CourseFragment extends BaseFragment<CoursePresenter> {

    public static CourseFragment newInstance() {
        return new CourseFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_tab_course;
    }
}
