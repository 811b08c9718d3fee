package com.belririx.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.activities.SimpleImageCrop;
import com.belririx.model.TimeZoneModel;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers (dialogs, keyboard, network, hashing) plus the state the screens share: the
 * selected portfolio and project, the meeting planner's picked dates and slots, location, and
 * the Google sign-in client.
 */
public class Utility {

    private static final String TAG = "Utility";

    /** Portfolio context for a new task: "PortfolioId", "projectId", "passPhrase", "encryptionByParentType". */
    public static HashMap<String, Object> mPortfolioProjectId;
    /** Project name to project id, filled from the left menu. */
    public static HashMap<String, Long> mProjectNameId;
    public static GoogleApiClient mGoogleApiClient;
    public static double mLatitude;
    public static double mLongitude;
    public static boolean isResumeFlag;
    public static boolean isDialogOpen;
    public static boolean isGmailLogin;
    /** True when the list may load its next page. */
    public static boolean loading;
    public static long mPortfolio_id;
    public static long mFirstProjectId;
    public static String mPortfolioName = "";
    public static String mProjectName = "";
    public static ArrayList<TimeZoneModel> mZoneList;
    /** E-mail addresses read from the contacts by fetchContactEmails, null until then. */
    public static List<String> mEmailAddress;
    /** Dates picked in the meeting planner, in "M/d/yyyy" form, in the order their cards were added. */
    public static ArrayList<String> mContainerList = new ArrayList<String>();
    public static ArrayList<String> mTimeSlotsList = new ArrayList<String>();
    /** Picked date to the List<String> of its slot texts. */
    public static HashMap<String, Object> mTimeSlots = new HashMap<String, Object>();
    /** Meeting slot id to the participant's answer for it. */
    public static HashMap<String, Object> l_timeSlotMap = new HashMap<String, Object>();
    public static ArrayList<View> mViewList = new ArrayList<View>();
    /** Parallel lists: the event named nameOfEvent[i] falls on startDates[i]. */
    public static List<String> startDates = new ArrayList<String>();
    public static List<String> nameOfEvent = new ArrayList<String>();

    /** Calendar day cells currently circled, by date, with the background each had before. */
    private static HashMap<String, View> mCircledDays = new HashMap<String, View>();
    private static HashMap<View, Drawable> mDayBackgrounds = new HashMap<View, Drawable>();

    /**
     * Builds a one-button dialog without showing it.
     */
    public static AlertDialog getAlertDialog(Context pContext, String pTitle, String pMessage, String pButton) {
        AlertDialog.Builder l_builder = new AlertDialog.Builder(pContext);
        l_builder.setTitle(pTitle);
        l_builder.setMessage(pMessage);
        l_builder.setCancelable(true);
        l_builder.setPositiveButton(pButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return l_builder.create();
    }

    public static void alertDialogForApp(Context pContext, String pTitle, String pMessage, String pButton) {
        getAlertDialog(pContext, pTitle, pMessage, pButton).show();
    }

    /**
     * Asks whether to request the data again. Yes recreates the screen, which repeats the
     * requests it makes on creation; No only closes the dialog.
     */
    public static void popupCustomDialog(final Context pContext, String pTitle, String pMessage, String pYes,
            String pNo) {
        AlertDialog.Builder l_builder = new AlertDialog.Builder(pContext);
        l_builder.setTitle(pTitle);
        l_builder.setMessage(pMessage);
        l_builder.setPositiveButton(pYes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (pContext instanceof Activity && !((Activity) pContext).isFinishing()) {
                    ((Activity) pContext).recreate();
                }
            }
        });
        l_builder.setNegativeButton(pNo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        l_builder.show();
    }

    public static void showWelcomeDialog(Activity pActivity, String pTitle, String pMessage) {
        alertDialogForApp(pActivity, pTitle, pMessage, pActivity.getString(R.string.ok));
    }

    /**
     * Hides the soft keyboard shown for pView (or for the focused view when pView is null).
     */
    public static void hideKeyboard(Activity pActivity, View pView) {
        View l_view = pView != null ? pView : pActivity.getCurrentFocus();
        if (l_view == null) {
            return;
        }
        InputMethodManager l_imm = (InputMethodManager) pActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (l_imm != null) {
            l_imm.hideSoftInputFromWindow(l_view.getWindowToken(), 0);
        }
    }

    public static boolean isValidEmail(String pEmail) {
        return pEmail != null && Patterns.EMAIL_ADDRESS.matcher(pEmail.trim()).matches();
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of pText.
     */
    public static String md5(String pText) {
        try {
            MessageDigest l_digest = MessageDigest.getInstance("MD5");
            byte[] l_hash = l_digest.digest(pText.getBytes("UTF-8"));
            StringBuilder l_hex = new StringBuilder();
            for (byte b : l_hash) {
                l_hex.append(String.format("%02x", b & 0xff));
            }
            return l_hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the active network is connected.
     */
    public static boolean checkNetworkStatus(Context pContext) {
        ConnectivityManager l_cm = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (l_cm == null) {
            return false;
        }
        NetworkInfo l_info = l_cm.getActiveNetworkInfo();
        return l_info != null && l_info.isConnected();
    }

    /**
     * True when any network is connected.
     */
    public static boolean isNetworkAvailable(Context pContext) {
        ConnectivityManager l_cm = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (l_cm == null) {
            return false;
        }
        NetworkInfo[] l_infos = l_cm.getAllNetworkInfo();
        if (l_infos != null) {
            for (NetworkInfo l_info : l_infos) {
                if (l_info != null && l_info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Records the participant's answer for one meeting slot; saveMeeting sends every entry.
     */
    public static void addTimeSlots(String pSlotId, Map<String, Object> pSlot) {
        if (l_timeSlotMap == null) {
            l_timeSlotMap = new HashMap<String, Object>();
        }
        l_timeSlotMap.put(pSlotId, pSlot);
    }

    /**
     * Adds a picked date; false (and nothing added) when it is already in the list.
     */
    public static boolean addDateToList(String pDate) {
        if (mContainerList.contains(pDate)) {
            return false;
        }
        if (mContainerList.isEmpty()) {
            // No date is picked, so any day cell still remembered belongs to an earlier visit.
            mCircledDays.clear();
            mDayBackgrounds.clear();
        }
        mContainerList.add(pDate);
        return true;
    }

    public static void removeDateFromList(String pDate) {
        mContainerList.remove(pDate);
    }

    public static void removeTimeSlotFromMap(String pDate) {
        mTimeSlots.remove(pDate);
    }

    /**
     * Appends the slot text shown in pSlotView to the slots of pDate.
     */
    public static void addDynamicValuesToMap(String pDate, TextView pSlotView) {
        getSlots(pDate).add(pSlotView.getText().toString().trim());
    }

    /**
     * Replaces the slot pOldSlot of pDate with pNewSlot (adds it when the old one is not there).
     */
    public static void updateTimeSlot(String pDate, String pNewSlot, String pOldSlot) {
        List<String> l_slots = getSlots(pDate);
        int l_index = l_slots.indexOf(pOldSlot);
        if (l_index >= 0) {
            l_slots.set(l_index, pNewSlot);
        } else {
            l_slots.add(pNewSlot);
        }
    }

    public static void removeSelectedTimeSlotFromMap(String pDate, String pSlot) {
        Object l_slots = mTimeSlots.get(pDate);
        if (l_slots != null) {
            ((List<?>) l_slots).remove(pSlot);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> getSlots(String pDate) {
        List<String> l_slots = (List<String>) mTimeSlots.get(pDate);
        if (l_slots == null) {
            l_slots = new ArrayList<String>();
            mTimeSlots.put(pDate, l_slots);
        }
        return l_slots;
    }

    /**
     * Turns a picked "M/d/yyyy" date into the form shown on its card, e.g. "Mon, Sep 7, 2015".
     * Text that does not parse is returned unchanged.
     */
    public static String getSubmissionDate(String pDate) {
        try {
            Date l_date = new SimpleDateFormat("M/d/yyyy", Locale.US).parse(pDate);
            return new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US).format(l_date);
        } catch (ParseException e) {
            return pDate;
        }
    }

    /**
     * 12-hour text for a 24-hour picker value, e.g. (0, "30") gives "12:30AM" and (13, "00")
     * gives "1:00PM".
     */
    public static String getTimeForamat(int pHourOfDay, String pMinutes) {
        int l_hour = pHourOfDay % 12 == 0 ? 12 : pHourOfDay % 12;
        return l_hour + ":" + pMinutes + (pHourOfDay < 12 ? "AM" : "PM");
    }

    /**
     * Draws a ring around a calendar day cell to mark pDate as picked.
     */
    public static void selectCircle(View pDayView, String pDate) {
        if (pDayView == null) {
            return;
        }
        if (!mDayBackgrounds.containsKey(pDayView)) {
            mDayBackgrounds.put(pDayView, pDayView.getBackground());
        }
        GradientDrawable l_circle = new GradientDrawable();
        l_circle.setShape(GradientDrawable.OVAL);
        l_circle.setColor(Color.TRANSPARENT);
        float l_density = pDayView.getResources().getDisplayMetrics().density;
        l_circle.setStroke(Math.max(1, Math.round(2 * l_density)),
                ContextCompat.getColor(pDayView.getContext(), R.color.cruun_blue));
        ViewCompat.setBackground(pDayView, l_circle);
        mCircledDays.put(pDate, pDayView);
    }

    /**
     * Removes the ring from pDayView, restoring its earlier background.
     */
    public static void unSelectCircle(View pDayView, String pDate) {
        if (pDayView != null) {
            if (mDayBackgrounds.containsKey(pDayView)) {
                ViewCompat.setBackground(pDayView, mDayBackgrounds.remove(pDayView));
            }
            mCircledDays.values().remove(pDayView);
        }
        mCircledDays.remove(pDate);
    }

    /**
     * Removes the ring from the day cell circled for pDate, if any.
     */
    public static void unSelectCircle(String pDate) {
        View l_view = mCircledDays.get(pDate);
        unSelectCircle(l_view, pDate);
    }

    /**
     * Opens the crop screen on the image file at pImagePath. The crop screen reads the file
     * itself, so pScaled is not passed on.
     */
    public static void launchSimpleCropActivity(Activity pActivity, int pRequestCode, String pImagePath,
            Bitmap pScaled) {
        Intent l_intent = new Intent(pActivity, SimpleImageCrop.class);
        l_intent.putExtra(SimpleImageCrop.SRC_PATH, pImagePath);
        pActivity.startActivityForResult(l_intent, pRequestCode);
    }

    /**
     * The street address at the given point, its lines joined by ", "; "" when none is found.
     */
    public static String getAddressFromLatLong(Context pContext, double pLatitude, double pLongitude) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> l_addresses = new Geocoder(pContext, Locale.getDefault())
                    .getFromLocation(pLatitude, pLongitude, 1);
            if (l_addresses == null || l_addresses.isEmpty()) {
                return "";
            }
            Address l_address = l_addresses.get(0);
            StringBuilder l_text = new StringBuilder();
            for (int i = 0; i <= l_address.getMaxAddressLineIndex(); i++) {
                if (l_text.length() > 0) {
                    l_text.append(", ");
                }
                l_text.append(l_address.getAddressLine(i));
            }
            return l_text.toString();
        } catch (Exception e) {
            Log.e(TAG, "no address: " + e);
            return "";
        }
    }

    /**
     * Leaves the app from the dashboard: finishes this activity and every one below it.
     */
    public static void cancelAllPreviousActivities(Activity pActivity) {
        ActivityCompat.finishAffinity(pActivity);
    }

    /**
     * Fills mEmailAddress with the distinct e-mail addresses in the contacts. Without the
     * contacts permission it stays as it was.
     */
    public static void fetchContactEmails(Activity pActivity) {
        Cursor l_cursor = null;
        try {
            l_cursor = pActivity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Email.DATA }, null, null, null);
            if (l_cursor == null) {
                return;
            }
            List<String> l_emails = new ArrayList<String>();
            while (l_cursor.moveToNext()) {
                String l_email = l_cursor.getString(0);
                if (l_email != null && !l_emails.contains(l_email)) {
                    l_emails.add(l_email);
                }
            }
            mEmailAddress = l_emails;
        } catch (SecurityException e) {
            Log.e(TAG, "contacts not readable: " + e);
        } finally {
            if (l_cursor != null) {
                l_cursor.close();
            }
        }
    }
}
