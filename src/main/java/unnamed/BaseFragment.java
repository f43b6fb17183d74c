/*
 * Each Fragment lifecycle callback calls super first and then the matching onPage hook, so
 * subclasses override the hooks, not the callbacks. A presenter reaches the fragment through
 * setPresenter, which BasePresenter's constructor calls. It is started on a resume and destroyed
 * with the fragment.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A page: inflates getLayoutId(), reports its lifecycle to the subclass and starts its presenter
 * once, on the first resume.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    public P presenter;
    /**
     * Never reset, so one fragment instance starts its presenter at most once.
     */
    private boolean presenterStarted;

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public abstract int getLayoutId();

    public void onPageCreate(Bundle savedInstanceState) {
    }

    public void onPageViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onPageResume() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPageCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onPageViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
        // If no presenter is set by the first resume, start waits for the next resume after one is
        // set.
        if (!presenterStarted && presenter != null) {
            presenterStarted = true;
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    public void startActivity(Class<? extends Activity> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        // Null extras start the activity with a bare intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
