/*
 * The personal tab page, which shows main_tab_my; it is typed for a DefaultPresenter and marked as
 * a PageModel.
 */
package unnamed;

import com.pridezo.app.R;

public class PersonalFragment extends BaseFragment<DefaultPresenter> implements PageModel {

    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_tab_my;
    }
}
