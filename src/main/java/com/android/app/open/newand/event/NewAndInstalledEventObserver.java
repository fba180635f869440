/*
 * Reacts to a package-installed event by pulling the package name from the intent's data string
 * and finding the stored message for that package. When the message exists and its APK file is
 * still in the download directory, it shows the message's notice and reports "setup" to the server
 * through a lazily created NewAndService. Every failure, including a bad cast of source or data,
 * is caught and only printed.
 */
package com.android.app.open.newand.event;

import android.content.Context;
import android.content.Intent;

import com.android.app.bookmall.dbbean.DBAndMessage;
import com.android.app.open.OpenService;
import com.android.app.open.context.EventObserver;
import com.android.app.open.db.DBUtils;
import com.android.app.open.newand.service.NewAndService;
import com.android.app.open.util.OpenFileUtils;
import com.android.app.open.util.OpenLog;

import java.io.File;

public class NewAndInstalledEventObserver implements EventObserver {

    public static final String TAG = "AppInstalledEventObserver";

    private NewAndService andService;

    @Override
    public void onReceive(String name, Object source, Object data) {
        // Installed
        try {
            Intent it = (Intent) data;
            String packname = it.getDataString();
            OpenLog.d(TAG, "packname->" + packname);
            // Only a string with exactly one colon proceeds; for example "package:com.example.app"
            // splits into two parts and yields "com.example.app".
            String[] arr = packname.split(":");
            if (arr != null && arr.length == 2) {
                String installedPackage = arr[1];
                OpenLog.d(TAG, "Success installed package name->" + installedPackage);
                // The source must be an OpenService; any other type throws and ends in the catch
                // below.
                OpenService service = (OpenService) source;
                DBAndMessage message = DBUtils.getAppDAOImpl().getDBAndMessageByPack(installedPackage);

                if (message == null) {
                    OpenLog.d(TAG, "message == null ");
                    return;
                } else {
                    // The file name is the message key plus ".apk", so the install is reported
                    // only for an APK saved under that name.
                    File file = new File(OpenFileUtils.getAppDownloadDir(), message.getMsgKey() + ".apk");
                    if (!file.exists()) {
                        OpenLog.d(TAG, " file.exists() == false  ");
                    } else {
                        service.getNoticeContext().displayNotice(message.getMsgId().intValue());
                        OpenLog.d(TAG, "Sending to server...");
                        getAndService(service.getBaseContext()).sendMessageStatus(message.getMsgKey(), "setup",
                                installedPackage, message.getMsgId(), 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first context passed in creates the service, and later calls reuse it regardless of the
     * context they pass.
     */
    public NewAndService getAndService(Context context) {
        if (andService == null) {
            andService = new NewAndService(context);
        }
        return andService;
    }
}
