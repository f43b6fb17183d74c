package unnamed;

import android.os.Bundle;
import android.view.View;

import com.pridezo.app.R;

public class HomeFragment extends BaseFragment<HomePresenter> {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_tab_home;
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
