/*
 * Opens a full-width, untitled comment dialog for a task when the bound view is clicked, reusing
 * the home screen's comment layout. Everything it shows (model, layouts, image utilities, user id,
 * comment counters) comes in through the constructor. onClick builds a new Dialog on every click,
 * finds its views, loads the user's profile picture and wires the speech and cancel controls
 * before showing it. Voice input goes through the owning NewMyTask activity, which is first handed
 * the attachment helper field.
 */
package com.belririx.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.activities.NewMyTask;
import com.belririx.activities.R;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.model.HomeModel;
import com.belririx.util.ImageLoadingUtils;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Click listener that builds and shows the task comment dialog each time its view is clicked.
 */
public class PopUpListenerFromMyTask implements OnClickListener
{

	private Context m_context;
	private Activity m_activity;
	private HomeModel m_model;
	private RelativeLayout m_bottomLayout;
	private NewMyTask m_mytask_activity;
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
	 * Dialog built by the latest click; the cancel control closes this instance.
	 */
	private Dialog builder;
	private AttachmentWithComment l_attachment;
	private PopupWindow popupWindow;
	/**
	 * Recreated on each click, so each dialog starts with an empty Dropbox file list.
	 */
	private ArrayList<JSONObject> mDropBoxFilesList;

	/**
	 * The context must be an Activity because it is cast, and p_user_id must not be null because
	 * it is unboxed into a long field.
	 */
	public PopUpListenerFromMyTask(Context p_context, HomeModel p_model,
			RelativeLayout p_bottomLayout, NewMyTask p_mytask_activity,
			ImageLoadingUtils p_utils, DisplayImageOptions p_options,
			int p_position, LinearLayout p_middleLayout, Long p_user_id,
			TextView p_postcommenttext, TextView p_viewallpreviouscomment,
			TextView p_commentCount, int p_totalComments)
	{
		this.m_context = p_context;
		this.m_activity = (Activity) p_context;
		this.m_viewallpreviouscommenttext = p_viewallpreviouscomment;
		this.m_commentCount = p_commentCount;
		this.m_totalComments = p_totalComments;
		this.m_model = p_model;
		this.m_bottomLayout = p_bottomLayout;
		this.m_mytask_activity = p_mytask_activity;
		this.m_utils = p_utils;
		this.m_options = p_options;
		this.m_position = p_position;
		this.m_middleLayout = p_middleLayout;
		this.m_user_id = p_user_id;
		this.m_postcommenttext = p_postcommenttext;
	}

	/**
	 * Builds a new dialog per click from the shared comment layout, finds its views, then wires
	 * its controls before showing it.
	 */
	@Override
	public void onClick(View v)
	{
		LayoutInflater lInflate = LayoutInflater.from(m_context);

		View l_view = lInflate.inflate(R.layout.post_comment_bottom_home, null);

		this.builder = new Dialog(m_context);

		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window l_window = builder.getWindow();
		// The animation is set on the attribute object that setAttributes applies below.
		l_window.getAttributes().windowAnimations = R.style.DialogAnimation;

		l_window.setGravity(Gravity.CENTER);

		WindowManager.LayoutParams l_layoutparams = l_window.getAttributes();

		// Makes the dialog span the full screen width.
		l_layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;

		l_window.setAttributes(l_layoutparams);

		builder.setContentView(l_view);

		// A tap outside does not dismiss the dialog; the cancel control closes it.
		builder.setCanceledOnTouchOutside(false);
		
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

		mDropBoxFilesList = new ArrayList<JSONObject>();

		// The views are looked up before this point, so the image and listener setup below can use
		// them.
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
				if (m_mytask_activity != null)
				{
					m_mytask_activity.setCurrentListener(l_attachment);
				}

				int lData = Util
						.checkRecogintionServiceInDevice(m_context);

				// A result of 0 means no speech recognition service is available, so only a toast
				// is shown.
				if (lData == 0)
				{
					Util.toastMessage(m_context, "Recognizer not present");
				} else
				{
					// Starts voice recognition through the task activity with request code 1.
					m_mytask_activity.startVoiceRecognitionActivity(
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
				// Closes the soft keyboard before cancelling, so it does not stay open over the
				// screen after the dialog is gone.
				Util
						.closeKeyBoard(v);

				builder.cancel();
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
	}

	private void setOnClickListenerForAttachments()
	{
	}

}
