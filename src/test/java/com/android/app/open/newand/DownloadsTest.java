/*
 * Drives app and link push messages end to end. BMMessageConsumerService, or the
 * BookPrListActivity list, starts a download of a message's APK, and progress lands in the status
 * column of db_and_message (downed, undown, setup, click). The install notice is read back from
 * Robolectric's shadow NotificationManager. Tests wait on that status column through status and
 * awaitStatus, because the outcome is not there when the call returns. OpenService is created
 * before broadcasts that its receivers handle, a package install or a lost connection.
 */
package com.android.app.open.newand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ListView;

import com.android.app.BookMallTestBase;
import com.android.app.bookmall.R;
import com.android.app.bookmall.bean.NewAndMessage;
import com.android.app.bookmall.ui.BookPrListActivity;
import com.android.app.open.OpenService;
import com.android.app.open.db.DBUtils;
import com.android.app.open.newand.observer.NewAndMsgProduceRequestObserver;
import com.android.app.open.newand.service.BMMessageConsumerService;
import com.android.app.open.context.RequestObserver;
import com.android.app.open.util.OpenFileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * App and link messages: download, install notice, the installed package, and the message queue.
 */
public class DownloadsTest extends BookMallTestBase {

    /**
     * The download of message msg-001 ends as this file, named after the message key; while it
     * runs, the name carries a .tmp suffix, as the network test shows.
     */
    private final File apk = new File(OpenFileUtils.getAppDownloadDir(), "msg-001.apk");

    private NotificationManager notices() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Reads one message's status by key, or null when no row exists; the cursor is closed on every
     * path.
     */
    private String status(String msgKey) {
        android.database.Cursor c = DBUtils.getDB().getReadableDatabase().rawQuery(
                "SELECT status FROM db_and_message WHERE msg_key = ?", new String[]{msgKey});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Waits until the row's status equals the given one; a missing row reads as null and keeps it
     * waiting.
     */
    private void awaitStatus(final String msgKey, final String status) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return status.equals(status(msgKey));
            }
        });
    }

    /** The first app message of the list, downloaded through the dialog's action. */
    private void downloadFromTheList() throws Exception {
        // The file is deleted first, so downed can only come from a fresh download.
        apk.delete();
        final BookPrListActivity activity = Robolectric.buildActivity(BookPrListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.booktype_list);
        // The list's adapter is set only once its data arrives, so the click waits for it.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is the one the item click opened; its left button starts the download.
        dialog.findViewById(R.id.dialog_common_left_ll).performClick();
        awaitStatus("msg-001", "downed");
    }

    private static NewAndMessage message(String key, String url) {
        // Builds an app-type message whose package is com.example plus the key. The two flags are
        // given values because reading an unset one throws NullPointerException.
        NewAndMessage m = new NewAndMessage(9L);
        m.setMsgKey(key);
        m.setMsgType("a");
        m.setTitle("title");
        m.setAppName("app");
        m.setAppPackage("com.example." + key);
        m.setMsgUrl(url);
        m.setAutoNoclear(0);
        m.setAutoVoice(0);
        return m;
    }

    @Test
    public void appMessageDownloadsTheApkAndPutsUpTheInstallNotice() throws Exception {
        downloadFromTheList();
        File served = new File(System.getProperty("stub.data"), "apk/reader.apk");
        // The saved file has the same length as the file the test server sends.
        assertEquals(served.length(), apk.length());
        assertEquals(1, shadowOf(notices()).getAllNotifications().size());
        // Notification id 1 carries the install intent: the APK's file URI with the
        // package-archive MIME type.
        Intent install = shadowOf(shadowOf(notices()).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void installedPackageTakesTheNoticeAwayAndRecordsSetup() throws Exception {
        downloadFromTheList();
        // a later message for the same package fails: the install still finds the downloaded one
        Thread.sleep(1000);
        // Its URL has nothing to serve, so this message ends undown while sharing the package that
        // the install broadcast names.
        NewAndMessage later = message("msg-later", "http://bookserver.example/apk/gone.apk");
        later.setAppPackage("com.example.reader");
        new BMMessageConsumerService((com.android.app.open.context.OpenContext) app()).consumerApp(later, true);
        awaitStatus("msg-later", "undown");
        // Consuming a message starts OpenService; creating it afterwards registers the receivers
        // that take the package broadcast.
        assertEquals(OpenService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(OpenService.class).create();
        // Installing the package moves msg-001 to setup and removes its notice.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.reader")));
        awaitStatus("msg-001", "setup");
        assertTrue(shadowOf(notices()).getAllNotifications().isEmpty());
    }

    @Test
    public void losingTheNetworkStopsARunningDownload() throws Exception {
        StringBuilder big = new StringBuilder();
        // Appends 16-character chunks until there are 64 * 1024 * 1024 = 67108864 characters,
        // enough that the download is still running when the network goes.
        while (big.length() < 64 * 1024 * 1024) {
            big.append("0123456789abcdef");
        }
        server().answer("apk/big.apk", big.toString());
        Robolectric.buildService(OpenService.class).create();
        new BMMessageConsumerService((com.android.app.open.context.OpenContext) app()).consumerApp(message("msg-big", "http://bookserver.example/apk/big.apk"), true);
        File downing = new File(OpenFileUtils.getAppDownloadDir(), "msg-big.apk.tmp");
        // Waits up to 10 seconds for the first bytes in the .tmp file, so the disconnect lands
        // mid-download.
        long end = System.currentTimeMillis() + 10000;
        while (downing.length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(1);
        }
        offline();
        // straight to OpenService's receiver, ahead of the progress messages already queued
        for (ShadowApplication.Wrapper receiver : shadowOf(app()).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                receiver.getBroadcastReceiver().onReceive(app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        // The stopped download ends undown and is never renamed to .apk; its .tmp stays shorter
        // than the body.
        awaitStatus("msg-big", "undown");
        assertFalse(new File(OpenFileUtils.getAppDownloadDir(), "msg-big.apk").exists());
        assertTrue(downing.length() < big.length());
    }

    @Test
    public void aMissingApkRecordsUndown() throws Exception {
        // The test server has no gone.apk, so this message ends undown.
        new BMMessageConsumerService((com.android.app.open.context.OpenContext) app()).consumerApp(message("msg-gone", "http://bookserver.example/apk/gone.apk"), true);
        awaitStatus("msg-gone", "undown");

        // a body cut short of its announced length fails the same way
        final ServerSocket cut = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // Answers every connection the same way, announcing 100000 bytes but sending 30000 before
        // closing. The loop ends when closing the socket makes accept throw.
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        Socket s = cut.accept();
                        BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        // Reads the request headers up to the blank line before answering.
                        while (!request.readLine().isEmpty()) {
                        }
                        s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                        s.getOutputStream().write(new byte[30000]);
                        s.close();
                    }
                } catch (IOException closed) {
                }
            }
        }.start();
        // The same host name, with the short-body server's ephemeral port.
        String url = "http://bookserver.example:" + cut.getLocalPort() + "/apk/cut.apk";
        new BMMessageConsumerService((com.android.app.open.context.OpenContext) app()).consumerApp(message("msg-cut", url), true);
        awaitStatus("msg-cut", "undown");
        // Closing the socket ends the serving thread.
        cut.close();
        assertFalse(new File(OpenFileUtils.getAppDownloadDir(), "msg-cut.apk").exists());
        // Neither failure leaves an install notice.
        assertTrue(shadowOf(notices()).getAllNotifications().isEmpty());
    }

    @Test
    public void linkMessagesAreRecordedAsClicksAndTheQueueSendsThem() throws Exception {
        // consumerLink records the click at once: the status is read below without waiting.
        new BMMessageConsumerService((com.android.app.open.context.OpenContext) app()).consumerLink(message("msg-a", "http://bookserver.example/a"), true);
        new BMMessageConsumerService((com.android.app.open.context.OpenContext) app()).consumerLink(message("msg-b", "http://bookserver.example/b"), true);
        assertEquals("click", status("msg-a"));
        // The signed key set here is the one the produce request carries.
        app().getUserInfo().setSignedKey("sk-9");
        BookPrListActivity activity = Robolectric.buildActivity(BookPrListActivity.class).setup().get();
        RequestObserver produce = new NewAndMsgProduceRequestObserver();
        produce.setAppContext(activity);
        // The request line must end with the signed key, device id, wifi=0 and both message keys,
        // joined by commas in the order they were consumed.
        fire("produce", produce, null);
        String line = awaitRequest("a_messagePro.html");
        assertTrue(line, line.endsWith("messageProRequest.signedKey=sk-9&messageProRequest.deviceId=" + activity.getAppDeviceId()
                + "&messageProRequest.wifi=0&messageProRequest.msgKeys=msg-a,msg-b"));
    }
}
