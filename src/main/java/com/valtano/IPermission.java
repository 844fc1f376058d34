/*
 * GameActivityBase forwards permission results here before passing them to PermissionHelper.
 */
package com.valtano;

public interface IPermission extends IThirdParty {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
