/*
 * Opens a comment dialog for a feed item when the bound view is clicked, and can first unlock an
 * encrypted portfolio with a pass phrase. showPromptForPassKey hashes the entered phrase with MD5
 * and sends it through EventHandler.doDecrypt with this object as observer. The reply arrives in
 * update, and loadDataForDecryptPortfolios reads its status: on success it opens the comment
 * dialog and saves the hash under the portfolio id. An empty or non-string reply offers a retry
 * that resends the stored hash. Each dialog shares one Dropbox file list and the static
 * Util.m_attachments list between its attachment and post helpers.
 */
package com.belririx.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.activities.ActivityFeed;
import com.belririx.activities.R;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.model.NewHomeModel;
import com.belririx.util.ImageLoadingUtils;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Acts as the click listener that opens the comment dialog and as the Observer of the decrypt
 * request it starts itself.
 */
public class PopUpListenerFromHome implements OnClickListener, Observer
{

	private ActivityFeed m_home_activity;
	private Context m_context;
	private Activity m_activity;
	private NewHomeModel m_model;
	private RelativeLayout m_bottomLayout;
	private ImageLoadingUtils m_utils;
	private DisplayImageOptions m_options;
	private int m_position;
	private LinearLayout m_middleLayout;
	private long m_user_id;
	private TextView m_postcommenttext;
	private TextView m_viewallpreviouscommenttext;
	private TextView m_commentCount;
	private int m_totalComments;

	private EditText m_writeComment;
	private ImageView m_closepopup;
	private ImageView m_speaktool;
	private LinearLayout m_cancel;
	private LinearLayout m_outer_layout;
	private RelativeLayout m_middlecommentlayout;
	private EditText m_commentarea;
	private ImageView m_commentprofileimage;
	private ProgressBar m_progressbar;
	private TextView m_attetchments;
	private TextView m_postcomment;
	private LinearLayout m_attachmentlayout;
	private LinearLayout m_nonattachmentlayout;

	private LinearLayout m_dropBoxFiles;
	private LinearLayout m_dropBoxImageFiles;

	/**
	 * Dialog most recently built by showPopUpForComment; the cancel control and the post helper
	 * act on this instance, and it is replaced on every call.
	 */
	private Dialog builder;

	/**
	 * Attachment helper for the current dialog; the speech control hands it to the activity when
	 * tapped.
	 */
	private AttachmentWithComment l_attachment;

	private PopupWindow popupWindow;
	/**
	 * Holds the MD5 hash of the last pass phrase entered, not the plain text; the retry dialog
	 * resends it and a successful decrypt saves it.
	 */
	private String mValue;
	private String mStatus;
	/**
	 * Recreated for each dialog and passed to both the attachment helper and the post helper, so
	 * files one of them adds are seen by the other.
	 */
	private List<JSONObject> mDropBoxFilesList;

	/**
	 * The context is cast to Activity, so it must be one or construction throws
	 * ClassCastException; the user id is read from preferences once, here.
	 */
	public PopUpListenerFromHome(Context p_context, NewHomeModel p_model,
			ActivityFeed p_home_activity, int totoalComments)
	{
		this.m_context = p_context;
		this.m_activity = (Activity) p_context;

		this.m_home_activity = p_home_activity;
		this.m_utils = new ImageLoadingUtils(m_context);
		this.m_totalComments = totoalComments;

		this.m_model = p_model;
		this.m_user_id = SharedPrefrence.getUserID(m_context);
	}

	@Override
	public void onClick(View v)
	{
		showPopUpForComment();

	}

	/**
	 * Asks for the pass phrase of an encrypted task titled pTitle; only the View button with
	 * non-empty text starts a decrypt request for pId.
	 */
	public void showPromptForPassKey(String pTitle, final long pId)
	{

		AlertDialog.Builder alert = new AlertDialog.Builder(m_context);

		String lTitle = m_context
				.getString(R.string.encrypted_task_title);

		alert.setTitle(lTitle);

		String lPortolioTitle = "Task: " + pTitle;

		alert.setMessage(lPortolioTitle);

		LayoutInflater lInflate = LayoutInflater.from(m_context);
		View lView = lInflate.inflate(R.layout.custom_edit_edittext, null);
		final EditText edittext = (EditText) lView
				.findViewById(R.id.editfield_edittext);

		edittext.setHint("Enter Pass-Phrase");
		// Text class with the password variation, so typed characters are masked.
		edittext.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);

		alert.setView(lView);

		alert.setPositiveButton("View",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{

						mValue = edittext.getText().toString();

						// An empty entry shows a toast and sends nothing, but mValue is still left
						// holding the empty string.
						if (mValue != null && !mValue.equals(""))
						{
							// The hash replaces the plain phrase in mValue, so nothing after this
							// point sees what was typed.
							mValue = Utility
									.md5(mValue);

							callForViewPortfolio(mValue, pId);
						} else
						{
							Util.toastMessage(
									m_context,
									"Enter pass phrase!");
						}
					}
				});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Cancel
					}
				});

		alert.show();
	}

	private void callForViewPortfolio(String value, long pId)
	{
		EventHandler lhandler = new EventHandler();

		Map lKeys = putAllKeysForViewingPortfolio(value, pId);

		// Registers this object as observer; the server reply is delivered later to update, not
		// returned here.
		lhandler.doDecrypt(lKeys, m_activity, this, true);
	}

	/**
	 * Builds the decrypt request body: the same hash fills both passPhrase and ConfirmPassPhrase,
	 * together with the portfolio id and the logged-in user id.
	 */
	private Map putAllKeysForViewingPortfolio(String pPassPhrase, long pId)
	{

		Map<String, Object> lMap = new HashMap<String, Object>();

		lMap.put("PortfolioId", pId);
		lMap.put("passPhrase", pPassPhrase);
		lMap.put("ConfirmPassPhrase", pPassPhrase);
		lMap.put("logInUserId", m_user_id);

		return lMap;
	}

	/**
	 * Builds and shows a new comment dialog on every call, finding its views, loading the profile
	 * picture and wiring the speech, cancel, attachment and post controls.
	 */
	public void showPopUpForComment()
	{

		DisplayMetrics dm = new DisplayMetrics();
		m_activity.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		int heightPixels = dm.heightPixels;

		LayoutInflater lInflate = LayoutInflater.from(m_context);

		View l_view = lInflate.inflate(R.layout.post_comment_bottom_home, null);

		this.builder = new Dialog(m_context);

		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window l_window = builder.getWindow();
		// The animation is set on the window's attribute object, which setAttributes below applies
		// together with the width change.
		l_window.getAttributes().windowAnimations = R.style.DialogAnimation;

		l_window.setGravity(Gravity.CENTER);

		WindowManager.LayoutParams l_layoutparams = l_window.getAttributes();

		// Makes the dialog span the full screen width.
		l_layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;

		l_window.setAttributes(l_layoutparams);

		builder.setContentView(l_view);

		// A tap outside does not dismiss the dialog, so the cancel control is the way to close it
		// here.
		builder.setCanceledOnTouchOutside(false);

		m_outer_layout = (LinearLayout) l_view
				.findViewById(R.id.usercomment_linearlayout);
		m_outer_layout.setOnClickListener(openKeyBoardClickListener);

		m_speaktool = (ImageView) l_view
				.findViewById(R.id.speakcomment_imageview);

		m_cancel = (LinearLayout) l_view.findViewById(R.id.cancel_textview);

		m_progressbar = (ProgressBar) l_view
				.findViewById(R.id.progress_bar_profile_pic);

		m_middlecommentlayout = (RelativeLayout) l_view
				.findViewById(R.id.attachmentandpostbutton_relativelayout);

		m_commentarea = (EditText) l_view
				.findViewById(R.id.writecommentonhomescreen_edittext);

		m_commentprofileimage = (ImageView) l_view
				.findViewById(R.id.profilepicforcommentonhomescreen_imageview);

		m_attetchments = (TextView) l_view
				.findViewById(R.id.attachmentshomescreen_textview);

		m_postcomment = (TextView) l_view
				.findViewById(R.id.postcommentonhomescreen_button);

		m_attachmentlayout = (LinearLayout) l_view
				.findViewById(R.id.attachmentLayout);

		m_nonattachmentlayout = (LinearLayout) l_view
				.findViewById(R.id.non_image_files);

		m_dropBoxFiles = (LinearLayout) l_view
				.findViewById(R.id.dropbox_files);

		m_dropBoxImageFiles = (LinearLayout) l_view
				.findViewById(R.id.dropbox_imagefile_files);

		// A fresh list per dialog keeps Dropbox files from a previous dialog out of the new one.
		mDropBoxFilesList = new ArrayList<JSONObject>();

		// builder is already assigned at this point, which matters because the post helper is
		// constructed with it.
		loadProfileImageFromURL();

		setonClickListenerForSpeakingTool();

		setOnClickListenerForCancelDialog();

		setOnClickListenerForAttachments();

		setOnClickListenerForPostComment();

		builder.show();
	}

	private void setonClickListenerForSpeakingTool()
	{
		m_speaktool.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Registers the attachment helper as the activity's current listener before
				// recognition starts.
				if (m_home_activity != null)
				{
					m_home_activity.setCurrentListener(l_attachment);
				}

				int lData = Util
						.checkRecogintionServiceInDevice(m_context);

				// A result of 0 means no speech recognition service was found, so only a toast is
				// shown.
				if (lData == 0)
				{
					Util.toastMessage(m_context, "Recognizer not present");
				} else if (m_home_activity != null)
				{
					// Starts voice recognition with request code 1.
					m_home_activity.startVoiceRecognitionActivity(
							1, m_activity);
				}
			}
		});
	}

	private void setOnClickListenerForCancelDialog()
	{

		m_cancel.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				builder.cancel();

				// Replaces the shared attachment list, so the next dialog's helpers, built from
				// Util.m_attachments, begin with no attachments.
				Util.m_attachments = new ArrayList<>();

			}
		});
	}

	private void loadProfileImageFromURL()
	{

		// The stored profile picture path is appended to a fixed base URL.
		String l_url = "http://app.sample-host.example/"
				+ SharedPrefrence.getUserProfilePic(m_context);

		Util.loadImageBitmapVisibleImage(m_context, l_url,
				m_commentprofileimage, m_options);
	}

	/**
	 * Shows the attachment and post bar while the comment box holds text and hides it again when
	 * the box is emptied.
	 */
	private void setOnClickListenerForTypingEdittext()
	{
		m_commentarea.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{

				if (s.length() > 0)
				{
					m_middlecommentlayout.setVisibility(View.VISIBLE);
				} else
				{
					m_middlecommentlayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
	}

	private void setOnClickListenerForPostComment()
	{
		PostCommentFromHome l_post = new PostCommentFromHome(
				m_context, m_postcomment, m_model, m_middleLayout,
				m_user_id, m_commentarea, m_attachmentlayout,
				m_nonattachmentlayout, Util.m_attachments, m_postcommenttext,
				m_progressbar, builder, m_commentCount, m_totalComments,
				m_viewallpreviouscommenttext, mDropBoxFilesList);

		m_postcomment.setOnClickListener(l_post);
	}

	/**
	 * Tapping the comment area marks a dialog as open in the shared Utility flag and toggles the
	 * soft keyboard.
	 */
	private OnClickListener openKeyBoardClickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			Utility.isDialogOpen = true;
			InputMethodManager imm = (InputMethodManager) m_context
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			if (imm != null)
			{
				// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
				imm.toggleSoftInput(
						InputMethodManager.SHOW_IMPLICIT, 0);
			}

		}
	};

	/**
	 * Gives the attachment helper the dialog's attachment layouts, the shared attachment list and
	 * this dialog's Dropbox list, then binds it to the attachments control.
	 */
	private void setOnClickListenerForAttachments()
	{

		l_attachment = new AttachmentWithComment(
				m_context, m_home_activity, m_utils,
				m_attachmentlayout, m_nonattachmentlayout,
				m_options, Util.m_attachments, m_position, m_model,
				m_commentarea, mDropBoxFilesList, m_dropBoxFiles,
				m_dropBoxImageFiles);

		m_attetchments.setOnClickListener(l_attachment);

	}

	/**
	 * Handles the reply to the decrypt request sent by callForViewPortfolio.
	 */
	@Override
	public void update(Observable observable, Object data)
	{
		try
		{
			if (observable != null && observable instanceof EventHandler)
			{

				EventHandler l_event = (EventHandler) observable;

				Object result = l_event.getResult();

				// Only a non-empty String result is processed; null, empty or non-string results
				// fall to the retry prompt.
				if (result != null && !result.equals("")
						&& result instanceof String)
				{

					// Only event type 55 is handled; a string result of any other type is ignored.
					switch (l_event.getType())
					{

						case 55: // decrypt

							loadDataForDecryptPortfolios(result);

							break;

					}
				} else
				{

					popupCustomDialog(
							m_context,
							"Teamdesk",
							m_context
									.getString(R.string.request_for_data_again),
							m_context.getString(R.string.yes),
							m_context.getString(R.string.no));

				}

			}
		} catch (Exception e)
		{
			// Any failure while handling the reply is printed and swallowed, so no dialog appears.
			e.printStackTrace();
		}

	}

	/**
	 * Parses the reply JSON into a map and reads ViewDecryptPortfolioResult.Status; a status
	 * containing "Invalid" shows a red toast, anything else opens the comment dialog and saves the
	 * hash.
	 */
	private void loadDataForDecryptPortfolios(Object result)
	{

		String l_assignee_data = (String) result;

		try
		{
			Map<String, Object> l_total_map = JSONHelper
					.convertJSONStringToMap(l_assignee_data);

			if (l_total_map != null)
			{
				// If the result object or its Status is missing, the null access throws and is
				// caught below without feedback.
				Map<String, Object> mViewPortfolio = (Map<String, Object>) l_total_map
						.get("ViewDecryptPortfolioResult");
				String lValuesObect = (String) mViewPortfolio.get("Status");

				if (lValuesObect.contains("Invalid"))
				{

					mStatus = "Invalid password";

					Util.toastMessage(m_context,
							mStatus, R.color.holo_red_dark);

				} else
				{
					showPopUpForComment();

					// The pass key is stored under the portfolio id as a string, for example id 42
					// gives the key "42".
					String lKey = String
							.valueOf(m_model
									.getmPortfolioId());

					SharedPrefrence.savePassKey(
							m_context, mValue, lKey);

				}

			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows a yes/no dialog; the title is set only when non-empty, and yes resends the stored hash
	 * for the model's portfolio id.
	 */
	private void popupCustomDialog(Context p_context, String p_title,
			String p_message, String p_yes, String p_no)
	{

		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(
				p_context);

		if (p_title != null && p_title.length() > 0)
		{
			dialogdbuilder.setTitle(p_title);
		}
		dialogdbuilder.setMessage(p_message);

		dialogdbuilder.setPositiveButton(p_yes,
				new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{
						// Uses the model's portfolio id rather than the id given to
						// showPromptForPassKey, and mValue as last set there.
						callForViewPortfolio(mValue,
								m_model.getmPortfolioId());
					}
				});

		dialogdbuilder.setNegativeButton(p_no,
				new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{

						dialog.cancel();
					}
				});

		AlertDialog dialog = dialogdbuilder.create();
		dialog.show();
	}
}
