/*
 * Splash screen that draws under a transparent status bar and shows a title in a font loaded from
 * assets. checkAgreement shows an agreement dialog until the user's acceptance is stored in
 * SpUtils. Declining finishes the activity, while accepting, or an earlier acceptance, requests
 * two permissions. The permission request then opens MainActivity whether it succeeds or fails.
 * The launch waits until at least 1500 ms have passed since the last onPageResume, then finishes
 * the splash's activity.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.TextView;

import com.pridezo.app.R;
import com.pridezo.app.ZApplication;
import com.pridezo.app.pages.home.MainActivity;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class SplashFragment extends BaseFragment<SplashPresenter> implements SplashView {

    /**
     * Set on every resume and compared against the current time in startActivityAfterDelay.
     */
    public long startTime;


    public static SplashFragment newInstance()
    {
        return new SplashFragment();
    }

    @Override
    public void onPageViewCreated(View view, Bundle savedInstanceState)
    {
        setupTransparentStatusBar();
        TextView titleTV = view.findViewById(R.id.iv_text);
        Typeface typeface = Typeface.createFromAsset(ZApplication.getApplication().getAssets(), "fonts/fzssjt.ttf");
        titleTV.setTypeface(typeface);
    }


    @Override
    public void checkAgreement()
    {
        // The default of false means the dialog appears until the positive button has been pressed
        // once.
        boolean agreeService = SpUtils.getInstance().getBoolean("AGREE_SERVICE", false);
        if(!agreeService)
        {
            AgreementDialog.Builder builder = new AgreementDialog.Builder();
            builder.setMode(0);
            builder.setNegativeListener(v -> {
                // The fragment may no longer be attached when the button is pressed, so
                // getActivity can be null.
                if(getActivity() != null)
                    getActivity().finish();
            });
            builder.setPositiveListener(v -> {
                // The flag is saved before the request so later launches skip the dialog even if
                // the permission step is interrupted.
                SpUtils.getInstance().putBoolean("AGREE_SERVICE", true);
                requestPermissions();
            });
            builder.create(getActivity()).show();
        }
        else
        {
            requestPermissions();
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.splash_frag;
    }

    @Override
    public void onPageCreate(Bundle bundle)
    {
    }

    @Override
    public void onPageResume()
    {
        // Resuming again restarts the 1500 ms minimum from now.
        startTime = System.currentTimeMillis();
        AppSchedulers.init();
    }

    @SuppressLint({"CheckResult"})
    public final void requestPermissions()
    {
        // Both the result handler and the error handler open MainActivity, so a denied permission
        // or a failed request never blocks the app. The granted value is ignored.
        new PermissionRequest(this)
            .request(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .doOnSubscribe(disposable -> {
                presenter.addDisposable(disposable);
            })
            .subscribe(granted -> {
                openMainActivity();
            }, throwable -> {
                openMainActivity();
            });
    }

    public final void openMainActivity()
    {
        // Passing true applies the minimum display time, and no extras bundle is sent.
        startActivityAfterDelay(true, MainActivity.class, null);
    }

    public final void setupTransparentStatusBar()
    {
        // Both setStatusBarColor and the WindowInsets listener need API 21 or later, so older
        // devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getActivity().getWindow();
            View decorView = window.getDecorView();
            decorView.setOnApplyWindowInsetsListener((view, windowInsets) -> {
                WindowInsets defaultInsets = view.onApplyWindowInsets(windowInsets);
                // The listener keeps the left, right and bottom insets but sets the top inset to
                // zero, so the layout extends under the status bar.
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            });
            ViewUtils.fitsSystemWindows(decorView);
            window.setStatusBarColor(ResourceUtils.getColor(getActivity(), android.R.color.transparent));
        }
    }

    @SuppressLint("CheckResult")
    public final void startActivityAfterDelay(boolean checkTime, Class<? extends Activity> cls, Bundle bundle)
    {
        long endTime = System.currentTimeMillis();
        // Example: 400 ms after resume, elapsed is 400, so the timer waits 1100 ms.
        long elapsed = endTime - startTime;

        // The recursive call passes false, so the second pass launches at once. Example: elapsed
        // 1600 skips the timer entirely.
        if (checkTime && elapsed < 1500)
        {
            // The timer runs on the io scheduler and delivers on the ui scheduler, so
            // startActivity is called on the UI thread.
            Observable.timer(1500 - elapsed, TimeUnit.MILLISECONDS)
                    .subscribeOn(AppSchedulers.get().io())
                    .observeOn(AppSchedulers.get().ui())
                    .doOnSubscribe(disposable -> {
                        presenter.addDisposable(disposable);
                    })
                    .subscribe(t -> {
                        startActivityAfterDelay(false, cls, bundle);
                    });
        }
        else
        {
            startActivity(cls, bundle);
            // Finishing removes the splash from the back stack, so pressing Back in MainActivity
            // does not return to it.
            if (getActivity() != null)
                getActivity().finish();
        }
    }

}
