package unnamed;

import android.os.Bundle;
import android.view.View;

import com.pridezo.app.R;

public class CourseFragment extends BaseFragment<CoursePresenter> {

    public static CourseFragment newInstance() {
        return new CourseFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_tab_course;
    }

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onPageViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onPageResume() {
    }
}
