// Stand-in for the app's EasyPermissions fork (pub.devrel.easypermissions; the fork is not served
// by Maven Central): an activity that asks for runtime permissions, showing a rationale first
// when the system advises it and a way to the app's settings when they are denied for good.
package pub.devrel.easypermissions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class BasePermissionActivity extends AppCompatActivity {
    private final SparseArray<PermissionCallBackM> callbacks = new SparseArray<>();

    protected void requestPermissionWithRationale(final int requestCode, final String[] perms, String rationale,
                                                  final PermissionCallBackM callback) {
        boolean granted = true;
        boolean explain = false;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(this, perm);
            }
        }
        if (granted) {
            callback.onPermissionGrantedM(requestCode, perms);
            return;
        }
        callbacks.put(requestCode, callback);
        if (explain && !TextUtils.isEmpty(rationale)) {
            new AlertDialog.Builder(this).setMessage(rationale).setCancelable(false)
                    .setPositiveButton(android.R.string.ok,
                            (d, w) -> ActivityCompat.requestPermissions(this, perms, requestCode))
                    .setNegativeButton(android.R.string.cancel,
                            (d, w) -> {
                                callbacks.remove(requestCode);
                                callback.onPermissionDeniedM(requestCode, perms);
                            })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, perms, requestCode);
        }
    }

    /** The text shown when a permission of this request was denied for good; null shows nothing. */
    protected String getCameraDeniedMessage(int requestCode) {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallBackM callback = callbacks.get(requestCode);
        if (callback == null) return;
        callbacks.remove(requestCode);
        List<String> denied = new ArrayList<>();
        boolean forever = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
            denied.add(permissions[i]);
            forever |= !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
        }
        if (denied.isEmpty()) {
            callback.onPermissionGrantedM(requestCode, permissions);
            return;
        }
        callback.onPermissionDeniedM(requestCode, denied.toArray(new String[denied.size()]));
        String message = getCameraDeniedMessage(requestCode);
        if (forever && !TextUtils.isEmpty(message)) {
            new AlertDialog.Builder(this).setMessage(message)
                    .setPositiveButton(android.R.string.ok, (d, w) -> startActivity(new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
