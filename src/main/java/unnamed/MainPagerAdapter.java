/*
 * During one pager update, the adds, attaches and detaches made by instantiateItem and destroyItem
 * go into a single transaction that finishUpdate commits at once. Pages scrolled away are
 * detached, not removed, so each fragment instance survives and is attached again when it returns.
 * setPrimaryItem keeps only the current page's menu visible.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The main tabs' pages. Each page is added under its class simple name, so MainActivity finds the
 * restored pages again after recreation.
 */
public class MainPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<BaseFragment> fragments;
    private final List<String> titles;
    /**
     * Open from the first instantiate or destroy call of an update until finishUpdate; null
     * otherwise.
     */
    private FragmentTransaction transaction;
    private Fragment primary;

    public MainPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments, List<String> titles) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for every position in fragments.
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = fragments.get(position);
        String tag = fragment.getClass().getSimpleName();
        // Tags are class simple names, so each page must be of a distinct class for this lookup to
        // find it.
        if (fragmentManager.findFragmentByTag(tag) == fragment) {
            transaction.attach(fragment);
        } else {
            transaction.add(container.getId(), fragment, tag);
        }
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detach destroys the view but keeps the fragment in the manager for a later attach.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
            }
            fragment.setMenuVisibility(true);
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Runs the transaction synchronously, so pages have views before isViewFromObject is
            // asked, and does not throw after state is saved.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A detached page has no view, so it matches none.
        return ((Fragment) object).getView() == view;
    }
}
