/*
 * Reads and writes the app's lasting settings as single typed entries in one preference file. Each
 * value has a fixed key string and a default that its getter returns while the key is absent. Each
 * setter opens a fresh editor and applies it at once, so two setters called one after another are
 * two separate writes, and nothing groups them. Pass keys are the only values stored under keys
 * built at run time.
 */
package com.belririx.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static getters and setters over the preference file Constants.PREF_FILE_NAME. Every value the
 * app keeps between launches (signed-in user, token, device id, pass keys, screen flags) lives
 * here.
 */
public class SharedPrefrence {

    /**
     * These strings are the stored keys; renaming one leaves the value saved under the old name
     * unreadable.
     */
    private static final String USER_ID = "user_id";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String DEVICE_ID = "device_id";
    /**
     * Combined with a portfolio id to give one entry per portfolio.
     */
    private static final String PASS_KEY_PREFIX = "pass_key_";
    private static final String FOLDER_NAME = "folder_name";
    private static final String SUBSCRIBED = "is_subscribed";
    private static final String USER_EMAIL = "user_email";
    private static final String USER_PROFILE_PIC = "user_profile_pic";
    private static final String GCM_REGISTRATION_ID = "gcm_registration_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_TIME_ZONE = "user_time_zone";
    private static final String COMMENTS_NUMBER = "comments_number";
    private static final String PROJECT_ID = "project_id";
    private static final String MY_PROJECT_ID = "my_project_id";
    private static final String ASSIGNEE_EMAIL = "assignee_email";
    private static final String NOTIFICATION_COUNT = "notification_count";
    private static final String LAST_UPDATE = "last_update";
    private static final String FIRST_TIME_APP_USER = "first_time_app_user";
    private static final String SKIP_FUTURE_STATE = "skip_future_state";
    private static final String KEEP_ME_LOGIN = "keep_me_login";
    private static final String EXPAND_TASK = "expand_task";
    private static final String EXPAND_TASK_PORTFOLIO = "expand_task_portfolio";
    private static final String EXPAND_TASK_OTHER_SCREEN = "expand_task_other_screen";
    private static final String SORTING_LABEL_PORTFOLIO = "sorting_label_portfolio";

    private static SharedPreferences getPrefs(Context pContext) {
        return pContext.getSharedPreferences(Constants.PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A new editor on every call, so edits cannot be batched through this helper.
     */
    private static SharedPreferences.Editor edit(Context pContext) {
        return getPrefs(pContext).edit();
    }

    /**
     * The signed-in user's id, 0 when nobody has signed in. Never null.
     */
    public static Long getUserID(Context pContext) {
        // getLong returns a primitive, which is boxed into the Long here; a key stored under
        // another type would make getLong throw ClassCastException.
        return getPrefs(pContext).getLong(USER_ID, 0L);
    }

    public static void saveUserId(Context pContext, long pUserId) {
        edit(pContext).putLong(USER_ID, pUserId).apply();
    }

    public static String getAccessToken(Context pContext) {
        // Returns "" rather than null when nothing is stored, so callers test for an empty string.
        return getPrefs(pContext).getString(ACCESS_TOKEN, "");
    }

    public static void saveAccessToken(Context pContext, String pToken) {
        // SharedPreferences treats putString with null as a remove, so saving null makes the
        // getter return "" again.
        edit(pContext).putString(ACCESS_TOKEN, pToken).apply();
    }

    public static String getDeviceId(Context pContext) {
        return getPrefs(pContext).getString(DEVICE_ID, "");
    }

    public static void saveDeviceId(Context pContext, String pDeviceId) {
        edit(pContext).putString(DEVICE_ID, pDeviceId).apply();
    }

    /**
     * The MD5 pass phrase saved for a portfolio, keyed by the portfolio id as text; null when
     * none is saved.
     */
    public static String getPasskey(Context pContext, String pKey) {
        // For example, portfolio id 42 is looked up under "pass_key_42".
        return getPrefs(pContext).getString(PASS_KEY_PREFIX + pKey, null);
    }

    /**
     * Note the order: the value comes before the key.
     */
    public static void savePassKey(Context pContext, String pValue, String pKey) {
        // Saving null here deletes the entry, so getPasskey returns null again for that portfolio.
        edit(pContext).putString(PASS_KEY_PREFIX + pKey, pValue).apply();
    }

    public static String getFolderName(Context pContext) {
        return getPrefs(pContext).getString(FOLDER_NAME, "");
    }

    public static void saveFolderName(Context pContext, String pFolderName) {
        edit(pContext).putString(FOLDER_NAME, pFolderName).apply();
    }

    public static boolean isSubscribedUser(Context pContext) {
        // False until saveSubscribe(true) is called.
        return getPrefs(pContext).getBoolean(SUBSCRIBED, false);
    }

    public static void saveSubscribe(Context pContext, boolean pSubscribed) {
        edit(pContext).putBoolean(SUBSCRIBED, pSubscribed).apply();
    }

    public static String getUseremailid(Context pContext) {
        return getPrefs(pContext).getString(USER_EMAIL, "");
    }

    public static void saveUseremailid(Context pContext, String pEmail) {
        edit(pContext).putString(USER_EMAIL, pEmail).apply();
    }

    public static String getUserProfilePic(Context pContext) {
        return getPrefs(pContext).getString(USER_PROFILE_PIC, "");
    }

    public static void saveUserProfilePic(Context pContext, String pPath) {
        edit(pContext).putString(USER_PROFILE_PIC, pPath).apply();
    }

    public static String getGCMRegistrationId(Context pContext) {
        // Returns "" while no registration id has been saved.
        return getPrefs(pContext).getString(GCM_REGISTRATION_ID, "");
    }

    public static void saveGCMRegistrationId(Context pContext, String pRegistrationId) {
        edit(pContext).putString(GCM_REGISTRATION_ID, pRegistrationId).apply();
    }

    public static String getUserName(Context pContext) {
        return getPrefs(pContext).getString(USER_NAME, "");
    }

    public static void saveUsername(Context pContext, String pUserName) {
        edit(pContext).putString(USER_NAME, pUserName).apply();
    }

    public static void saveUserTimeZone(Context pContext, String pTimeZone) {
        // The time zone is written only as text; no getter for it is shown in this class.
        edit(pContext).putString(USER_TIME_ZONE, pTimeZone).apply();
    }

    public static int getCommentsNumber(Context pContext) {
        // Defaults to 0 when no count has been saved.
        return getPrefs(pContext).getInt(COMMENTS_NUMBER, 0);
    }

    public static void saveCommentNumber(Context pContext, int pNumber) {
        edit(pContext).putInt(COMMENTS_NUMBER, pNumber).apply();
    }

    /**
     * The project last chosen for a new task, 0 when none.
     */
    public static long getProjectId(Context pContext) {
        // Stored with putLong by saveProjectId; reading the key as another type would throw.
        return getPrefs(pContext).getLong(PROJECT_ID, 0L);
    }

    public static void saveProjectId(Context pContext, long pProjectId) {
        edit(pContext).putLong(PROJECT_ID, pProjectId).apply();
    }

    public static long getMyProjectId(Context pContext) {
        // Kept under its own key, apart from PROJECT_ID, so setting one does not change the other.
        return getPrefs(pContext).getLong(MY_PROJECT_ID, 0L);
    }

    public static void saveMyProjectId(Context pContext, long pProjectId) {
        edit(pContext).putLong(MY_PROJECT_ID, pProjectId).apply();
    }

    public static String getAssigneeEmail(Context pContext) {
        return getPrefs(pContext).getString(ASSIGNEE_EMAIL, "");
    }

    public static void saveAssigneeEmail(Context pContext, String pEmail) {
        edit(pContext).putString(ASSIGNEE_EMAIL, pEmail).apply();
    }

    public static int getNotificationCount(Context pContext) {
        // Defaults to 0 when no count has been saved.
        return getPrefs(pContext).getInt(NOTIFICATION_COUNT, 0);
    }

    public static void saveNotificationCount(Context pContext, int pCount) {
        edit(pContext).putInt(NOTIFICATION_COUNT, pCount).apply();
    }

    public static long getLastUpdate(Context pContext) {
        // 0 when no time has been saved; the value is returned exactly as it was stored.
        return getPrefs(pContext).getLong(LAST_UPDATE, 0L);
    }

    public static void saveLastUpdate(Context pContext, long pTime) {
        edit(pContext).putLong(LAST_UPDATE, pTime).apply();
    }

    /**
     * True until saveFirstTimeAppUser(false) is called, so the welcome dialog shows once.
     */
    public static boolean getFirstTimeAppUser(Context pContext) {
        return getPrefs(pContext).getBoolean(FIRST_TIME_APP_USER, true);
    }

    public static void saveFirstTimeAppUser(Context pContext, boolean pFirstTime) {
        // Saving false ends the first-time state; saving true brings it back.
        edit(pContext).putBoolean(FIRST_TIME_APP_USER, pFirstTime).apply();
    }

    public static boolean getSkipFutureState(Context pContext) {
        // False until saveSkipFutureState(true) is called.
        return getPrefs(pContext).getBoolean(SKIP_FUTURE_STATE, false);
    }

    public static void saveSkipFutureState(Context pContext, boolean pSkip) {
        edit(pContext).putBoolean(SKIP_FUTURE_STATE, pSkip).apply();
    }

    public static boolean getKeepMeLogin(Context pContext) {
        // False unless saveKeepMeLogin(true) has been called.
        return getPrefs(pContext).getBoolean(KEEP_ME_LOGIN, false);
    }

    public static void saveKeepMeLogin(Context pContext, boolean pKeepMeLogin) {
        edit(pContext).putBoolean(KEEP_ME_LOGIN, pKeepMeLogin).apply();
    }

    public static int getFlagForExpandTask(Context pContext) {
        // Each of the three expand flags has its own key, so a flag set for one screen leaves the
        // other two at their defaults of 0.
        return getPrefs(pContext).getInt(EXPAND_TASK, 0);
    }

    public static void saveFlagForExpandTask(Context pContext, int pFlag) {
        edit(pContext).putInt(EXPAND_TASK, pFlag).apply();
    }

    public static int getFlagForExpandTaskInPortfolio(Context pContext) {
        // Defaults to 0 until saveFlagForExpandTaskInPortfolio is called.
        return getPrefs(pContext).getInt(EXPAND_TASK_PORTFOLIO, 0);
    }

    public static void saveFlagForExpandTaskInPortfolio(Context pContext, int pFlag) {
        edit(pContext).putInt(EXPAND_TASK_PORTFOLIO, pFlag).apply();
    }

    public static int getFlagForExpandTaskInOtherScreen(Context pContext) {
        // Defaults to 0 until saveFlagForExpandTaskInOtherScreen is called.
        return getPrefs(pContext).getInt(EXPAND_TASK_OTHER_SCREEN, 0);
    }

    public static void saveFlagForExpandTaskInOtherScreen(Context pContext, int pFlag) {
        edit(pContext).putInt(EXPAND_TASK_OTHER_SCREEN, pFlag).apply();
    }

    /**
     * The last sort label chosen on My Tasks; "Created Date", the list's default, until one is
     * saved.
     */
    public static String getSortingLabelForPortfolio(Context pContext) {
        return getPrefs(pContext).getString(SORTING_LABEL_PORTFOLIO, "Created Date");
    }

    public static void saveSortingLableForPortfolio(Context pContext, String pLabel) {
        // The label is stored exactly as given; saving null removes it, so the getter falls back
        // to "Created Date".
        edit(pContext).putString(SORTING_LABEL_PORTFOLIO, pLabel).apply();
    }
}
