// Stand-in for the Dropbox Chooser SDK (not the real one): picks a file through the system's ACTION_GET_CONTENT chooser.
package com.dropbox.chooser.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts a document picker for result; the picked file comes back to onActivityResult, where
 * {@link Result} reads it from the returned Intent's data.
 */
public class DbxChooser {

    public enum ResultType {
        PREVIEW_LINK, DIRECT_LINK, FILE_CONTENT
    }

    /** Application context of the last launch, used to look up size and type of the pick. */
    private static Context sContext;

    private final String mAppKey;
    private ResultType mResultType = ResultType.PREVIEW_LINK;

    public DbxChooser(String appKey) {
        mAppKey = appKey;
    }

    public DbxChooser forResultType(ResultType resultType) {
        mResultType = resultType;
        return this;
    }

    public void launch(Activity activity, int requestCode) {
        sContext = activity.getApplicationContext();
        activity.startActivityForResult(pickIntent(), requestCode);
    }

    public void launch(Fragment fragment, int requestCode) {
        sContext = fragment.getActivity().getApplicationContext();
        fragment.startActivityForResult(pickIntent(), requestCode);
    }

    private static Intent pickIntent() {
        Intent l_intent = new Intent(Intent.ACTION_GET_CONTENT);
        l_intent.setType("*/*");
        l_intent.addCategory(Intent.CATEGORY_OPENABLE);
        return l_intent;
    }

    /**
     * The picked file: its link is the returned data Uri.
     */
    public static class Result {

        private static final String THUMBNAIL_SIZE = "640x480";

        private final Uri mLink;
        private final String mType;

        public Result(Intent data) {
            mLink = data.getData();
            String l_type = data.getType();
            if (l_type == null && sContext != null && mLink != null) {
                l_type = sContext.getContentResolver().getType(mLink);
            }
            if (l_type == null && mLink != null) {
                String l_ext = MimeTypeMap.getFileExtensionFromUrl(mLink.toString());
                l_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(l_ext.toLowerCase());
            }
            mType = l_type;
        }

        public Uri getLink() {
            return mLink;
        }

        public String getName() {
            String l_name = queryString(OpenableColumns.DISPLAY_NAME);
            if (l_name == null) {
                l_name = mLink.getLastPathSegment();
            }
            return l_name == null ? "" : l_name;
        }

        /**
         * The file's own link stands for its icon.
         */
        public Uri getIcon() {
            return mLink;
        }

        /**
         * The size in bytes, or 0 when it cannot be told.
         */
        public long getSize() {
            if ("file".equals(mLink.getScheme()) && mLink.getPath() != null) {
                return new File(mLink.getPath()).length();
            }
            String l_size = queryString(OpenableColumns.SIZE);
            try {
                return l_size == null ? 0 : Long.parseLong(l_size);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /**
         * For an image, its own link under "640x480"; empty for any other file.
         */
        public Map<String, Uri> getThumbnails() {
            Map<String, Uri> l_thumbnails = new HashMap<String, Uri>();
            if (mType != null && mType.startsWith("image/")) {
                l_thumbnails.put(THUMBNAIL_SIZE, mLink);
            }
            return l_thumbnails;
        }

        private String queryString(String column) {
            if (sContext == null || !"content".equals(mLink.getScheme())) {
                return null;
            }
            Cursor l_cursor = null;
            try {
                l_cursor = sContext.getContentResolver().query(mLink, new String[] { column }, null, null, null);
                if (l_cursor != null && l_cursor.moveToFirst() && !l_cursor.isNull(0)) {
                    return l_cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // no provider or no such column
            } finally {
                if (l_cursor != null) {
                    l_cursor.close();
                }
            }
            return null;
        }
    }
}
