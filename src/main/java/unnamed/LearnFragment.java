/*
 * The extras given to newInstance become the fragment's arguments. Once the view exists, their
 * title string, if any, is shown in the text1 view.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridezo.app.R;

/** The learning page, built from the extras that started LearnActivity. */
public class LearnFragment extends BaseFragment<LearnPresenter> {

    public static LearnFragment newInstance(Bundle extras) {
        LearnFragment fragment = new LearnFragment();
        // Arguments are kept across fragment recreation, unlike constructor fields.
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // Reuses the course tab's layout.
        return R.layout.main_tab_course;
    }

    @Override
    public void onPageViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With no arguments or no title, the text view keeps whatever the layout sets.
        if (args != null && args.getString("title") != null) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(args.getString("title"));
        }
    }

    /** The page keeps no inner state, so Back is left to the activity. */
    public boolean onBackPressed() {
        return false;
    }
}
