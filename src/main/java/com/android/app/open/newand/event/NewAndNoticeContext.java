/*
 * Posts and removes install notifications. Tapping one opens the system's view of the given apk
 * for installation, and displayNotice cancels the notification with the same id.
 */
package com.android.app.open.newand.event;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装通知：点击打开安装界面，应用装好后撤下
 */
public class NewAndNoticeContext {

    private final Context context;

    public NewAndNoticeContext(Context context) {
        this.context = context;
    }

    public void createInstallNotice(int id, String title, String text, File apkFile, boolean voice, boolean clear) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // Needed because the activity is started through a PendingIntent from a non-activity
        // context.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id is also the PendingIntent request code, so each id gets its own PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes it when the same id is posted again. clear=false makes
        // the notice ongoing, so it stays until displayNotice cancels it.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(NewAndAutoSmartDLEventObserver.infoIconId)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(clear)
                .setOngoing(!clear)
                .setContentIntent(PendingIntent.getActivity(context, id, install, PendingIntent.FLAG_UPDATE_CURRENT));
        if (voice) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        getManager().notify(id, builder.build());
    }

    public void displayNotice(int id) {
        getManager().cancel(id);
    }

    private NotificationManager getManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
