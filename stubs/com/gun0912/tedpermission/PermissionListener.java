// Stand-in for TedPermission 2 (not served here): the permission result listener.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();
    void onPermissionDenied(List<String> deniedPermissions);
}
