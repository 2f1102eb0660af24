// Stands in for AllenVersionChecker v2's DownloadBuilder: shows the app's update dialog and downloads the file.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * executeMission shows the listener's dialog; its versionchecklib_version_dialog_commit view
 * downloads the file at the download URL into the app's external files dir (or cache dir), and
 * its versionchecklib_version_dialog_cancel view, if present, closes it.
 */
public class DownloadBuilder {
    private final UIData mUIData;
    private CustomVersionDialogListener mDialogListener;
    private boolean mShowDownloadFailDialog = true;
    private boolean mForceRedownload;
    private boolean mSilentDownload;

    public DownloadBuilder(UIData uiData) {
        mUIData = uiData;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean showDownloadFailDialog) {
        mShowDownloadFailDialog = showDownloadFailDialog;
        return this;
    }

    /** When false, a file already downloaded under the same name is kept. */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        mForceRedownload = forceRedownload;
        return this;
    }

    /** When false, a progress dialog shows while downloading. */
    public DownloadBuilder setSilentDownload(boolean silentDownload) {
        mSilentDownload = silentDownload;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        mDialogListener = listener;
        return this;
    }

    public void executeMission(final Context context) {
        final Dialog dialog = mDialogListener.getCustomVersionDialog(context, mUIData);
        dialog.findViewById(viewId(context, "versionchecklib_version_dialog_commit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                download(context);
            }
        });
        View cancel = dialog.findViewById(viewId(context, "versionchecklib_version_dialog_cancel"));
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    private static int viewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private void download(final Context context) {
        final ProgressDialog progress = mSilentDownload ? null : ProgressDialog.show(context, null, "正在下载...");
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = fetch(context);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        if (!success && mShowDownloadFailDialog) {
                            showFailDialog(context);
                        }
                    }
                });
            }
        }).start();
    }

    private boolean fetch(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        String name = Uri.parse(mUIData.getDownloadUrl()).getLastPathSegment();
        File file = new File(dir, name == null ? "update.apk" : name);
        if (file.exists() && !mForceRedownload) {
            return true;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUIData.getDownloadUrl()).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void showFailDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage("下载失败")
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(context);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
