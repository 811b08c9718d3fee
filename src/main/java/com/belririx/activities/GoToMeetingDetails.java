/*
 * Shows one meeting's details from a map passed in the launching intent under 'meeting_details':
 * title, description, dates, creator picture and attachments. onCreate inflates the layout, looks
 * up the views and builds the image loader options before any image is loaded, because every later
 * step uses them. setAttachments turns each attachment map into a TaskDetailsFileAttachment. For
 * image extensions it adds a tappable 120×120 thumbnail that opens the full picture; other files
 * get a text row that downloads the file when tapped.
 */
package com.belririx.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belririx.library.util.Constants;
import com.belririx.model.TaskDetailsFileAttachment;
import com.belririx.util.DownloadingFileFromServer;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoToMeetingDetails extends BaseActivityForCruun implements
		Constants.GetTaskKeys {

	private ImageView mCreatorImage;
	private TextView mMeetingTitle, mMeetingCreatedDate, mMeetingDescription;
	private LinearLayout mAttachmentHighlightedLayout, mImageFileAttachment,
			mLinearLayoutForImageFiles, mNonImageFileAttachment,
			mReadMoreLayout;
	private TextView mNonImageFileName;
	/**
	 * Created lazily on the first attachment and never cleared, so each setAttachments call adds
	 * to earlier entries.
	 */
	private ArrayList<TaskDetailsFileAttachment> mAttachmentUrl;
	private ProgressBar mSpinner;
	private DisplayImageOptions mOptions;
	/**
	 * Overwritten for each image attachment, so it holds only the latest view; every view stays in
	 * the layout.
	 */
	private ImageView imageview;
	private LinearLayout mCancel;

	private Button mFinalizeMeeting;
	private NotificationManager mNotificationManager;

	/**
	 * onCreate method
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gotomeetingdetails);
		// Used by file rows to cancel notification id 1 before a download starts.
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Must follow setContentView, because the lookups search the inflated layout.
		findViewById();

		// Has to run before the creator image is loaded, since that call passes mOptions.
		initializeUniversalImageLoader();

		Bundle b = getIntent().getExtras();
		if (b != null) {
			// The extra is expected to be a Map keyed by strings; any other type throws
			// ClassCastException here.
			Map<String, Object> l_map = (Map<String, Object>) b
					.get("meeting_details");
			if (l_map != null) {

				String l_title = (String) l_map.get("Title");

				mMeetingTitle.setText(l_title);

				String l_description = (String) l_map.get("Description");

				mMeetingDescription.setText(l_description);

				String l_createdDate = (String) l_map.get("Dates");

				mMeetingCreatedDate.setText(l_createdDate);

				String l_userImageUrl = (String) l_map.get("CreatorDetails");
				// The creator picture is requested only for a non-empty URL.
				if (l_userImageUrl != null && !l_userImageUrl.equals("")) {
					Util.loadImageBitmapVisibleImage(GoToMeetingDetails.this,
							l_userImageUrl, mCreatorImage, mOptions);

				}
				// Attachments are optional. Without this key, no attachment views are built or
				// hidden.
				List l_attachmentList = (List) l_map.get("meeting_attachments");
				if (l_attachmentList != null) {
					setAttachments(l_attachmentList);
				}

			}
		}

	}

	/**
	 * Method for setting attachments
	 */
	private void setAttachments(List p_attachmentList) {

		for (int i = 0; i < p_attachmentList.size(); i++) {
			Map l_attachment_map = (Map) p_attachmentList.get(i);
			TaskDetailsFileAttachment l_file_attachment = new TaskDetailsFileAttachment();
			l_file_attachment.setProperties(l_attachment_map);
			if (mAttachmentUrl == null) {
				mAttachmentUrl = new ArrayList<TaskDetailsFileAttachment>();
			}
			mAttachmentUrl
					.add((TaskDetailsFileAttachment) l_file_attachment);
		}

		// Hides both containers only when no attachments were given, because an empty list never
		// creates mAttachmentUrl.
		if (mAttachmentUrl == null || mAttachmentUrl.size() <= 0) {

			mNonImageFileAttachment.setVisibility(View.GONE);
			mImageFileAttachment.setVisibility(View.GONE);

		}
		if (mAttachmentUrl != null) {
			for (TaskDetailsFileAttachment l_attachment_properties : mAttachmentUrl) {
				String l_image_path = l_attachment_properties
						.getmFileSmallSize();
				final String l_image_fullSize = l_attachment_properties
						.getmFileFullSize();
				String l_extension = l_attachment_properties.getmFileExtension();
				final String l_originalName = l_attachment_properties
						.getmFileOriginalName();

				// Attachments with no small-size path are skipped entirely, including non-image
				// files.
				if (l_image_path != null && !l_image_path.equals("")) {

					// An extension listed in Util.formatOfAttachedFile gets a thumbnail; any other
					// becomes a download row. Relative paths are prefixed with the host in both
					// cases.
					if (Util.formatOfAttachedFile.contains(l_extension)) {
						l_image_path = "http://app.taskboard.example/"
								+ l_image_path;

						final String l_fullImagePath = "http://app.taskboard.example/"
								+ l_image_fullSize;
						mLinearLayoutForImageFiles = new LinearLayout(this);
						LinearLayout.LayoutParams l_image_paramas = new LinearLayout.LayoutParams(120,
								120);
						l_image_paramas.setMargins(5, 0, 5, 0);
						mLinearLayoutForImageFiles
								.setLayoutParams(l_image_paramas);
						mLinearLayoutForImageFiles.setGravity(Gravity.CENTER);
						mLinearLayoutForImageFiles
								.setBackgroundResource(R.drawable.image_bg);

						imageview = new ImageView(this);
						// The full-size URL is kept on the view's tag, so the click handler reads
						// it from the clicked view rather than from the overwritten field.
						imageview.setTag(l_fullImagePath);

						imageview.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Log.i("PATH", "" + v.getTag());

								if (v.getTag() != null) {
									Intent i = new Intent(
											GoToMeetingDetails.this,
											ShowFullImageView.class);
									i.putExtra("fullPath", "" + v.getTag());

									i.putExtra("originalName", l_originalName);
									startActivity(i);

								}
							}
						});

						// The spinner goes to the loader along with the image view, and it sits
						// before the image in the frame.
						mSpinner = new ProgressBar(this, null,
								android.R.attr.progressBarStyleSmall);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						params.gravity = Gravity.CENTER;

						mSpinner.setLayoutParams(params);
						Util.loadImageBitmapFromString(GoToMeetingDetails.this,
								l_image_path, imageview, mSpinner, mOptions);

						mLinearLayoutForImageFiles.addView(mSpinner);
						mLinearLayoutForImageFiles.addView(imageview);
						mImageFileAttachment
								.addView(mLinearLayoutForImageFiles);

					} else {
						final int icon = R.drawable.attach_file;
						final String l_filePath = "http://app.taskboard.example/"
								+ l_image_fullSize;
						mNonImageFileName = new TextView(GoToMeetingDetails.this);
						mNonImageFileName.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								mNotificationManager.cancel(1);

								// Each row captures its own name and full URL as final locals, so
								// a tap downloads the matching file.
								new DownloadingFileFromServer(
										l_originalName,GoToMeetingDetails.this)
										.execute(l_filePath);
							}
						});

						mNonImageFileName
								.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
						mNonImageFileName.setText(Html.fromHtml(l_originalName));
						mNonImageFileName.setTextSize(12);

						mNonImageFileName.setPadding(0, 0, 2, 0);
						// Places the attach icon to the left of the file name.
						mNonImageFileName.setCompoundDrawablesWithIntrinsicBounds(
								icon, 0, 0, 0);

						mNonImageFileName.setCompoundDrawablePadding(1);
						mNonImageFileName.setGravity(Gravity.LEFT);
						mNonImageFileAttachment.addView(mNonImageFileName);

					}

				}
			}
		}
	}

	/**
	 * Method for initializeUniversalImageLoader
	 */
	private void initializeUniversalImageLoader() {
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_profile_image)
				.showImageForEmptyUri(R.drawable.default_profile_image)
				.showImageOnFail(R.drawable.default_profile_image)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	/**
	 * Method for findViewById
	 */
	private void findViewById() {

		// A no-argument overload; each lookup calls the Activity's findViewById(int).
		mCreatorImage = (ImageView) findViewById(R.id.userImage_imageview);
		mMeetingTitle = (TextView) findViewById(R.id.meetingtitle_textview);
		mMeetingCreatedDate = (TextView) findViewById(R.id.createddate_textview);
		mMeetingDescription = (TextView) findViewById(R.id.meeting_description);
		mReadMoreLayout = (LinearLayout) findViewById(R.id.readmore_linearlayout);
		mAttachmentHighlightedLayout = (LinearLayout) findViewById(R.id.attachmenthighlighted_linearlayout);

		mImageFileAttachment = (LinearLayout) findViewById(R.id.attachmentLayout);

		mNonImageFileAttachment = (LinearLayout) findViewById(R.id.non_image_files);
	}

}
