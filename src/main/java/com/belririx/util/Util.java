package com.belririx.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belririx.activities.R;
import com.belririx.listener.SimpleGestureFilter;
import com.belririx.model.HomeModel;
import com.belririx.model.NewHomeModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the screens (toasts, image loading, attachments, voice input, dates) and the
 * state the screens share.
 */
public class Util {

	/** The current access token; the api calls refresh it. */
	public static String TOKEN;
	/** The signed-in user's id, as text. */
	public static String USERID;
	public static String DEVICEID;

	public static boolean isTaskExpanded;
	public static boolean isExpandAll;
	public static boolean isExpandEvent;
	public static boolean isTaskDetailsComment;
	/** Follow state of the task on screen, carried between the follow listener and its reply. */
	public static boolean isFollow;
	public static boolean isCommetPost;
	public static boolean hasProjects;
	public static boolean isSwipe;

	/** Push messages received since the lists were last refreshed. */
	public static int isNumberOfNotification;
	/** 1 once a push message has arrived in this run. */
	public static int isGlobalNotificationFlag;

	/** The day picked in the calendar, "MM/dd/yyyy"; today's until one is picked. */
	public static String isCurrentDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
	public static SimpleGestureFilter mDetector;

	/** Output file of the last video capture (request code 6). */
	public static Uri mPropertyVideoPath;
	/** The last file picked in the file explorer. */
	public static String selectPath;
	/** Paths of the attachments waiting to be posted with a comment. */
	public static ArrayList<String> m_attachments = new ArrayList<String>();
	/** The last photo scaled by compressImage. */
	public static Bitmap mScaledBitmap;

	/** Extensions, with the dot, of the attachments shown as images. */
	public static final List<String> formatOfAttachedFile = Collections.unmodifiableList(Arrays.asList(
			".jpg", ".jpeg", ".png", ".gif", ".bmp", ".JPG", ".JPEG", ".PNG", ".GIF", ".BMP"));
	public static final List<String> format = formatOfAttachedFile;

	private static final int VIDEO_REQUEST_CODE = 6;
	private static final int VIDEO_SECONDS = 10;
	private static final long VIDEO_BYTES = 1024L * 1024L;
	private static final int JPEG_QUALITY = 80;
	private static final int THUMBNAIL_DP = 60;
	private static final String SERVER_DATE_FORMAT = "MM/dd/yyyy H:mm";
	/** Display forms of a due date that parseDate understands, e.g. "Sun, Sep 7 at 5:00 PM". */
	private static final String[] DISPLAY_DATE_FORMATS = {
			"EEE, MMM d, yyyy 'at' h:mm a", "MMM d, yyyy 'at' h:mm a", "MMM d, yyyy h:mm a",
			"MM/dd/yyyy H:mm", "MM/dd/yyyy"};
	private static final String[] DISPLAY_DATE_FORMATS_NO_YEAR = {"EEE, MMM d 'at' h:mm a", "MMM d 'at' h:mm a"};

	private static Context sApplicationContext;

	// ---------------------------------------------------------------- toasts

	public static void toastMessage(Context pContext, String pMessage) {
		showToast(pContext, pMessage, pContext.getResources().getColor(R.color.toast_background),
				Gravity.BOTTOM);
	}

	/**
	 * A toast on the given colour resource (e.g. red for errors, green for success).
	 */
	public static void toastMessage(Context pContext, String pMessage, int pColorRes) {
		showToast(pContext, pMessage, pContext.getResources().getColor(pColorRes), Gravity.BOTTOM);
	}

	/**
	 * The platform's own toast.
	 */
	public static void plainToastMessage(Context pContext, String pMessage) {
		Toast.makeText(pContext, pMessage, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Upload progress ("Uploading 1/3 files"), shown at the top so it does not cover the form.
	 */
	public static void customToastMessage(Context pContext, String pMessage) {
		showToast(pContext, pMessage, pContext.getResources().getColor(R.color.toast_background),
				Gravity.TOP);
	}

	@SuppressWarnings("deprecation")
	private static void showToast(Context pContext, String pMessage, int pBackgroundColor, int pGravity) {
		float l_density = pContext.getResources().getDisplayMetrics().density;
		TextView l_text = new TextView(pContext);
		l_text.setText(pMessage);
		l_text.setTextColor(Color.WHITE);
		l_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		l_text.setGravity(Gravity.CENTER);
		l_text.setPadding((int) (16 * l_density), (int) (10 * l_density), (int) (16 * l_density),
				(int) (10 * l_density));
		GradientDrawable l_background = new GradientDrawable();
		l_background.setColor(pBackgroundColor);
		l_background.setCornerRadius(8 * l_density);
		l_text.setBackgroundDrawable(l_background);
		Toast l_toast = new Toast(pContext);
		l_toast.setView(l_text);
		l_toast.setDuration(Toast.LENGTH_SHORT);
		l_toast.setGravity(pGravity | Gravity.CENTER_HORIZONTAL, 0, (int) (64 * l_density));
		l_toast.show();
	}

	// ---------------------------------------------------------------- image loading

	public static void loadImageBitmapVisibleImage(Context pContext, String pUrl, ImageView pImageView,
												   DisplayImageOptions pOptions) {
		ImageLoader.getInstance().displayImage(pUrl, pImageView, pOptions);
	}

	/**
	 * Loads the image, showing the spinner (which may be null) while it loads.
	 */
	public static void loadImageBitmapFromString(Context pContext, String pUrl, ImageView pImageView,
												 final ProgressBar pSpinner, DisplayImageOptions pOptions) {
		ImageLoader.getInstance().displayImage(pUrl, pImageView, pOptions, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String pImageUri, View pView) {
				setVisibility(pSpinner, View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String pImageUri, View pView, FailReason pFailReason) {
				setVisibility(pSpinner, View.GONE);
			}

			@Override
			public void onLoadingComplete(String pImageUri, View pView, Bitmap pLoadedImage) {
				setVisibility(pSpinner, View.GONE);
			}

			@Override
			public void onLoadingCancelled(String pImageUri, View pView) {
				setVisibility(pSpinner, View.GONE);
			}
		});
	}

	/**
	 * Loads a local image into a grid cell, turned by pAngle degrees, with the cell's progress
	 * layout shown while it loads.
	 */
	public static void loadImageBitmap1(Context pContext, String pPath, ImageView pImageView,
										final LinearLayout pProgressLayout, final ProgressBar pProgressBar,
										final FrameLayout pMiddleLayout, final int pAngle) {
		String l_uri = pPath.startsWith("/") ? Uri.fromFile(new File(pPath)).toString() : pPath;
		ImageLoader.getInstance().displayImage(l_uri, pImageView, null, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String pImageUri, View pView) {
				setVisibility(pProgressLayout, View.VISIBLE);
				setVisibility(pProgressBar, View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String pImageUri, View pView, FailReason pFailReason) {
				setVisibility(pProgressLayout, View.GONE);
			}

			@Override
			public void onLoadingComplete(String pImageUri, View pView, Bitmap pLoadedImage) {
				setVisibility(pProgressLayout, View.GONE);
				setVisibility(pMiddleLayout, View.VISIBLE);
				if (pLoadedImage != null && pAngle % 360 != 0) {
					((ImageView) pView).setImageBitmap(rotate(pLoadedImage, pAngle));
				}
			}
		});
	}

	private static void setVisibility(View pView, int pVisibility) {
		if (pView != null) {
			pView.setVisibility(pVisibility);
		}
	}

	private static Bitmap rotate(Bitmap pBitmap, int pAngle) {
		Matrix l_matrix = new Matrix();
		l_matrix.postRotate(pAngle);
		return Bitmap.createBitmap(pBitmap, 0, 0, pBitmap.getWidth(), pBitmap.getHeight(), l_matrix, true);
	}

	/**
	 * @return the rotation, in degrees, that shows the image upright: the media store's value for
	 *         a content Uri, else the file's EXIF orientation
	 */
	public static int getOrientationFromURI(Context pContext, Uri pUri) {
		if (ContentResolver.SCHEME_CONTENT.equals(pUri.getScheme())) {
			String l_orientation = queryColumn(pContext, pUri, MediaStore.Images.ImageColumns.ORIENTATION);
			if (l_orientation != null) {
				try {
					return Integer.parseInt(l_orientation);
				} catch (NumberFormatException e) {
					return 0;
				}
			}
			return 0;
		}
		return getExifRotation(ContentResolver.SCHEME_FILE.equals(pUri.getScheme()) ? pUri.getPath()
				: pUri.toString());
	}

	private static int getExifRotation(String pPath) {
		try {
			int l_orientation = new ExifInterface(pPath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (l_orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	// ---------------------------------------------------------------- attachments

	/**
	 * Adds a picked attachment to the strip: a thumbnail in pImageLayout for an image, or a row
	 * with the file's name in pNonImageLayout for anything else. When pImageLayout is null it is
	 * looked up in the activity under pLayoutId.
	 */
	public static void showImage(String pUri, int pLayoutId, LinearLayout pImageLayout,
								 LinearLayout pNonImageLayout, Activity pActivity, DisplayImageOptions pOptions) {
		LinearLayout l_image_layout = pImageLayout;
		if (l_image_layout == null && pLayoutId != 0) {
			l_image_layout = (LinearLayout) pActivity.findViewById(pLayoutId);
		}
		float l_density = pActivity.getResources().getDisplayMetrics().density;
		int l_margin = (int) (4 * l_density);
		if (isImage(pActivity, pUri)) {
			int l_size = (int) (THUMBNAIL_DP * l_density);
			LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(l_size, l_size);
			l_params.setMargins(l_margin, l_margin, l_margin, l_margin);
			ImageView l_image = new ImageView(pActivity);
			l_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			l_image.setBackgroundResource(R.drawable.image_bg);
			l_image_layout.addView(l_image, l_params);
			l_image_layout.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(pUri, l_image, pOptions);
		} else {
			TextView l_name = new TextView(pActivity);
			l_name.setText(getFileName(pActivity, pUri));
			l_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			l_name.setGravity(Gravity.CENTER_VERTICAL);
			l_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.attach_file, 0, 0, 0);
			l_name.setCompoundDrawablePadding(l_margin);
			LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			l_params.setMargins(l_margin, l_margin, l_margin, l_margin);
			pNonImageLayout.addView(l_name, l_params);
			pNonImageLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The same, for a comment box of a task row; the row's model keeps the two layouts so that
	 * posting the comment can clear them.
	 */
	public static void showImage(String pUri, int pLayoutId, LinearLayout pImageLayout,
								 LinearLayout pNonImageLayout, Activity pActivity, DisplayImageOptions pOptions,
								 NewHomeModel pNewHomeModel, HomeModel pHomeModel) {
		showImage(pUri, pLayoutId, pImageLayout, pNonImageLayout, pActivity, pOptions);
		LinearLayout l_image_layout = pImageLayout;
		if (l_image_layout == null && pLayoutId != 0) {
			l_image_layout = (LinearLayout) pActivity.findViewById(pLayoutId);
		}
		if (pNewHomeModel != null) {
			pNewHomeModel.setmAttachmentView(l_image_layout);
			pNewHomeModel.setmNonAttachmentView(pNonImageLayout);
		}
		if (pHomeModel != null) {
			pHomeModel.setmAttachmentView(l_image_layout);
			pHomeModel.setmNonAttachmentView(pNonImageLayout);
		}
	}

	private static boolean isImage(Context pContext, String pUri) {
		Uri l_uri = Uri.parse(pUri);
		String l_name = l_uri.getLastPathSegment();
		if (l_name != null && l_name.lastIndexOf('.') >= 0) {
			return formatOfAttachedFile.contains(l_name.substring(l_name.lastIndexOf('.')));
		}
		if (ContentResolver.SCHEME_CONTENT.equals(l_uri.getScheme())) {
			String l_type = pContext.getContentResolver().getType(l_uri);
			return l_type != null && l_type.startsWith("image/");
		}
		return false;
	}

	private static String getFileName(Context pContext, String pUri) {
		Uri l_uri = Uri.parse(pUri);
		if (ContentResolver.SCHEME_CONTENT.equals(l_uri.getScheme())) {
			String l_name = queryColumn(pContext, l_uri, OpenableColumns.DISPLAY_NAME);
			if (l_name != null) {
				return l_name;
			}
		}
		String l_name = l_uri.getLastPathSegment();
		return l_name != null ? l_name : pUri;
	}

	/**
	 * Decodes a picked photo, scales it to at most ImageLoadingUtils.MAX_SIDE pixels on its long
	 * side, turns it upright and saves it as a JPEG. The scaled bitmap is kept in mScaledBitmap.
	 *
	 * @param pUri a content or file Uri, or a plain path
	 * @return the path of the new JPEG, or null when the image cannot be read or written
	 */
	public static String compressImage(String pUri, Context pContext, ImageLoadingUtils pUtils) {
		String l_path = getRealPathFromURI(pUri, pContext);
		if (l_path == null) {
			return null;
		}
		BitmapFactory.Options l_options = new BitmapFactory.Options();
		l_options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(l_path, l_options);
		if (l_options.outWidth <= 0 || l_options.outHeight <= 0) {
			return null;
		}
		float l_ratio = Math.min(1f, ImageLoadingUtils.MAX_SIDE
				/ (float) Math.max(l_options.outWidth, l_options.outHeight));
		int l_width = Math.max(1, Math.round(l_options.outWidth * l_ratio));
		int l_height = Math.max(1, Math.round(l_options.outHeight * l_ratio));
		l_options.inSampleSize = pUtils.calculateInSampleSize(l_options, l_width, l_height);
		l_options.inJustDecodeBounds = false;
		Bitmap l_decoded = BitmapFactory.decodeFile(l_path, l_options);
		if (l_decoded == null) {
			return null;
		}
		Matrix l_matrix = new Matrix();
		l_matrix.postScale(l_width / (float) l_decoded.getWidth(), l_height / (float) l_decoded.getHeight());
		l_matrix.postRotate(getExifRotation(l_path));
		Bitmap l_scaled = Bitmap.createBitmap(l_decoded, 0, 0, l_decoded.getWidth(), l_decoded.getHeight(),
				l_matrix, true);
		mScaledBitmap = l_scaled;
		File l_file = new File(mediaFolder(pContext, Environment.DIRECTORY_PICTURES),
				"IMG_" + System.currentTimeMillis() + ".jpg");
		return writeJpeg(l_scaled, l_file, JPEG_QUALITY) ? l_file.getAbsolutePath() : null;
	}

	/**
	 * Stores a camera bitmap in the media store (or, failing that, in a JPEG file of the app).
	 */
	public static Uri getImageUri(Context pContext, Bitmap pBitmap) {
		String l_title = "IMG_" + System.currentTimeMillis();
		try {
			String l_url = MediaStore.Images.Media.insertImage(pContext.getContentResolver(), pBitmap,
					l_title, null);
			if (l_url != null) {
				return Uri.parse(l_url);
			}
		} catch (RuntimeException e) {
			// no access to the media store: keep the photo in the app's own folder
		}
		File l_file = new File(mediaFolder(pContext, Environment.DIRECTORY_PICTURES), l_title + ".jpg");
		return writeJpeg(pBitmap, l_file, 100) ? Uri.fromFile(l_file) : null;
	}

	/**
	 * @return the file path behind a content Uri (copied into the cache when the file itself is
	 *         not readable), the path of a file Uri, or the text itself when it is a plain path
	 */
	public static String getRealPathFromURI(String pUri, Context pContext) {
		if (pUri == null) {
			return null;
		}
		Uri l_uri = Uri.parse(pUri);
		String l_scheme = l_uri.getScheme();
		if (ContentResolver.SCHEME_FILE.equals(l_scheme)) {
			return l_uri.getPath();
		}
		if (!ContentResolver.SCHEME_CONTENT.equals(l_scheme)) {
			return pUri;
		}
		String l_path = queryColumn(pContext, l_uri, MediaStore.MediaColumns.DATA);
		if (l_path != null && new File(l_path).canRead()) {
			return l_path;
		}
		return copyToCache(pContext, l_uri);
	}

	private static String copyToCache(Context pContext, Uri pUri) {
		String l_name = queryColumn(pContext, pUri, OpenableColumns.DISPLAY_NAME);
		if (l_name == null) {
			l_name = pUri.getLastPathSegment() != null ? pUri.getLastPathSegment() : "attachment";
		}
		File l_file = new File(pContext.getCacheDir(), new File(l_name).getName());
		try {
			InputStream l_in = pContext.getContentResolver().openInputStream(pUri);
			if (l_in == null) {
				return null;
			}
			try {
				OutputStream l_out = new FileOutputStream(l_file);
				try {
					byte[] l_buffer = new byte[8192];
					int l_read;
					while ((l_read = l_in.read(l_buffer)) != -1) {
						l_out.write(l_buffer, 0, l_read);
					}
				} finally {
					l_out.close();
				}
			} finally {
				l_in.close();
			}
			return l_file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * @return the first row's value of the column, or null
	 */
	private static String queryColumn(Context pContext, Uri pUri, String pColumn) {
		Cursor l_cursor = null;
		try {
			l_cursor = pContext.getContentResolver().query(pUri, new String[]{pColumn}, null, null, null);
			if (l_cursor != null && l_cursor.moveToFirst()) {
				int l_index = l_cursor.getColumnIndex(pColumn);
				return l_index >= 0 ? l_cursor.getString(l_index) : null;
			}
			return null;
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (l_cursor != null) {
				l_cursor.close();
			}
		}
	}

	private static boolean writeJpeg(Bitmap pBitmap, File pFile, int pQuality) {
		try {
			OutputStream l_out = new FileOutputStream(pFile);
			try {
				return pBitmap.compress(Bitmap.CompressFormat.JPEG, pQuality, l_out);
			} finally {
				l_out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * @return the app's own media folder of that type (no storage permission needed)
	 */
	private static File mediaFolder(Context pContext, String pType) {
		File l_folder = pContext.getExternalFilesDir(pType);
		if (l_folder == null) {
			l_folder = new File(pContext.getFilesDir(), pType);
		}
		l_folder.mkdirs();
		return l_folder;
	}

	/**
	 * Starts the camera for a short video (request code 6); the file it writes is
	 * mPropertyVideoPath.
	 */
	public static void openingVideoApplication(Activity pActivity) {
		pActivity.startActivityForResult(videoCaptureIntent(pActivity), VIDEO_REQUEST_CODE);
	}

	/**
	 * The same, with the result going to the fragment.
	 */
	public static void startCameraCorderForVideo(Fragment pFragment) {
		pFragment.startActivityForResult(videoCaptureIntent(pFragment.getActivity()), VIDEO_REQUEST_CODE);
	}

	private static Intent videoCaptureIntent(Context pContext) {
		File l_file = new File(mediaFolder(pContext, Environment.DIRECTORY_MOVIES),
				"VID_" + System.currentTimeMillis() + ".mp4");
		mPropertyVideoPath = Uri.fromFile(l_file);
		Intent l_intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		l_intent.putExtra(MediaStore.EXTRA_OUTPUT, mPropertyVideoPath);
		l_intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, VIDEO_SECONDS);
		l_intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, VIDEO_BYTES);
		l_intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		return l_intent;
	}

	/**
	 * Lets the user browse the device storage and pick a file. The picked file is added to
	 * pPaths (as a file Uri), shown in the attachment strip and kept in selectPath.
	 */
	public static void openingFileExplorer(Activity pActivity, List<String> pPaths, LinearLayout pImageLayout,
										   LinearLayout pNonImageLayout, DisplayImageOptions pOptions,
										   NewHomeModel pModel) {
		File l_root = Environment.getExternalStorageDirectory();
		showFolder(l_root, l_root, pActivity, pPaths, pImageLayout, pNonImageLayout, pOptions, pModel);
	}

	private static void showFolder(final File pFolder, final File pRoot, final Activity pActivity,
								   final List<String> pPaths, final LinearLayout pImageLayout,
								   final LinearLayout pNonImageLayout, final DisplayImageOptions pOptions,
								   final NewHomeModel pModel) {
		final List<File> l_entries = new ArrayList<File>();
		File[] l_files = pFolder.listFiles();
		if (l_files != null) {
			for (File l_file : l_files) {
				if (!l_file.isHidden()) {
					l_entries.add(l_file);
				}
			}
		}
		Collections.sort(l_entries, new Comparator<File>() {

			@Override
			public int compare(File pFirst, File pSecond) {
				if (pFirst.isDirectory() != pSecond.isDirectory()) {
					return pFirst.isDirectory() ? -1 : 1;
				}
				return pFirst.getName().compareToIgnoreCase(pSecond.getName());
			}
		});
		final boolean l_has_parent = !pFolder.equals(pRoot) && pFolder.getParentFile() != null;
		if (l_has_parent) {
			l_entries.add(0, pFolder.getParentFile());
		}
		String[] l_names = new String[l_entries.size()];
		for (int i = 0; i < l_names.length; i++) {
			File l_entry = l_entries.get(i);
			l_names[i] = l_has_parent && i == 0 ? ".." : l_entry.isDirectory() ? l_entry.getName() + "/"
					: l_entry.getName();
		}
		new AlertDialog.Builder(pActivity)
				.setTitle(pFolder.getAbsolutePath())
				.setItems(l_names, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface pDialog, int pWhich) {
						File l_picked = l_entries.get(pWhich);
						if (l_picked.isDirectory()) {
							showFolder(l_picked, pRoot, pActivity, pPaths, pImageLayout, pNonImageLayout,
									pOptions, pModel);
							return;
						}
						String l_path = Uri.fromFile(l_picked).toString();
						pPaths.add(l_path);
						selectPath = l_path;
						showImage(l_path, 0, pImageLayout, pNonImageLayout, pActivity, pOptions, pModel, null);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	// ---------------------------------------------------------------- voice input and text

	/**
	 * @return the number of installed speech recognisers; 0 means voice input is not possible
	 */
	public static int checkRecogintionServiceInDevice(Context pContext) {
		PackageManager l_manager = pContext.getPackageManager();
		return l_manager.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size();
	}

	public static void startVoiceRecognitionActivity(int pRequestCode, Activity pActivity) {
		Intent l_intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		l_intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		l_intent.putExtra(RecognizerIntent.EXTRA_PROMPT, pActivity.getString(R.string.voice_prompt));
		pActivity.startActivityForResult(l_intent, pRequestCode);
	}

	/**
	 * Capitalises the first letter of every sentence: "call bob. then lunch" gives
	 * "Call bob. Then lunch".
	 */
	public static String convertSentenceFirstLetterIntoUpperCase(String pText) {
		if (pText == null) {
			return null;
		}
		StringBuilder l_builder = new StringBuilder(pText.length());
		boolean l_sentence_start = true;
		for (int i = 0; i < pText.length(); i++) {
			char l_char = pText.charAt(i);
			if (l_sentence_start && !Character.isWhitespace(l_char)) {
				l_char = Character.toUpperCase(l_char);
				l_sentence_start = false;
			}
			if (l_char == '.' || l_char == '!' || l_char == '?') {
				l_sentence_start = true;
			}
			l_builder.append(l_char);
		}
		return l_builder.toString();
	}

	/**
	 * @return the text (which may hold HTML) in the given colour, e.g. "#ffffff"
	 */
	@SuppressWarnings("deprecation")
	public static CharSequence formattedText(String pText, String pColor) {
		return Html.fromHtml("<font color='" + pColor + "'>" + pText + "</font>");
	}

	public static void closeKeyBoard(View pView) {
		InputMethodManager l_manager = (InputMethodManager) pView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (l_manager != null) {
			l_manager.hideSoftInputFromWindow(pView.getWindowToken(), 0);
		}
	}

	public static void setMyApplicationContext(Context pContext) {
		sApplicationContext = pContext.getApplicationContext();
	}

	// ---------------------------------------------------------------- dates

	/**
	 * @return "true" when the date (in pFormat) is before today, "" otherwise or when it cannot be
	 *         read
	 */
	public static String checkForDueDate(String pDate, String pFormat) {
		if (pDate == null) {
			return "";
		}
		try {
			Date l_date = new SimpleDateFormat(pFormat, Locale.US).parse(pDate.trim());
			return l_date.before(startOfToday()) ? "true" : "";
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * @return true when the instant, in milliseconds since the epoch, is today
	 */
	public static boolean checkForCurrentDate(String pMillis) {
		try {
			Calendar l_date = Calendar.getInstance();
			l_date.setTimeInMillis(Long.parseLong(pMillis.trim()));
			Calendar l_today = Calendar.getInstance();
			return l_date.get(Calendar.YEAR) == l_today.get(Calendar.YEAR)
					&& l_date.get(Calendar.DAY_OF_YEAR) == l_today.get(Calendar.DAY_OF_YEAR);
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * Converts a due date as displayed ("Sun, Sep 7 at 5:00 PM", year optional) to the server
	 * form "MM/dd/yyyy H:mm". A displayed date without a year is taken as the next such day.
	 *
	 * @return the server date, or "" when there is no date or it cannot be read
	 */
	public static String parseDate(String pDisplayDate) {
		if (pDisplayDate == null || pDisplayDate.trim().equals("")) {
			return "";
		}
		String l_text = pDisplayDate.trim();
		SimpleDateFormat l_server = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
		for (String l_format : DISPLAY_DATE_FORMATS) {
			try {
				return l_server.format(new SimpleDateFormat(l_format, Locale.US).parse(l_text));
			} catch (ParseException e) {
				// try the next form
			}
		}
		for (String l_format : DISPLAY_DATE_FORMATS_NO_YEAR) {
			try {
				Calendar l_parsed = Calendar.getInstance();
				l_parsed.setTime(new SimpleDateFormat(l_format, Locale.US).parse(l_text));
				Calendar l_date = Calendar.getInstance();
				l_date.clear();
				l_date.set(Calendar.getInstance().get(Calendar.YEAR), l_parsed.get(Calendar.MONTH),
						l_parsed.get(Calendar.DAY_OF_MONTH), l_parsed.get(Calendar.HOUR_OF_DAY),
						l_parsed.get(Calendar.MINUTE));
				if (l_date.getTime().before(startOfToday())) {
					l_date.add(Calendar.YEAR, 1);
				}
				return l_server.format(l_date.getTime());
			} catch (ParseException e) {
				// try the next form
			}
		}
		return "";
	}

	/**
	 * @return the date of the instant (milliseconds since the epoch), e.g. "Mar 5, 2015"
	 */
	public static String longToDateConversion(String pMillis) {
		return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(new Date(parseMillis(pMillis)));
	}

	/**
	 * @return the time of the instant (milliseconds since the epoch), e.g. "5:30 PM"
	 */
	public static String longToTimeConversion(String pMillis) {
		return new SimpleDateFormat("h:mm a", Locale.US).format(new Date(parseMillis(pMillis)));
	}

	/**
	 * Reads the leading number of "1425500000000" or "1425500000000+0000".
	 */
	private static long parseMillis(String pMillis) {
		String l_text = pMillis.trim();
		int l_end = l_text.startsWith("-") ? 1 : 0;
		while (l_end < l_text.length() && Character.isDigit(l_text.charAt(l_end))) {
			l_end++;
		}
		return Long.parseLong(l_text.substring(0, l_end));
	}

	private static Date startOfToday() {
		Calendar l_today = Calendar.getInstance();
		l_today.set(Calendar.HOUR_OF_DAY, 0);
		l_today.set(Calendar.MINUTE, 0);
		l_today.set(Calendar.SECOND, 0);
		l_today.set(Calendar.MILLISECOND, 0);
		return l_today.getTime();
	}

	// ---------------------------------------------------------------- contacts

	/**
	 * Reads the e-mail addresses of the device's contacts (blocking; run it off the main thread).
	 *
	 * @return the distinct addresses, empty when there are none or contacts may not be read
	 */
	public static List<String> doLaunchContactPicker(Activity pActivity) {
		List<String> l_emails = new ArrayList<String>();
		Cursor l_cursor = null;
		try {
			l_cursor = pActivity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null);
			while (l_cursor != null && l_cursor.moveToNext()) {
				String l_address = l_cursor.getString(0);
				if (l_address != null && l_address.trim().length() > 0 && !l_emails.contains(l_address.trim())) {
					l_emails.add(l_address.trim());
				}
			}
		} catch (RuntimeException e) {
			// no permission to read contacts, or no contacts provider
		} finally {
			if (l_cursor != null) {
				l_cursor.close();
			}
		}
		return l_emails;
	}
}
