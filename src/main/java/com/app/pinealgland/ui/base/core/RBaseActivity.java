/*
 * Activity base that runs setUpView and then setUpData right after the parent onCreate, and wraps
 * requests for a single runtime permission. grant answers at once when the permission is already
 * held. Otherwise it stores the callback and asks the system, and onRequestPermissionsResult later
 * hands that callback the first result.
 */
package com.app.pinealgland.ui.base.core;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.app.pinealgland.activity.BaseActivity;

public abstract class RBaseActivity extends BaseActivity {
    /**
     * Request code that ties the system's permission answer back to grant; answers carrying any
     * other code are ignored.
     */
    private static final int REQUEST_GRANT = 0x52;
    private GrantResultCallBack grantResultCallBack;

    public interface GrantResultCallBack {
        void callBack(int res);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpView();
        setUpData();
    }

    protected abstract void setUpView();

    protected abstract void setUpData();

    public void grant(String permission, GrantResultCallBack callBack) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            callBack.callBack(PackageManager.PERMISSION_GRANTED);
            return;
        }
        // Only one callback is kept, so a second grant made before the first answer arrives
        // replaces the earlier callback.
        grantResultCallBack = callBack;
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_GRANT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_GRANT && grantResultCallBack != null && grantResults.length > 0) {
            // After a prompt, a grant is reported as 1 and a refusal as PERMISSION_DENIED. An
            // empty result array reports nothing at all.
            grantResultCallBack.callBack(grantResults[0] == PackageManager.PERMISSION_GRANTED ? 1 : PackageManager.PERMISSION_DENIED);
        }
    }
}
