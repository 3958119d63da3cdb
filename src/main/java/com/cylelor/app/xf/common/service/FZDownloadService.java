/*
 * Background service that takes a url and title from its start intent and either opens the link in
 * a viewer or downloads it with the system DownloadManager. A HEAD request decides which: a
 * content type that is present and not text/html leads to a download, anything else opens the
 * link. Existing DownloadManager records for the same url are reused, cleared or reported before a
 * new download is queued. Each queued id goes into pendingIds with its own completion receiver,
 * and the service stops itself once no ids remain.
 */
package com.cylelor.app.xf.common.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.cylelor.app.xf.base.http.HttpHelper;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.handler.HeaderHandler;
import com.cylelor.utilities.repo.response.HeaderResponse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FZDownloadService extends Service {
    private static final String TAG = FZDownloadService.class.getSimpleName();
    /**
     * Ids of downloads queued by this service, kept as decimal strings; the service stays alive
     * while any remain.
     */
    private final List<String> pendingIds = new ArrayList<>();

    private void openFile(String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // A Service is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        // Stops only if no queued download is still waiting for completion.
        stopIfIdle();
    }

    private void startDownload(final String url, final String title) {
        // With no network, no HEAD request is made; the user sees a toast and the service stops if
        // idle.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.pleaseCheckYourNetwork, Toast.LENGTH_SHORT).show();
            stopIfIdle();
            return;
        }

        // check http header.
        HttpHelper.head(url, new HeaderHandler() {
            protected void onHeaderResponse(HeaderResponse headerResponse) {
                // Content type is compared whole, so a value like text/html; charset=utf-8 is not
                // equal to text/html and leads to a download.
                if (!TextUtils.isEmpty(headerResponse.getContentType())
                        && !headerResponse.getContentType().equals("text/html")) {

                    // Downloads from the response's final url, not the one first requested.
                    download(headerResponse.getFinalUrl(), title);
                } else {
                    // Empty or text/html content is opened as a page from the original url.
                    openFile(url);
                }
            }

            @Override
            public void onFailure(Exception e) {
                String message;
                // Falls back to a fixed message when the exception carries none.
                if (TextUtils.isEmpty(e.getMessage())) {
                    message = getString(R.string.invalid_download_address);
                } else {
                    message = e.getMessage();
                }

                LogUtils.error(TAG, message, e);

                Toast.makeText(FZDownloadService.this, message, Toast.LENGTH_SHORT).show();
                stopIfIdle();
            }

            @Override
            protected void onSuccess(Object o) {
                // The cast relies on the head request delivering a HeaderResponse.
                onHeaderResponse((HeaderResponse) o);
            }
        });
    }

    private class DownloadCompleteReceiver extends BroadcastReceiver {
        /**
         * The one download this receiver waits for; each queued download gets its own receiver.
         */
        private long downloadId;

        public DownloadCompleteReceiver(long downloadId) {
            this.downloadId = downloadId;
        }

        /**
         * Gives the local file URI only when the download's status is successful and the URI is
         * not empty, and null in every other case.
         */
        private Uri getDownloadedUri(long downloadId) {
            DownloadManager dm = (DownloadManager) FZDownloadService.this.getSystemService(DOWNLOAD_SERVICE);
            if (dm != null) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = dm.query(query);
                String uriString = null;
                if (c != null) {
                    // The query filters by id, so only the first row is read.
                    if (c.moveToNext()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = c.getInt(columnIndex);

                        int fileUriIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                        String fileUri = c.getString(fileUriIdx);

                        if (DownloadManager.STATUS_SUCCESSFUL == status) {
                            uriString = fileUri;
                        }
                    }
                    c.close();
                }

                if (!TextUtils.isEmpty(uriString)) {
                    return Uri.parse(uriString);
                }
            }
            return null;
        }

        private void removePendingId(long downloadId) {
            synchronized (pendingIds) {
                Iterator<String> iterator = pendingIds.iterator();
                while (iterator.hasNext()) {
                    // Ids are stored as strings, so the long id is turned into its string form
                    // before comparing.
                    if (iterator.next().equals(String.valueOf(downloadId))) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Every registered receiver sees each completion broadcast, so broadcasts for
                // other ids are ignored here.
                if (completeDownloadId != -1 && downloadId != -1 && completeDownloadId == downloadId) {
                    Uri uri = getDownloadedUri(completeDownloadId);
                    if (uri != null) {
                        // A failed download is not opened, but the receiver is still removed and
                        // its id dropped.
                        AppInfoUtils.openUri(context, uri);
                    }
                    // Unregistering here makes each receiver handle exactly one completion.
                    FZDownloadService.this.unregisterReceiver(this);
                    removePendingId(downloadId);
                    stopIfIdle();
                }
            }
        }
    }

    /**
     * Called after each path that ends a request; the service keeps running while downloads are
     * pending.
     */
    private void stopIfIdle() {
        synchronized (pendingIds) {
            if (pendingIds.isEmpty()) {
                stopSelf();
            }
        }
    }

    /**
     * Returns true when the request is already answered (an existing file opened, or a running or
     * paused download reported), and false when the caller should queue a new download. All
     * DownloadManager records are scanned, and the first one with the same url decides.
     */
    private boolean handleExistingDownload(DownloadManager dm, String url) {
        Cursor cursor;
        cursor = dm.query(new DownloadManager.Query());

        if (cursor != null) {
            boolean handled = false;
            while (cursor.moveToNext()) {
                long dId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                String oldUrl = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                String oldPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                if (url.equals(oldUrl)) {
                    // 存在下载记录
                    if (DownloadManager.STATUS_SUCCESSFUL == status) {
                        // The stored local URI is a file URI, so its path gives the file on disk.
                        File file = new File(Uri.parse(oldPath).getPath());
                        // A successful record whose file is gone is removed and handled stays
                        // false, so the file is downloaded again.
                        if (file.exists()) {
                            // 文件存在， 直接提示用户
                            Toast.makeText(this, R.string.has_download_success, Toast.LENGTH_SHORT).show();
                            AppInfoUtils.openUri(this, Uri.parse(oldPath));
                            handled = true;
                        } else {
                            // 文件已经被删除，清楚下载记录，重新下载
                            dm.remove(dId);
                        }
                    }
                    // 下载失败，清除下载记录，重新下载
                    else if (DownloadManager.STATUS_FAILED == status) {
                        // A failed record is removed and handled stays false, so a new download is
                        // queued.
                        dm.remove(dId);
                    }
                    // 文件正在下载中………
                    else if (DownloadManager.STATUS_RUNNING == status) {
                        Toast.makeText(this, R.string.downloading, Toast.LENGTH_SHORT).show();
                        handled = true;
                    }
                    //暂停
                    else if (DownloadManager.STATUS_PAUSED == status) {
                        Toast.makeText(this, R.string.download_paused, Toast.LENGTH_SHORT).show();
                        handled = true;
                    }
                    //等待
                    else {
                        // Any other status, such as pending, opens the url in a viewer and removes
                        // the record; handled stays false, so a new download is queued as well.
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        dm.remove(dId);
                    }
                    // Later records with the same url are not examined.
                    break;
                }
            }
            cursor.close();
            return handled;
        }

        return false;
    }

    private void enqueueDownload(DownloadManager dm, String url, CharSequence title) {
        String fileName = getFileNameFromUrl(url);
        if (TextUtils.isEmpty(fileName)) {
            // Without a name in the url, a timestamp down to milliseconds with no extension
            // becomes the file name.
            fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName);
        long downloadId = dm.enqueue(request);

        // The id is added before the receiver is registered, so stopIfIdle cannot stop the service
        // while this download runs.
        pendingIds.add(String.valueOf(downloadId));

        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(new DownloadCompleteReceiver(downloadId), filter);
    }

    /**
     * Takes the text after the last '/' before the first '?', up to that '?', e.g. a/b.pdf?x=1 gives b.pdf. No
     * slash, or a trailing slash, gives an empty string.
     */
    private String getFileNameFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            int queryIndex = url.indexOf('?');
            if (queryIndex == -1) {
                queryIndex = url.length();
            }
            // Searching back from just before the '?' keeps slashes in the query from counting;
            // for a/b.pdf, queryIndex is 7, the last slash is at 1, and the result is b.pdf.
            int lastSlashIndex = url.lastIndexOf('/', queryIndex - 1);
            if (lastSlashIndex != -1 && lastSlashIndex != queryIndex - 1) {
                return url.substring(lastSlashIndex + 1, queryIndex);
            }
        }
        return "";
    }

    private void download(String url, String title) {

        DownloadManager dm;
        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Without a DownloadManager the url is opened in a viewer instead.
        if (dm == null) {
            openFile(url);
        } else if (!handleExistingDownload(dm, url)) {
            enqueueDownload(dm, url, title);
        } else {
            // An existing record answered the request, so nothing new is pending here.
            stopIfIdle();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is used only through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing url ends the request at once, stopping the service if nothing
        // is pending.
        String url = intent == null ? null : intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            stopIfIdle();
        } else {
            startDownload(url, intent.getStringExtra("title"));
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
