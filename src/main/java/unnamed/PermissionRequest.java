/*
 * request returns a cold Observable that, on each subscription, emits true at once if every
 * permission is held. Otherwise it asks through a ResultFragment, found or added under a fixed tag
 * in the page's child manager, and emits that fragment's first result.
 */
package unnamed;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks runtime permissions through a headless child fragment of the given page and emits once
 * whether all of them were granted.
 */
public class PermissionRequest {
    private static final String TAG = "PermissionRequest";
    private final Fragment fragment;

    public PermissionRequest(Fragment fragment) {
        this.fragment = fragment;
    }

    public Observable<Boolean> request(String... permissions) {
        // defer puts the check at subscription time, when the page must be attached or
        // requireContext throws.
        return Observable.defer(() -> {
            boolean granted = true;
            for (String permission : permissions) {
                // With no permissions given, granted stays true and true is emitted.
                granted &= ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                        == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                return Observable.just(true);
            }
            FragmentManager manager = fragment.getChildFragmentManager();
            ResultFragment resultFragment = (ResultFragment) manager.findFragmentByTag(TAG);
            if (resultFragment == null) {
                resultFragment = new ResultFragment();
                // commitNow attaches the fragment at once so it can request permissions on the
                // next line.
                manager.beginTransaction().add(resultFragment, TAG).commitNow();
            }
            resultFragment.requestPermissions(permissions, 1);
            // results does not replay, so only a result arriving after subscribing counts; take(1)
            // ends the stream after it.
            return resultFragment.results.take(1);
        });
    }

    /** Receives the permission result for the page. */
    public static class ResultFragment extends Fragment {
        final PublishSubject<Boolean> results = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty results array counts as denied; [GRANTED, DENIED] gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            results.onNext(granted);
        }
    }
}
