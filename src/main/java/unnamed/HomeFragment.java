/*
 * The home tab page, which shows the main_tab_home layout and is made by newInstance without
 * arguments.
 */
package unnamed;

import com.pridezo.app.R;

public class HomeFragment extends BaseFragment<HomePresenter> {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_tab_home;
    }
}
