/*
 * Downloads the APK for one pushed app message and reports its progress to the server. The
 * constructor registers this observer with OpenRequestImpl under NAME. A null-source event starts
 * a download on a worker thread, and a NO_NETWORK event disconnects it. The worker turns
 * SmartFileDLoader callbacks into Handler messages (what -1, 1, 2, 3), and handleMessage runs them
 * on the handler's thread, where install notices are created and fireState reports status through
 * NewAndService. The loader and service are built lazily and shared, and the loader is cleared
 * after a failure or disconnect so the next download builds a fresh one.
 */
package com.android.app.open.newand.event;

import android.os.Handler;
import android.os.Message;

import com.android.app.bookmall.bean.NewAndMessage;
import com.android.app.open.OpenRequestImpl;
import com.android.app.open.OpenService;
import com.android.app.open.context.EventObserver;
import com.android.app.open.context.OpenContext;
import com.android.app.open.dl.SmartDLProgressListener;
import com.android.app.open.dl.SmartFileDLoader;
import com.android.app.open.newand.service.NewAndService;
import com.android.app.open.util.OpenFileUtils;
import com.android.app.open.util.OpenLog;
import com.android.app.open.util.StringUtils;

import java.io.File;
import java.io.IOException;

public class NewAndAutoSmartDLEventObserver implements EventObserver {

    /**
     * Key used for registering with OpenRequestImpl; TAG reuses it for logging.
     */
    public static final String NAME = "AppAutoSmartDownloadEventObserver";
    private static final String TAG = NAME;
    protected static int infoIconId = android.R.drawable.ic_dialog_info;
    protected static int downingIconId = android.R.drawable.ic_popup_sync;

    /**
     * Built by getDownloader on first use and set back to null by downedFailture and by a
     * disconnect, so a later download starts with a new loader.
     */
    private SmartFileDLoader loader;
    private OpenContext mContext;
    private NewAndMessage appMessage;
    private String mUrl;
    private NewAndService andService;

    /**
     * Registration happens here, so the observer can receive events as soon as it is constructed;
     * mUrl is captured once from the message.
     */
    public NewAndAutoSmartDLEventObserver( OpenContext ctx, NewAndMessage appMessage) throws IOException {
        mUrl = appMessage.getMsgUrl();
        mContext = ctx;
        this.appMessage = appMessage;
        OpenRequestImpl.getInstance().registerEventObserver(NAME, this);
    }

    /**
     * Reached from handler case 3. The notice uses the app name as its title and the message title
     * in its text (the reverse of downedSuccess), then reports state 5 ("ingore").
     */
    private void preDownedSuccess(String downedFilePath) {
        OpenLog.d(TAG, "preDownedSuccess->" + downedFilePath);
        File mFile = new File(downedFilePath);
        mContext.getNoticeContext().createInstallNotice(appMessage.getId().intValue(),
                appMessage.getAppName(), "点击安装 " + appMessage.getTitle(), mFile, appMessage.getBAutoVoice(),
                appMessage.getBAutoClear());
        OpenLog.d(TAG, "PreDownloaded APK Success , show install ");
        fireState(5);
    }

    /**
     * Reached from handler case 2 only when downedSize equals totalSize; reports "downed", and for
     * messages that are not book pushes also calls setTodayShow.
     */
    private void downedSuccess(String downedFilePath) {
        OpenLog.d(TAG, "downedFilePath->" + downedFilePath);
        File mFile = new File(downedFilePath);
        mContext.getNoticeContext().createInstallNotice(appMessage.getId().intValue(), appMessage.getTitle(),
                "点击安装" + appMessage.getAppName(), mFile, appMessage.getBAutoVoice(), appMessage.getBAutoClear());
        fireState(4);

        if (!appMessage.isBookPushMsg()) {
            NewAndService andService = getAndService();
            andService.setTodayShow();
        }
    }

    // 0/2 未下载, 1 点击, 4 已下载, 5 忽略
    public void fireState(int state) {
        // Maps state codes to status strings; 3 or any unlisted value sends nothing, and every
        // status is sent with a final argument of 0.
        String msgKey = appMessage.getMsgKey();
        String appPackage = appMessage.getAppPackage();
        Long msgId = appMessage.getId();
        if (state == 1) {
            getAndService().sendMessageStatus(msgKey, "click", appPackage, msgId, 0);
        } else if (state == 0 || state == 2) {
            getAndService().sendMessageStatus(msgKey, "undown", appPackage, msgId, 0);
        } else if (state == 4) {
            getAndService().sendMessageStatus(msgKey, "downed", appPackage, msgId, 0);
        } else if (state == 5) {
            getAndService().sendMessageStatus(msgKey, "ingore", appPackage, msgId, 0);
        }
    }

    /**
     * Created on first use from the service context and reused by every later fireState call.
     */
    public NewAndService getAndService() {
        if (andService == null) {
            andService = new NewAndService(mContext.getServiceContext());
        }
        return andService;
    }

    /**
     * Clearing the loader means the next download rebuilds it instead of reusing the failed one;
     * reports state 2 as "undown".
     */
    private void downedFailture(String downedFilePath) {
        loader = null;
        fireState(2);
    }

    @Override
    public void onReceive(String name, Object source, Object data) {
        // A null source starts a download and a NO_NETWORK source cancels it; any other source is
        // ignored. On disconnect getDownloader may build a loader just to disconnect it.
        if (source == null) {
            download();
        } else if (StringUtils.equals(OpenService.NO_NETWORK, source)) {
            OpenLog.d(TAG, "disconect");
            getDownloader().disconect();
            loader = null;
        }
    }

    /**
     * The message key serves as the download id, so repeated downloads of one message use the same
     * id within the app download directory.
     */
    private SmartFileDLoader getDownloader() {
        if (loader == null) {
            File dir = new File(OpenFileUtils.getAppDownloadDir());
            String downId = appMessage.getMsgKey();
            loader = new SmartFileDLoader(mContext.getServiceContext(), mUrl, dir, downId);
        }
        return loader;
    }

    /**
     * All loader work runs on a new thread, and every outcome goes back through handler instead of
     * touching notices directly.
     */
    private void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SmartFileDLoader loader = getDownloader();
                    // Read once before downloading and captured as final so every progress message
                    // carries the same total.
                    final int totalSize = loader.getFileSize();
                    loader.download(new SmartDLProgressListener() {

                        // Makes state 1 ("click") report once, on the first progress callback;
                        // this fireState call runs on the worker thread, not the handler thread.
                        boolean downingSend = false;

                        @Override
                        public void onDownloadingSize(int size) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.getData().putInt("downedSize", size);
                            msg.getData().putInt("totalSize", totalSize);
                            if (!downingSend) {
                                fireState(1);
                                downingSend = true;
                            }
                            // Progress messages carry the in-progress file path, while the finish
                            // callbacks use getApkFile.
                            msg.getData().putString("downedFilePath", loader.getDowningFile().getAbsolutePath());
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onDownloadedFinish(int totalSize) {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.getData().putInt("downedSize", totalSize);
                            msg.getData().putInt("totalSize", totalSize);
                            msg.getData().putString("downedFilePath", loader.getApkFile().getAbsolutePath());
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onPreDownloadedFinish(int totalSize) {
                            Message msg = new Message();
                            msg.what = 3;
                            msg.getData().putInt("downedSize", totalSize);
                            msg.getData().putInt("totalSize", totalSize);
                            msg.getData().putString("downedFilePath", loader.getApkFile().getAbsolutePath());
                            handler.sendMessage(msg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from getDownloader, getFileSize or download ends here as what
                    // -1. The local loader is out of scope in this block, so the field is checked,
                    // and the path is added only when both it and its downing file are non-null.
                    Message msg = new Message();
                    msg.what = -1;
                    msg.getData().putString("error", "下载失败");
                    if (loader != null) {
                        File file = loader.getDowningFile();
                        if (file != null) {
                            String path = loader.getDowningFile().getAbsolutePath();
                            msg.getData().putString("downedFilePath", path);
                        }
                    }
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this observer, so
     * handleMessage runs there; case 1 only logs, and unlisted what values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String downedFilePath = msg.getData().getString("downedFilePath");
            int downedSize = 0;
            int totalSize = 0;
            switch (msg.what) {
                case -1:
                    downedFailture(downedFilePath);
                    break;
                case 1:
                    downedSize = msg.getData().getInt("downedSize");
                    totalSize = msg.getData().getInt("totalSize");
                    OpenLog.i(TAG, "downedSize->" + downedSize + ",totalSize->" + totalSize);
                    break;
                case 2:
                    downedSize = msg.getData().getInt("downedSize");
                    totalSize = msg.getData().getInt("totalSize");
                    OpenLog.d(TAG, "downedSize->" + downedSize + ",totalSize->" + totalSize);
                    // If the sizes differ, the message is logged and dropped without a notice or a
                    // status report.
                    if (downedSize == totalSize)
                        downedSuccess(downedFilePath);
                    break;
                case 3:
                    preDownedSuccess(downedFilePath);
                    break;
            }
        }
    };

}
