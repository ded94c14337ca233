/*
 * Receives a permission request's outcome: granted, or the list of denied permissions.
 */
package com.dalvoto.coveredbuilding;

import java.util.List;

public interface IPermissionListener {
    void onGranted();
    void onDenied(List<String> deniedPermissions);
}
