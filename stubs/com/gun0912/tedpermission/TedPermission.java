// Stand-in for TedPermission 2 (not served here): hands on to Android's permission calls. Granted
// permissions are reported at once; missing ones are requested and reported as denied.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.List;

public class TedPermission {
    private final Context context;
    private PermissionListener listener;
    private String[] permissions = new String[0];
    private String deniedMessage;

    private TedPermission(Context context) { this.context = context; }

    public static TedPermission with(Context context) { return new TedPermission(context); }

    public TedPermission setPermissionListener(PermissionListener l) { listener = l; return this; }

    public TedPermission setDeniedMessage(String message) { deniedMessage = message; return this; }

    public TedPermission setPermissions(String... permissions) { this.permissions = permissions; return this; }

    public void check() {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        if (context instanceof Activity) ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), 0);
        Log.d("TedPermission", String.valueOf(deniedMessage));
        // Denial is reported at once, not after the user answers; TedPermission waits for the
        // answer and shows the denied message in a dialog.
        listener.onPermissionDenied(denied);
    }
}
