/*
 * Queues one file download with the Android download manager and returns the reference id it
 * assigns. The file is saved under the given name in the app's own external Pictures directory. A
 * notification shows during the download and after it completes, and the download may run on
 * metered and roaming networks.
 */
package app.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadHelper {
    public static final DownloadHelper INSTANCE = new DownloadHelper();

    private DownloadHelper() {
    }

    public final long downloadFile(Activity activity, String url, String fileName, String notificationTitle, String notificationDesc) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(notificationTitle, "notificationTitle");
        Intrinsics.checkParameterIsNotNull(notificationDesc, "notificationDesc");

        // Stays 0 when the request is rejected, so callers receive 0 instead of an id on failure.
        long downloadRef = 0;
        try {
            DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(url));
            downloadRequest.setTitle(notificationTitle);
            downloadRequest.setDescription(notificationDesc);
            downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadRequest.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_PICTURES, fileName);
            // The charging requirement can only be set from API 24 (Android N) on, so older
            // devices skip this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                downloadRequest.setRequiresCharging(false);
            }
            downloadRequest.setAllowedOverMetered(true);
            downloadRequest.setAllowedOverRoaming(true);

            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // Throws a NullPointerException when the download service is unavailable.
            downloadRef = downloadManager != null ? downloadManager.enqueue(downloadRequest) : (Long) null;
            return downloadRef;
        } catch (IllegalArgumentException e) {
            // Reached when the request rejects the URL, for example one whose scheme is not http
            // or https, and the method then returns 0.
            System.out.print("problem");
            return downloadRef;
        }
    }
}
