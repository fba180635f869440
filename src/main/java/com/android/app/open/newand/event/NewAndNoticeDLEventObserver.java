/*
 * Stores the app's icons in static fields of NewAndAutoSmartDLEventObserver; createInstallNotice
 * later reads infoIconId from there.
 */
package com.android.app.open.newand.event;

import com.android.app.bookmall.R;

/**
 * 下载通知所用的图标
 */
public class NewAndNoticeDLEventObserver {

    /**
     * 把下载通知的图标设为应用自己的图标
     */
    public static void setKnowIcons() {
        NewAndAutoSmartDLEventObserver.infoIconId = R.drawable.icon;
        NewAndAutoSmartDLEventObserver.downingIconId = R.drawable.icon_download;
    }
}
