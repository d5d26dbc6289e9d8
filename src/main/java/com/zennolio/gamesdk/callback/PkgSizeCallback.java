/*
 * Callback interface with one method that receives a list of AppInfo results on success.
 */
package com.zennolio.gamesdk.callback;

import com.zennolio.gamesdk.net.model.AppInfo;

import java.util.List;

public interface PkgSizeCallback {
	void onSuccess(List<AppInfo> pkgSizes);
}
