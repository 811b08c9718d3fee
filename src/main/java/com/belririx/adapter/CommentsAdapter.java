/*
 * Binds a list of comment models to recycled row views. getView picks the model at the position,
 * inflates or reuses a row and its holder, fills in the text, icons, profile picture and
 * attachments, and then attaches the location and long-press listeners. The row being bound is
 * shared through the fields mCommentModel and holder. Every helper that reads them depends on
 * getView having set both for the same row first. Attachments are rebuilt on each bind: image
 * types become thumbnails that open a full view when tapped, and other files become text rows that
 * either open a URL or start a download.
 */
package com.belririx.adapter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.activities.ShowFullImageView;
import com.belririx.library.util.Constants;
import com.belririx.listener.ClickListenerToShowLocation;
import com.belririx.listener.ClickListenerToShowLocationAddress;
import com.belririx.listener.CommentClickListener;
import com.belririx.listener.ContinueReadingClickListener;
import com.belririx.model.CommentsFileAttachment;
import com.belririx.model.GetCommentsModel;
import com.belririx.util.DownloadingFileFromServer;
import com.belririx.util.ExpandableTextView;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class CommentsAdapter extends BaseAdapter implements Constants.GetTaskKeys
{

	/**
	 * Backing list, also handed to CommentClickListener so that long-press handling works on this
	 * same list instance.
	 */
	private List<GetCommentsModel> mUserDetailList;
	/**
	 * Holder of the row currently being bound. findViewById creates it for a new row, or getView
	 * reads it from the tag of a recycled row, and every set... helper then reads it.
	 */
	private ViewHolder holder;
	private Context mContext;
	/**
	 * Each adapter keeps its own inflater, from its own context.
	 */
	private LayoutInflater inflater = null;
	private TextView mMoreComments;
	private long m_taskid;
	private long m_userid;
	private ImageLoader mImageLoader;

	private DisplayImageOptions options1;
	private DisplayImageOptions options2;
	private NotificationManager mNotificationManager = null;
	/**
	 * Model of the row currently being bound, set at the top of getView; setTextOnInputFields
	 * marks it processed once it adds an attachment.
	 */
	private GetCommentsModel mCommentModel;

	
	public CommentsAdapter(Context pContext, List<GetCommentsModel> pUserDetailList, long p_taskid, long p_userId)
	{
		this.mContext = pContext;
		this.m_taskid = p_taskid;
		this.m_userid = p_userId;
		this.mUserDetailList = pUserDetailList;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = ImageLoader.getInstance();
		// Used only to cancel a posted notification before a file download starts.
		mNotificationManager = (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);
		initializeImageLoaderConfiguration();
	}

	/**
	 * options1 serves profile pictures and falls back to the default profile image on an empty or
	 * failed URL. options2 serves attachment thumbnails, scaled EXACTLY, with a placeholder
	 * fallback. Both decode as RGB_565, honour EXIF orientation and cache in memory and on disc.
	 */
	private void initializeImageLoaderConfiguration()
	{
		options1 = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_profile_image)
				.showImageOnFail(R.drawable.default_profile_image).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
		
		
		
		options2 = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.placeholder_image)
				.showImageOnFail(R.drawable.placeholder_image).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getCount()
	{
		return mUserDetailList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mUserDetailList;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		View convertview = convertView;

		// Must be assigned before any helper runs, because the helpers read mCommentModel instead
		// of taking the model as a parameter.
		mCommentModel = mUserDetailList.get(position);

		// A new row is inflated without a parent, its holder is built, and the holder is stored as
		// the tag so that later recycling skips the view lookups.
		if (convertview == null)
		{
			/************ Set Layout using layout-xml ***************/
			convertview = inflater.inflate(R.layout.first_row_of_comment_layout, null);
			/************ Initializing views ***************/
			findViewById(convertview);

			convertview.setTag(holder);
		}
		else
		{
			// A recycled row still shows the previous comment's content, so every setter below
			// must overwrite each view state it touches.
			holder = (ViewHolder) convertview.getTag();
		}

		/************ Set values on text fields ***************/
		setTextOnInputFields();

		/************ Layout listener ***************/

		setOnLayoutListenerForShwoingReadRespond();

		
		
		/************ Long CLick listener ***************/
		setOnClickListenerForLongPressOnCommentText(position);
		
		/************ Location Listener ***************/
		setOnLongClickListenerForLocation();
		
		/************ Location Address Listener ***************/
		setOnClickListenerForLocationAddress();
		

		return convertview;
	}

	private void setOnLongClickListenerForLocation()
	{
		double l_lat = mCommentModel.getmLatitude();
		double l_lon = mCommentModel.getmLongitude();
		ClickListenerToShowLocation l_location = new ClickListenerToShowLocation(mContext, l_lat,l_lon);
		holder.lLocationIcon.setOnLongClickListener(l_location);
		
	}
	
	private void setOnClickListenerForLocationAddress()
	{
		String l_address = mCommentModel.getmLocationAddress();
		if (l_address == null)
			l_address = "";
		
		ClickListenerToShowLocationAddress l_location = new ClickListenerToShowLocationAddress(mContext,l_address);
		holder.lLocationIcon.setOnClickListener(l_location);
		
		
	}

	private void setTextOnInputFields()
	{
		holder.lOUserName.setText(mCommentModel.getmUserName());

		// Both branches render the detail as HTML, and both show empty text when it is null.
		if (mCommentModel.ismIsDeleted())
		{
			String l_string = mCommentModel.getmCommentDetail();
			if (l_string != null)
				holder.lOUserComment.setText(Html.fromHtml(l_string));
			else
				holder.lOUserComment.setText("");
		}
		else
		{
			if (mCommentModel.getmCommentDetail() != null)
				holder.lOUserComment.setText(Html.fromHtml(mCommentModel.getmCommentDetail()));
			else
				holder.lOUserComment.setText("");
		}

		// The location icon shows only when both coordinates are nonzero; for example (0.0, 12.5)
		// hides it.
		if (mCommentModel.getmLatitude() != 0 && mCommentModel.getmLongitude() != 0)
			holder.lLocationIcon.setVisibility(View.VISIBLE);
		else
			holder.lLocationIcon.setVisibility(View.GONE);

		if (mCommentModel.getmPostedTime() != null)
			holder.lODateAndTime.setText(Html.fromHtml(mCommentModel.getmPostedTime()));
		else
			holder.lODateAndTime.setText("");

		// The email icon appears only for a non-null, non-empty via-email value.
		if ((mCommentModel.getmViaEmail() != null) && (!mCommentModel.getmViaEmail().equals("")))
		{
			holder.lOEmailIcon.setVisibility(View.VISIBLE);
			holder.lOEmailIcon.setImageResource(R.drawable.mail);
		}
		else
			holder.lOEmailIcon.setVisibility(View.GONE);

		if (mCommentModel.isShared())
			holder.lShareComment.setVisibility(View.VISIBLE);
		else
			holder.lShareComment.setVisibility(View.GONE);

		/*************
		 * Build the profile picture URL and load it into the imageview
		 *************/
		String l_comments_user_profile_pic = mCommentModel.getmUserImage();
		// The stored relative image path is joined to a fixed host prefix to form the URL passed
		// to the loader.
		l_comments_user_profile_pic = "http://host.example/" + l_comments_user_profile_pic;
		Util.loadImageBitmapVisibleImage(mContext, l_comments_user_profile_pic, holder.lOUserImage, options1);
		/*************
		 * Add each attachment to the image or file layout depending on its extension
		 *************/
		List<CommentsFileAttachment> l_image_path_list = mCommentModel.getmAttachmentUrl();

		// Both containers are cleared first because a recycled row still holds the previous
		// comment's attachment views; without this step, thumbnails would pile up across binds.
		holder.lOUserattachment.removeAllViews();
		holder.mNonImageFiles.removeAllViews();
		// A null list hides all three containers. An empty, non-null list leaves them visible but
		// empty.
		if (l_image_path_list == null)
		{
			holder.lOUserattachment.setVisibility(View.GONE);
			holder.mNonImageFiles.setVisibility(View.GONE);
			holder.mHorizontal.setVisibility(View.GONE);
		}
		else
		{
			holder.lOUserattachment.setVisibility(View.VISIBLE);
			holder.mNonImageFiles.setVisibility(View.VISIBLE);
			holder.mHorizontal.setVisibility(View.VISIBLE);
		}
		if (l_image_path_list != null)
		{
			for (CommentsFileAttachment l_attachment_properties : l_image_path_list)
			{
				String l_originalName = l_attachment_properties.getmFileOriginalName();
				String l_image_path = l_attachment_properties.getmFilePath();
				String l_downloaded_path = l_attachment_properties.getmFileFullSize();
				String l_extension = l_attachment_properties.getmFileExtension();
				int l_vendortype = l_attachment_properties.getmExternalVendorType();
				// Attachments with a null or empty path are skipped entirely and do not mark the
				// model processed.
				if (l_image_path != null && !l_image_path.equals(""))
				{
					// The extension decides the layout: if it is in Util.formatOfAttachedFile, the
					// attachment becomes a thumbnail; otherwise it becomes a file-name row.
					if (Util.formatOfAttachedFile.contains(l_extension))
						setImageAttachmentsOnInputField(l_image_path, l_originalName, l_downloaded_path,l_vendortype);
					else
						setNonImageAttachmentOnInputField(l_downloaded_path, l_originalName,l_vendortype);
					mCommentModel.setProcessed(true);
				}
			}
		}
	}

	/**
	 * Creates a new TextView on each call, so holder.mNonImageFileName only ever points at the
	 * last one. The click listener captures the final parameters rather than the holder field, so
	 * each row keeps its own file.
	 */
	private void setNonImageAttachmentOnInputField(final String p_imagefullpath, final String p_originalname, final int l_vendortype)
	{
		int icon = R.drawable.attach_file;
		// The download URL uses the full-size path with the host prefix, while vendor type 1 below
		// uses the raw path unprefixed.
		final String l_filePath = "http://host.example/" + p_imagefullpath;
		

		holder.mNonImageFileName = new TextView(mContext);
		holder.mNonImageFileName.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Files from an external vendor are opened by URL instead of being downloaded
				if (l_vendortype == 1)
				{
					// The stored path is parsed directly as the URI to view, without the host
					// prefix.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( p_imagefullpath));
					mContext.startActivity(intent);
				}
				else
				{
					// Clears any notification posted under id 1 before a new download task starts
					// for the prefixed URL, saved under the original name.
					mNotificationManager.cancel(1);
					new DownloadingFileFromServer(p_originalname, mContext).execute(l_filePath);
				}
				
			}
		});
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		holder.mNonImageFileName.setLayoutParams(params1);
		holder.mNonImageFileName.setText(Html.fromHtml(p_originalname));
		holder.mNonImageFileName.setPadding(0, 0, 2, 0);
		holder.mNonImageFileName.setTextColor(mContext.getResources().getColor(R.color.taskdetails_grey));
		holder.mNonImageFileName.setTextSize(12);
		holder.mNonImageFileName.setCompoundDrawablePadding(4);
		holder.mNonImageFileName.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		holder.mNonImageFileName.setGravity(Gravity.LEFT);
		holder.mNonImageFiles.addView(holder.mNonImageFileName);
	}

	/**
	 * Builds each thumbnail in code: a 120 by 120 pixel frame with 5 pixel side margins holding a
	 * spinner and an image. The holder fields are overwritten per attachment, so only the last one
	 * stays referenced.
	 */
	private void setImageAttachmentsOnInputField(String p_imagepath, final String p_originalname, final String p_imagefullsize, final int l_vendortype)
	{
		String l_image_url = "http://host.example/" + p_imagepath;

		holder.mLinearLayoutForImageFiles = new LinearLayout(mContext);
		LinearLayout.LayoutParams l_image_paramas = new LinearLayout.LayoutParams(120, 120);
		l_image_paramas.setMargins(5, 0, 5, 0);
		holder.mLinearLayoutForImageFiles.setLayoutParams(l_image_paramas);
		holder.mLinearLayoutForImageFiles.setGravity(Gravity.CENTER);
		holder.mLinearLayoutForImageFiles.setBackgroundResource(R.drawable.image_bg);

		holder.lOAttachment = new ImageView(mContext);
		// The tag holds the prefixed thumbnail URL and is read back on click. The full-image
		// screen therefore receives that URL as fullPath and the unprefixed full-size path as
		// FileUrl.
		holder.lOAttachment.setTag(l_image_url);
		holder.lOAttachment.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Log.i("PATH", "" + v.getTag());
				if (v.getTag() != null)
				{
					Intent i1 = new Intent(mContext, ShowFullImageView.class);
					i1.putExtra("fullPath", "" + v.getTag());
					i1.putExtra("FileUrl", p_imagefullsize);
					i1.putExtra("originalName", p_originalname);
					i1.putExtra("external_vendor", l_vendortype);
					mContext.startActivity(i1);
				}
			}
		});
		// A small spinner is given to the Util loader together with the image and is added to the
		// frame before it.
		holder.lOSpinner = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		holder.lOSpinner.setLayoutParams(params);
		

		Util.loadImageBitmapFromString(mContext, l_image_url, holder.lOAttachment, holder.lOSpinner, options2);
		holder.mLinearLayoutForImageFiles.addView(holder.lOSpinner);
		holder.mLinearLayoutForImageFiles.addView(holder.lOAttachment);
		holder.lOUserattachment.addView(holder.mLinearLayoutForImageFiles);
	}

	private void setOnClickListenerForContinueReadingLongText()
	{
		ContinueReadingClickListener l_continue = new ContinueReadingClickListener(mContext);
		holder.lContinueReading.setOnClickListener(l_continue);
		holder.lOUserComment.setOnClickListener(l_continue);
		l_continue.setmTextView(holder.lContinueReading);
	}

	/**
	 * One listener instance gets the task and user ids, the comment's ids, the deleted flag, the
	 * model, the position, the list and the holder views. It serves long presses on both the
	 * comment area and the comment text.
	 */
	private void setOnClickListenerForLongPressOnCommentText(int position)
	{
		CommentClickListener l_long_click = new CommentClickListener();
		l_long_click.setFieldsForLongPress(mContext, m_taskid, m_userid, mCommentModel.getmCommentId(), mCommentModel.getmCommentUserid(), holder.lCommentArea,
				mCommentModel.ismIsDeleted(), mCommentModel, holder.lOUserComment, position, mUserDetailList);
		holder.lCommentArea.setOnLongClickListener(l_long_click);
		holder.lOUserComment.setOnLongClickListener(l_long_click);
		
	}

	private void setOnLayoutListenerForShwoingReadRespond()
	{
		
		
	}
	

	/**
	 * Assigns a fresh holder to the field, so getView must call this before setTag(holder) for a
	 * new row.
	 */
	private void findViewById(View p_convertview)
	{
		holder = new ViewHolder();
		holder.lLocationIcon = (LinearLayout) p_convertview.findViewById(R.id.location_linearlayout);
		holder.lShareComment = (ImageView) p_convertview.findViewById(R.id.share_imageview);
		holder.lCommentArea = (LinearLayout) p_convertview.findViewById(R.id.commentarea_relativelayout);
		holder.lOUserImage = (ImageView) p_convertview.findViewById(R.id.posted_user_imageview);
		holder.lOUserName = (TextView) p_convertview.findViewById(R.id.posted_comment_user_name_textview);
		holder.lOUserComment = (ExpandableTextView) p_convertview.findViewById(R.id.posted_comment_textview);
		holder.lODateAndTime = (TextView) p_convertview.findViewById(R.id.date_and_time_of_comment_textview);
		holder.lOEmailIcon = (ImageView) p_convertview.findViewById(R.id.email_icon_imageview);
		holder.lOUserattachment = (LinearLayout) p_convertview.findViewById(R.id.comment_attachment_linear_layout);
		holder.mNonImageFiles = (LinearLayout) p_convertview.findViewById(R.id.non_image_files_for_comments);
		holder.mSpinner = (ProgressBar) p_convertview.findViewById(R.id.progress_bar_profile_pic);
		holder.mHorizontal = (HorizontalScrollView) p_convertview.findViewById(R.id.comment_attachmentment_horizontal_layout);
		
		holder.lContinueReading = (TextView) p_convertview.findViewById(R.id.showcommentscreen_textview);
		

	}

	

	/**
	 * Holds the lookups from the inflated layout plus per-bind references to the most recently
	 * created attachment views.
	 */
	class ViewHolder
	{
		private LinearLayout lCommentArea;
		public LinearLayout lLocationIcon;
		public ImageView lShareComment;
		private ImageView lOUserImage;
		private TextView lOUserName;
		private ExpandableTextView lOUserComment;
		private TextView lODateAndTime;
		
		private ImageView lOEmailIcon;
		private LinearLayout lOUserattachment;
		public LinearLayout mNonImageFiles;
		public ProgressBar mSpinner;
		private ProgressBar lOSpinner;
		public TextView lContinueReading;
		public TextView mNonImageFileName;
		private HorizontalScrollView mHorizontal;
		private LinearLayout mLinearLayoutForImageFiles;
		private ImageView lOAttachment;

	}

	

	
}
