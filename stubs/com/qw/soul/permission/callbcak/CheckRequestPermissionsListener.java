// Stand-in for com.qw.soul.permission.callbcak.CheckRequestPermissionsListener (SoulPermission; no registry
// serves it). The package name is spelled as the library spells it.
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionsListener {
    void onAllPermissionOk(Permission[] allPermissions);

    void onPermissionDenied(Permission[] refusedPermissions);
}
