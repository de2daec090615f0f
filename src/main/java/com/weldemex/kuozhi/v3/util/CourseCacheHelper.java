/*
 * Places a user's downloads under the app's private files in videos, then the encoded domain, then
 * the user id. It deletes course folders below that by id, depth first.
 */
package com.weldemex.kuozhi.v3.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The downloaded files of a school's user, one folder a course.
 */
public class CourseCacheHelper {

    private final File mUserDir;

    public CourseCacheHelper(Context context, String domain, int userId) {
        // Uri.encode turns a domain's slashes and colons into escapes, so a domain with a path or
        // port still makes a single folder.
        mUserDir = new File(context.getFilesDir(), "videos/" + Uri.encode(domain) + "/" + userId);
    }

    public void clearLocalCacheByCourseId(int... courseIds) {
        for (int courseId : courseIds) {
            delete(new File(mUserDir, String.valueOf(courseId)));
        }
    }

    private void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Runs after the children because File.delete removes only an empty directory. A missing
        // course folder lists as null, and its delete simply returns false.
        file.delete();
    }
}
