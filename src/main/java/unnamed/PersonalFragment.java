package unnamed;

import android.os.Bundle;
import android.view.View;

import com.pridezo.app.R;

public class PersonalFragment extends BaseFragment<DefaultPresenter> implements PageModel {

    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_tab_my;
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
