package com.wellebex.hybrid.utils;

import android.os.Bundle;

/** Result of PermissionsHelper's permission request. */
public interface PermissionCallBack {
	void onSucessed(Bundle bundle);

	void onFailed(Bundle bundle);
}
