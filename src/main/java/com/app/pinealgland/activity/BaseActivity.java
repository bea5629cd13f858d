/*
 * Base activity that gives subclasses a context field, a shared HTTP client, a lazily built
 * injection component, and helpers for toasts and one reusable loading dialog. The plain toast
 * helper posts to the UI thread, so worker threads may call it.
 */
package com.app.pinealgland.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.app.pinealgland.http.HttpClient;
import com.app.pinealgland.injection.component.ActivityComponent;
import com.app.pinealgland.injection.component.DaggerActivityComponent;
import com.app.pinealgland.injection.module.ActivityModule;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;
import com.github.johnpersano.supertoasts.util.OnDismissWrapper;

public class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected HttpClient httpClient = new HttpClient();
    private ActivityComponent activityComponent;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /**
     * Builds the component on the first call, bound to this activity through the module, and
     * returns that same instance on every later call.
     */
    public ActivityComponent getActivityComponent() {
        if (activityComponent == null) {
            activityComponent = DaggerActivityComponent.builder().activityModule(new ActivityModule(this)).build();
        }
        return activityComponent;
    }

    /**
     * Wraps the toast in runOnUiThread so it may be called from any thread; when already on the UI
     * thread it runs at once.
     */
    public void showToast(final String msg, final boolean isLong) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates the dialog once and reuses it on later calls. Showing is skipped while the activity
     * is finishing, so no window is opened for an activity that is going away.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中…");
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows a button-style toast at the top of this activity with the given icon and the click and
     * dismiss wrappers; the duration is LONG when isLong is set and SHORT otherwise.
     */
    public void showTopToastWitnButton(String text, boolean isLong, OnClickWrapper onClick, OnDismissWrapper onDismiss,
                                       int iconRes, SuperToast.IconPosition position) {
        SuperActivityToast toast = new SuperActivityToast(this, SuperToast.Type.BUTTON);
        toast.setText(text);
        toast.setDuration(isLong ? SuperToast.Duration.LONG : SuperToast.Duration.SHORT);
        toast.setIcon(iconRes, position);
        toast.setOnClickWrapper(onClick);
        toast.setOnDismissWrapper(onDismiss);
        toast.show();
    }
}
