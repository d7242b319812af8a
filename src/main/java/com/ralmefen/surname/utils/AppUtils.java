/*
 * Starts the system's handling of an APK by sending a view intent for its file Uri with the
 * package-archive MIME type.
 */
package com.ralmefen.surname.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** App-level actions. */
public class AppUtils {

    /** Opens the system installer for an APK file. */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // This flag is needed when context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
