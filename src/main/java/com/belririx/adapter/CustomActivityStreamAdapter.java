/*
 * Binds each ActivityStreamModel in the supplied list to a row inflated from
 * R.layout.activity_stream, and reuses rows through a ViewHolder stored as the view's tag. For
 * each row, getView fills the user, project, task and comment text from HTML. It loads the profile
 * picture and image thumbnails through Universal Image Loader, and builds link rows for other
 * attachments that either open a URI or start a download. Which text blocks show depends on the
 * entry's task type number, its encrypted flag and its type name, and later checks in getView
 * overwrite earlier ones. The model field holds the entry being bound, so
 * setOnUserImageClickListener has to run inside getView after that field is set.
 */
package com.belririx.adapter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.activities.ShowFullImageView;
import com.belririx.library.util.Constants;
import com.belririx.listener.ContinueReadingClickListener;
import com.belririx.listener.ImageClickListener;
import com.belririx.listener.ImageClickListenerForComments;
import com.belririx.listener.UserImageClickListener;
import com.belririx.model.ActivityStreamModel;
import com.belririx.model.FileAttachementModel;
import com.belririx.util.DownloadingFileFromServer;
import com.belririx.util.LayoutedTextView;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CustomActivityStreamAdapter extends BaseAdapter
		implements Constants.GetTaskKeys {

	private LinearLayout mProgressBar;

	private Context mContext;

	private List<ActivityStreamModel> mUserDetailList;

	private LayoutInflater inflater = null;

	/**
	 * options1 is used for profile pictures and falls back to the default profile drawable;
	 * options2 is used for attachment thumbnails and falls back to the placeholder drawable.
	 */
	DisplayImageOptions options1, options2;

	private ImageLoader mImageLoader;

	public List<String> mNonImageFilesName;

	/**
	 * Set at the start of every getView call and read by setOnUserImageClickListener, so it holds
	 * whichever entry was bound most recently, not a fixed row.
	 */
	ActivityStreamModel model;

	public int count = 6;

	/**
	 * Starts at -1, so the first position passed to loadAnimation is always greater and gets the
	 * up-from-bottom animation.
	 */
	private int m_lastposition = -1;

	private NotificationManager mNotificationManager = null;
	private Fragment mFragment = null;

	private View.OnClickListener expandTaskPage = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * Gives a pressed shade on ACTION_DOWN and restores white on ACTION_UP; other actions such as
	 * ACTION_CANCEL leave the colour as it is.
	 */
	private View.OnTouchListener commentsTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundColor(Color.parseColor("#e7e7e9"));
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundColor(Color.parseColor("#ffffff"));
				break;
			}
			// Returning false leaves the event unconsumed, so the view's own click handling still
			// runs after the highlight.
			return false;
		}

	};

	/**
	 * The list is kept by reference, so getCount and getView see any later changes the caller
	 * makes to it.
	 */
	public CustomActivityStreamAdapter(Context pContext, List<ActivityStreamModel> pUserDetailList,
			LinearLayout pProgressBar) {
		mContext = pContext;
		mUserDetailList = pUserDetailList;
		mProgressBar = pProgressBar;

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mImageLoader = ImageLoader.getInstance();
		mNonImageFilesName = new ArrayList<String>();

		mNotificationManager = (NotificationManager) pContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, which halves bitmap
		// memory for the cached images.
		options1 = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_profile_image)
				.showImageOnFail(R.drawable.default_profile_image)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();

		// ImageScaleType.EXACTLY decodes each thumbnail scaled to the target view size rather than
		// at full resolution.
		options2 = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.placeholder_image)
				.showImageOnFail(R.drawable.placeholder_image)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getCount() {
		return mUserDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the model, so callers that need the entry must read
		// it from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View converview = convertView;
		// The model is read before the view is inflated or recycled, because every later step and
		// the user-image listener use this field.
		model = mUserDetailList.get(position);
		// Finding the child views happens only when a new row is inflated; recycled rows reuse the
		// holder from their tag.
		if (converview == null) {
			converview = inflater.inflate(R.layout.activity_stream, null);

			ViewHolder holder = new ViewHolder();

			holder.lTaskDetailWhenComment = (TextView) converview
					.findViewById(R.id.taskTitleWhenComment_textview);
			holder.lCounterBackground = (LinearLayout) converview
					.findViewById(R.id.counter_layout);

			holder.lUserImage = (ImageView) converview
					.findViewById(R.id.userImage_imageview);

			holder.lUserName = (TextView) converview
					.findViewById(R.id.userName_textview);

			holder.lTime = (TextView) converview
					.findViewById(R.id.dateTime_textview);

			holder.lProjectName = (TextView) converview
					.findViewById(R.id.projectName_textview);

			holder.lTaskTitle = (TextView) converview
					.findViewById(R.id.taskTitle_textview);
			holder.lTaskDescription = (LayoutedTextView) converview
					.findViewById(R.id.taskdescription_textView);
			holder.lComments = (LayoutedTextView) converview
					.findViewById(R.id.userComments_textView);
			holder.lNumberOfComments = (TextView) converview
					.findViewById(R.id.counrComments_textview);
			holder.lEmail = (ImageView) converview
					.findViewById(R.id.mailIcon_imageview);

			holder.lMoreComments = (TextView) converview
					.findViewById(R.id.showcommentsscreen_textview);

			holder.lAssigneeName = (TextView) converview
					.findViewById(R.id.assignee_name_textview);
			holder.lTaskType = (TextView) converview
					.findViewById(R.id.task_type_textview);

			holder.lcomment_part_layout = (RelativeLayout) converview
					.findViewById(R.id.comment_part_relative_layout);

			holder.lContinueReading = (TextView) converview
					.findViewById(R.id.showcommentscreen_textview);
			holder.lAttachment_layout = (LinearLayout) converview
					.findViewById(R.id.attachmentLayout);
			holder.mNonImageFiles = (LinearLayout) converview
					.findViewById(R.id.non_image_files);
			holder.mProfilePicSpinner = (ProgressBar) converview
					.findViewById(R.id.progress_bar_profile_pic);
			holder.mHorizontalScroll = (HorizontalScrollView) converview
					.findViewById(R.id.horizontal_scroll_view);
			holder.lSeprator = (View) converview.findViewById(R.id.separator_view);
			holder.lBottomSeprator = (View) converview.findViewById(R.id.view_after_comment);
			
			// One comments listener is created per holder and reused; its model is replaced on
			// every bind further down.
			holder.l_comment_listener = new ImageClickListenerForComments();
			converview.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) converview.getTag();

		holder.lMoreComments.setText("" + model.getmNumberOfComments());
		holder.lUserName.setText(Html.fromHtml(model.getmUserName()));
		holder.lTime.setText(Html.fromHtml(model.getmTime()));
		holder.lProjectName.setText(Html.fromHtml(model.getmProjectName()));
		holder.lAssigneeName.setText(Html.fromHtml(model.getmAssigneeName()));
		holder.lTaskTitle.setText(Html.fromHtml(model.getmTaskTitle()));
		holder.lTaskDetailWhenComment.setText(Html
				.fromHtml(model.getmTaskTitle()));

		String l_user_profile_pic = model.getmUserProfilePic();

		// A null picture path shows the default drawable; any non-null path, including an empty
		// one, is prefixed with the server base URL and loaded.
		if (l_user_profile_pic != null) {

			l_user_profile_pic = "http://app.taskstream.example/" + l_user_profile_pic;
			Util.loadImageBitmapVisibleImage(mContext, l_user_profile_pic,
					holder.lUserImage, options1);

			setOnUserImageClickListener(holder);
		} else {
			// Cancelling the pending display keeps an earlier load started for a recycled row from
			// replacing the default image afterwards.
			mImageLoader.cancelDisplayTask(holder.lUserImage);
			holder.lUserImage.setImageResource(R.drawable.default_profile_image);
			// Clearing the listener stops a recycled row from opening the previous entry's user
			// profile.
			holder.lUserImage.setOnClickListener(null);
		}

		List<FileAttachementModel> l_image_path_list = model.getmAttachmentUrl();

		// Recycled rows still hold the views added for their previous entry, so both containers
		// are emptied before attachments are rebuilt.
		holder.lAttachment_layout.removeAllViews();
		holder.mNonImageFiles.removeAllViews();

		if (l_image_path_list != null) {

			for (FileAttachementModel l_attachment_properties : l_image_path_list) {

				String l_image_path = l_attachment_properties
						.getmFilePath();
				// These values are final so that each click listener created in this iteration
				// keeps this attachment's values, not the model field that changes on the next
				// bind.
				final String l_image_fullSize = l_attachment_properties
						.getmFileFullSize();
				String l_extension = l_attachment_properties
						.getmFileExtension();

				final String l_originalName = l_attachment_properties
						.getmFileOriginalName();

				final int l_vendortype = l_attachment_properties
						.getmExternalVendorType();

				// Attachments with a null or empty path are skipped entirely: no view is added and
				// setProcessed is not called for them.
				if (l_image_path != null && !l_image_path.equals("")) {

					// image attachments are shown as thumbnails, other files as links
					if (Util.formatOfAttachedFile.contains(l_extension)) {
						l_image_path = "http://app.taskstream.example/" + l_image_path;

						holder.mLinearLayoutForImageFiles = new LinearLayout(
								mContext);

						// The frame is 120 by 120 pixels with 5 pixels of horizontal margin, so
						// each thumbnail takes 130 pixels of row width.
						LinearLayout.LayoutParams l_image_paramas = new LinearLayout.LayoutParams(
								120, 120);
						l_image_paramas.setMargins(5, 0, 5, 0);

						holder.mLinearLayoutForImageFiles
								.setLayoutParams(l_image_paramas);

						holder.mLinearLayoutForImageFiles
								.setGravity(Gravity.CENTER);

						holder.mLinearLayoutForImageFiles
								.setBackgroundResource(R.drawable.image_bg);

						holder.imageview = new ImageView(mContext);

						// The full thumbnail URL is kept as the tag, and the click handler reads
						// it back from the view to pass as fullPath.
						holder.imageview.setTag(l_image_path);
						holder.imageview.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Log.i("PATH", "" + v.getTag());
								if (v.getTag() != null) {

									Intent i1 = new Intent(
											mContext,
											ShowFullImageView.class);
									i1.putExtra("fullPath", ""
											+ v.getTag());
									i1.putExtra("originalName",
											l_originalName);
									i1.putExtra("FileUrl",
											l_image_fullSize);
									i1.putExtra("external_vendor",
											l_vendortype);
									mContext.startActivity(i1);
								}
							}
						});

						// A small-style spinner sized to wrap its width and fill the frame's
						// height, centred; it is handed to the loader together with the image
						// view.
						holder.mSpinner = new ProgressBar(mContext,null, android.R.attr.progressBarStyleSmall);
						
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					            LinearLayout.LayoutParams.WRAP_CONTENT,
					            LinearLayout.LayoutParams.MATCH_PARENT);
					        params.gravity = Gravity.CENTER;
					        holder.mSpinner.setLayoutParams(params);

						Util.loadImageBitmapFromString(mContext,
								l_image_path, holder.imageview,
								holder.mSpinner, options2);

						// The spinner is added before the image, so in the frame's default
						// horizontal orientation it sits to the image's left.
						holder.mLinearLayoutForImageFiles.addView(holder.mSpinner);
						holder.mLinearLayoutForImageFiles.addView(holder.imageview);

						holder.lAttachment_layout
								.addView(holder.mLinearLayoutForImageFiles);

					} else {

						int icon = 0;
						icon = R.drawable.attach_file;

						// The server base URL is added to the full-size path for downloads, while
						// vendor type 1 opens the unprefixed full-size value directly.
						final String l_filePath = "http://app.taskstream.example/"
								+ l_image_fullSize;

						holder.mNonImageFileName = new TextView(mContext);

						holder.mNonImageFileName
								.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
						// Encrypted entries get plain text with no icon and no click listener, so
						// their files cannot be opened from this row.
						if (!model.ismIsEncrypted()) {
							holder.mNonImageFileName.setText(Html
									.fromHtml(l_originalName));
							holder.mNonImageFileName
									.setCompoundDrawablesWithIntrinsicBounds(
											icon, 0, 0, 0);
							holder.mNonImageFileName.setCompoundDrawablePadding(1);

							holder.mNonImageFileName
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Vendor type 1 hands the full-size value to any app
											// that can view the URI; every other type cancels
											// notification id 1 and downloads the prefixed path
											// under the original file name.
											if (l_vendortype == 1) {

												Intent intent = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse(l_image_fullSize));
												mContext.startActivity(intent);
											} else {
												mNotificationManager
														.cancel(1);
												new DownloadingFileFromServer(
														l_originalName,
														mContext)
														.execute(l_filePath);
											}
										}
									});

						} else {
							// Concatenating the Spanned from Html.fromHtml with strings calls its
							// toString, so only the plain text of the file name is kept.
							holder.mNonImageFileName.setText(model
									.getmUserName()
									+ " added "
									+ Html.fromHtml(l_originalName)
									+ " to the portfolio.");
						}
						holder.mNonImageFileName.setTextSize(12);
						holder.mNonImageFileName.setPadding(0, 0, 2, 0);
						holder.mNonImageFileName.setGravity(Gravity.LEFT);

						holder.mNonImageFiles
								.addView(holder.mNonImageFileName);
					}
					// The entry is marked processed once at least one attachment has a non-empty
					// path.
					model.setProcessed(true);
				}

			}

		}

		// This is a first guess from raw lengths, for example a 151-character comment shows
		// Continue reading; the layout listeners below recompute it from line counts.
		if ((model.getmComments().length() > 150)
				|| (model.getmTaskDescription().length() > 100)) {
			holder.lContinueReading.setVisibility(View.VISIBLE);
		} else {
			holder.lContinueReading.setVisibility(View.GONE);
		}

		// These two checks for types 4 and 3 are followed by the type 2 if/else, which sets the
		// title and detail visibility again for every type.
		if (model.getmTaskType() == 4) {
			holder.lTaskTitle.setVisibility(View.GONE);
			holder.lTaskDetailWhenComment.setVisibility(View.VISIBLE);
		}
		if (model.getmTaskType() == 3) {
			holder.lTaskDetailWhenComment.setVisibility(View.GONE);
			holder.lTaskTitle.setVisibility(View.VISIBLE);
		} 
		// Type 2 shows the type label and hides the title, comments, comment counter, separator
		// and task detail.
		if(model.getmTaskType()==2) {
			holder.lTaskType.setVisibility(View.VISIBLE);
			holder.lTaskTitle.setVisibility(View.GONE);
			holder.lComments.setVisibility(View.GONE);
			holder.lTaskType.setText(Html.fromHtml(model.getmTypeName()));
			holder.lMoreComments.setVisibility(View.GONE);
			holder.lSeprator.setVisibility(View.GONE);
			holder.lTaskDetailWhenComment.setVisibility(View.GONE);
		} else {

			holder.lSeprator.setVisibility(View.VISIBLE);
			// For any type other than 2 and 3, for example type 4, the task detail shows and the
			// title is hidden; type 3 gets the reverse.
			holder.lTaskDetailWhenComment.setVisibility(model.getmTaskType() == 3 ? View.GONE : View.VISIBLE);
			holder.lTaskTitle.setVisibility(model.getmTaskType() == 3 ? View.VISIBLE : View.GONE);
			// The more-comments counter is hidden for encrypted entries of any type other than 2.
			if(!model.ismIsEncrypted()){
				holder.lMoreComments.setVisibility(View.VISIBLE);
			}else{
				holder.lMoreComments.setVisibility(View.GONE);
			}
		}
		// Type 3 shows the description and type label only when their text is non-empty, and hides
		// the comments.
		if (model.getmTaskType() == 3) {

			if(model.getmTaskDescription().equals("")){
				holder.lTaskDescription.setVisibility(View.GONE);
				
			}else{
				holder.lTaskDescription.setVisibility(View.VISIBLE);
			}
			if(model.getmTypeName().equals("")){
				holder.lTaskType.setVisibility(View.GONE);
			}else{
				holder.lTaskType.setVisibility(View.VISIBLE);
			}
			holder.lTaskDescription.setText(Html.fromHtml(model
					.getmTaskDescription()));
			
			// After layout, more than 3 description lines show Continue reading; this listener and
			// the comments listener below each overwrite that visibility, so the last one to lay
			// out decides.
			holder.lTaskDescription
			.setOnLayoutListener(new LayoutedTextView.OnLayoutListener() {
					
					@Override
					public void onLayouted(TextView view) {
						if (view.getLineCount() > 3) {
							holder.lContinueReading.setVisibility(View.VISIBLE);
						} else {
							holder.lContinueReading.setVisibility(View.GONE);
						}
					}
				});
			// The type name is converted from HTML to plain text before its first letter is
			// capitalised for the label.
			String l_typeName=Util.convertSentenceFirstLetterIntoUpperCase(Html.fromHtml(model.getmTypeName()).toString());
			holder.lTaskType.setText(l_typeName);
			
			holder.lComments.setVisibility(View.GONE);
		}

		else if (model.getmTaskType() == 2) {
			holder.lTaskType.setVisibility(View.VISIBLE);
			holder.lComments.setVisibility(View.GONE);
			holder.lTaskDescription.setVisibility(View.GONE);
		} else {
			holder.lComments.setVisibility(View.VISIBLE);
			holder.lTaskType.setVisibility(View.GONE);
			holder.lTaskDescription.setVisibility(View.GONE);
		}

		// The comment text is set for every type, even where the comments view is hidden;
		// encrypted entries show only who added a comment.
		if(!model.ismIsEncrypted()){
			holder.lComments.setText(Html.fromHtml(model.getmComments()));
		}else{
			holder.lComments.setText(model.getmUserName() +" added a comment.");
		}

		holder.lComments
				.setOnLayoutListener(new LayoutedTextView.OnLayoutListener() {

					@Override
					public void onLayouted(TextView view) {
						if (view.getLineCount() > 3) {
							holder.lContinueReading.setVisibility(View.VISIBLE);
						} else {
							holder.lContinueReading.setVisibility(View.GONE);
						}
					}
				});

		// Attachment areas show only when the list is non-empty and the entry is not encrypted; a
		// list whose paths are all empty still shows the empty containers.
		if (l_image_path_list != null
				&& !l_image_path_list.isEmpty()&&!model.ismIsEncrypted()) {
			holder.lAttachment_layout.setVisibility(View.VISIBLE);
			holder.mNonImageFiles.setVisibility(View.VISIBLE);
			holder.mHorizontalScroll.setVisibility(View.VISIBLE);
		} else {
			holder.lAttachment_layout.setVisibility(View.GONE);
			holder.mHorizontalScroll.setVisibility(View.GONE);
			holder.mNonImageFiles.setVisibility(View.GONE);
		}

		// The count goes through Html.fromHtml before the comparison, so a count of 0 gives the
		// gray badge and any other value gives the normal one.
		if (Html.fromHtml("" + model.getmNumberOfComments()).toString()
				.equals("0")) {
			holder.lCounterBackground
					.setBackgroundResource(R.drawable.comment_gray);
		} else {
			holder.lCounterBackground.setBackgroundResource(R.drawable.comment);
		}

		holder.lNumberOfComments.setText(Html.fromHtml(""
				+ model.getmNumberOfComments()));
		
		// The mail icon shows only when the comment email is non-null and non-empty.
		if (model.getmCommentEmail() != null
				&& !model.getmCommentEmail().equals("")) {
			holder.lEmail.setVisibility(View.VISIBLE);

			holder.lEmail.setImageResource(R.drawable.mail);

		} else {
			holder.lEmail.setVisibility(View.GONE);

		}

		if (model.getmCommentEmail() != null
				&& !model.getmCommentEmail().equals("")) {
			holder.lEmail.setImageResource(R.drawable.mail);
		}
		
		// An exact, case-sensitive match on "completed task" relabels the type and hides the
		// attachments, description, comments and Continue reading, overriding the choices above.
		if(model.getmTypeName().equals("completed task")){
			holder.lTaskType.setText("Completed a task");
			holder.lAttachment_layout.setVisibility(View.GONE);
			holder.mNonImageFiles.setVisibility(View.GONE);
			holder.lContinueReading.setVisibility(View.GONE);
			holder.lTaskDescription.setVisibility(View.GONE);
			holder.lComments.setVisibility(View.GONE);
		}

		ImageClickListener l_listener = new ImageClickListener();

		l_listener.setModel(model);
		// The shared per-holder comments listener is pointed at the current entry and context
		// before it is attached.
		holder.l_comment_listener.setModel(model);

		holder.l_comment_listener.setContext(mContext);
		holder.lMoreComments.setOnClickListener(holder.l_comment_listener);

		// A new Continue reading listener is created for each bind and gets this row's Continue
		// reading, comment and description views.
		ContinueReadingClickListener l_continue = new ContinueReadingClickListener(
				mContext);

		holder.lContinueReading.setOnClickListener(l_continue);

		holder.lComments.setOnClickListener(l_continue);

		l_continue.setmTextView(holder.lContinueReading);
		l_continue.setmCommentText(holder.lComments);
		l_continue.setmTaskDescription(holder.lTaskDescription);

		return converview;
	}

	/**
	 * Reads the model field rather than taking the entry as a parameter, so it must be called only
	 * after getView has set that field.
	 */
	private void setOnUserImageClickListener(ViewHolder pHolder) {

		UserImageClickListener lUserImage = new UserImageClickListener(
				mContext, options1);

		lUserImage.setmUserName(model.getmUserName());
		lUserImage.setmUserEmail(model.getmUserEmail());
		lUserImage.setmUserImage(model.getmUserProfilePic());
		pHolder.lUserImage.setOnClickListener(lUserImage);

	}

	/**
	 * Picks up-from-bottom when the position is past the last animated one and down-from-top
	 * otherwise, then records the position for the next call.
	 */
	private void loadAnimation(int p_position, View p_converview) {
		Animation l_anm = AnimationUtils.loadAnimation(mContext,
				(p_position > m_lastposition) ? R.anim.up_from_bottom
						: R.anim.down_from_top);
		p_converview.startAnimation(l_anm);
		m_lastposition = p_position;
	}

	/**
	 * Fields up to lBottomSeprator are looked up once at inflation; the attachment fields are
	 * replaced for each attachment built, so they hold only the last one created.
	 */
	class ViewHolder {
		public LinearLayout mLinearLayoutForImageFiles;
		public ProgressBar mProfilePicSpinner;
		public LayoutedTextView lTaskDescription, lComments;
		public TextView lTaskTitle;
		public TextView lUserName, lTime, lContinueReading, lProjectName,
				lNumberOfComments, lTaskDetailWhenComment;
		public TextView lMoreComments, lAssigneeName, lTaskType;
		 public  ImageView imageview,lUserImage,lEmail;
		public ProgressBar mSpinner;
		public TextView mNonImageFileName;
		public LinearLayout lCounterBackground, lAttachment_layout,
				mNonImageFiles;
		public HorizontalScrollView mHorizontalScroll;
		public ImageClickListenerForComments l_comment_listener;

		public RelativeLayout lcomment_part_layout;
		public View lSeprator,lBottomSeprator;
	}

}
