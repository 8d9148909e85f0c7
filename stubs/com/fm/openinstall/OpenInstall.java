// Stand-in for OpenInstall (an install-attribution service that can't be had here): an install
// here came through no link, so its channel and data are empty.
package com.fm.openinstall;

import android.content.Context;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    public static void init(Context context) {
    }

    public static void getInstall(AppInstallAdapter adapter) {
        // Calls back at once, unlike OpenInstall's lookup.
        adapter.onInstall(new AppData("", ""));
    }
}
