/*
 * Stores and restores whole objects: saveObject turns a value into bytes with ObjectOutputStream,
 * encodes them as one Base64 line and keeps that string under "object_" plus the caller's key;
 * getObject reverses each step. The three pairs of sort-list methods only forward to these two, so
 * the screens' lists are kept apart by the key the caller passes and by nothing else. Every write
 * goes through apply(), so the value is in memory for the next read at once, while the disk write
 * finishes later.
 */
package com.belririx.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.belririx.model.TaskSortModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Keeps whole Serializable objects in the preference file Constants.PREF_FILE_NAME, as Java
 * serialization encoded in Base64. A value that cannot be written is logged and not stored; a
 * value that is absent or cannot be read back comes back as null.
 */
public class SharedPreferencesLocalStore {

    private static final String TAG = "LocalStore";
    /**
     * The prefix keeps these entries apart from the plain values that SharedPrefrence keeps in the
     * same preference file; none of that class's keys begin with "object_".
     */
    private static final String KEY_PREFIX = "object_";

    private static SharedPreferences getPrefs(Context pContext) {
        return pContext.getSharedPreferences(Constants.PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveObject(String pKey, Object pValue, Context pContext) {
        // A null value deletes the entry, so getObject then returns null just as if nothing had
        // ever been saved.
        if (pValue == null) {
            getPrefs(pContext).edit().remove(KEY_PREFIX + pKey).apply();
            return;
        }
        try {
            ByteArrayOutputStream l_bytes = new ByteArrayOutputStream();
            ObjectOutputStream l_out = new ObjectOutputStream(l_bytes);
            l_out.writeObject(pValue);
            // Closing flushes the stream's buffered bytes; reading toByteArray before that could
            // return a cut-off array.
            l_out.close();
            String l_encoded = Base64.encodeToString(l_bytes.toByteArray(), Base64.NO_WRAP);
            getPrefs(pContext).edit().putString(KEY_PREFIX + pKey, l_encoded).apply();
        } catch (IOException e) {
            Log.e(TAG, "could not store " + pKey + ": " + e);
        }
    }

    public static Object getObject(String pKey, Context pContext) {
        String l_encoded = getPrefs(pContext).getString(KEY_PREFIX + pKey, null);
        if (l_encoded == null) {
            return null;
        }
        try {
            byte[] l_bytes = Base64.decode(l_encoded, Base64.NO_WRAP);
            ObjectInputStream l_in = new ObjectInputStream(new ByteArrayInputStream(l_bytes));
            try {
                // A class that has changed since the value was saved fails here with
                // InvalidClassException, an IOException, so the catch below turns it into null.
                return l_in.readObject();
            } finally {
                l_in.close();
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            Log.e(TAG, "could not read " + pKey + ": " + e);
            return null;
        }
    }

    public static void saveSortingListOnMyTask(String pKey, List<TaskSortModel> pList, Context pContext) {
        saveObject(pKey, pList, pContext);
    }

    /**
     * The result is a plain Object, so the caller must cast it to the list type; that cast is
     * unchecked.
     */
    public static Object getSortingListOnMyTask(String pKey, Context pContext) {
        return getObject(pKey, pContext);
    }

    public static void saveSortingListOnProject(String pKey, List<TaskSortModel> pList, Context pContext) {
        saveObject(pKey, pList, pContext);
    }

    public static Object getSortingListOnProject(String pKey, Context pContext) {
        return getObject(pKey, pContext);
    }

    public static void saveSortingListOnMyPortfolio(String pKey, List<TaskSortModel> pList, Context pContext) {
        saveObject(pKey, pList, pContext);
    }

    public static Object getSortingListOnMyPortfolio(String pKey, Context pContext) {
        return getObject(pKey, pContext);
    }
}
