/*
 * Fills the rows of a comment list in a ListView: each row shows the commenter's name and picture,
 * the HTML comment text, the posting time, email and share markers, and the comment's attachments.
 * getView puts the comment for the position into mCommentModel and the row's ViewHolder into
 * holder, and the helper methods then work on those two shared fields, so they are valid only
 * while that getView call runs. Attachments are split by extension into image thumbnails, which
 * open a full-size viewer when tapped, and file-name rows, which start a download when tapped.
 */
package com.belririx.adapter;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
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

public class MeetingCommenstAdapter extends BaseAdapter implements Constants.GetTaskKeys {

    private LayoutInflater inflater = null;
    private List<GetCommentsModel> mUserDetailList;
    private Context mContext;
    private TextView mMoreComments;
    /**
     * Holder of the row currently being filled; every getView call replaces it, and all helpers
     * write into it.
     */
    private ViewHolder holder;
    /**
     * Comment being rendered by the current getView call; helpers read from it rather than taking
     * it as a parameter.
     */
    private GetCommentsModel mCommentModel;
    private DisplayImageOptions options1;
    private DisplayImageOptions options2;
    /**
     * Used only to cancel the notification with id 1 before a new file download starts.
     */
    private NotificationManager mNotificationManager = null;

    private ImageLoader mImageLoader;

    public MeetingCommenstAdapter(Context pContext,
                                  List<GetCommentsModel> pUserDetailList) {

        mContext = pContext;
        mUserDetailList = pUserDetailList;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageLoader = ImageLoader.getInstance();
        mNotificationManager = (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);
        initializeImageLoaderConfiguration();
    }

    /**
     * Builds the display options for the profile pictures and the
     * attachment thumbnails.
     */
    private void initializeImageLoaderConfiguration() {
        // options1 is for profile pictures, falling back to the default profile drawable; RGB_565
        // stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory.
        options1 = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_profile_image)
                .showImageOnFail(R.drawable.default_profile_image)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // options2 is for attachment thumbnails: a placeholder drawable on an empty path or a
        // failed load, exact scaling to the 120 by 120 frame, same cache settings.
        options2 = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.placeholder_image)
                .showImageOnFail(R.drawable.placeholder_image)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

    }

    public int getCount() {
        return mUserDetailList.size();
    }

    /**
     * Unlike getItemId, this returns the model itself, not the position.
     */
    public Object getItem(int position) {
        // This returns the comment at the position.
        return mUserDetailList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertview, ViewGroup parent) {
        View vi = convertview;

        // The model is read before the row is inflated or reused so the helpers below see the
        // comment for this position.
        mCommentModel = mUserDetailList.get(position);

        // A new row is inflated and its controls are looked up once, with the holder kept as the
        // view's tag; a recycled row gets its holder back from that tag.
        if (vi == null) {

            // reference to objects

            vi = inflater.inflate(
                    R.layout.first_row_of_comment_layout,
                    null);
            findViewById(vi);

            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        // Text and attachments are filled first, then the continue-reading listener is wired to
        // this row's views.
        setTextOnInputFields();

        setOnClickListenerForContinueReadingLongText();
        return vi;
    }

    private void setTextOnInputFields() {
        // Capitalises the first letter of each word for the name.
        holder.lOUserName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        holder.lOUserName.setText(mCommentModel.getmUserName());
        // Both branches render the comment detail as HTML into the expandable text view.
        if (mCommentModel.ismIsDeleted()) {
            String l_string = mCommentModel.getmCommentDetail();
            holder.lOUserComment.setText(Html.fromHtml(l_string));
        } else {
            holder.lOUserComment.setText(Html.fromHtml(mCommentModel
                    .getmCommentDetail()));
        }
        /* check if the String length is greater then 100 */
        if (mCommentModel.getmCommentDetail().length() > 100) {
            holder.lContinueReading.setVisibility(View.VISIBLE);
        } else {
            holder.lContinueReading.setVisibility(View.GONE);
        }

        holder.lODateAndTime.setText(mCommentModel
                .getmPostedTime());

        // The mail marker shows only when the comment has a non-null, non-empty via-email value.
        if (mCommentModel.getmViaEmail() != null
                && !mCommentModel.getmViaEmail().equals("")) {
            holder.lOEmailIcon.setVisibility(View.VISIBLE);
            holder.lOEmailIcon.setImageResource(R.drawable.mail);
        } else {
            holder.lOEmailIcon.setVisibility(View.GONE);
        }
        if (mCommentModel.isShared()) {
            holder.lShareComment.setVisibility(View.VISIBLE);
        } else {
            holder.lShareComment.setVisibility(View.GONE);
        }

        String l_comments_user_profile_pic = mCommentModel.getmUserImage();
        // The stored picture path is relative, so the server base address is prepended before
        // loading.
        l_comments_user_profile_pic = "http://app.teamhub.example/" + l_comments_user_profile_pic;

        Util.loadImageBitmapVisibleImage(mContext, l_comments_user_profile_pic,
                holder.lOUserImage, options1);
        List<CommentsFileAttachment> l_image_path_list = mCommentModel
                .getmAttachmentUrl();

        // A recycled row still holds the previous comment's attachment views, so both containers
        // are emptied first; without this, attachments would pile up across rows.
        holder.lOUserattachment.removeAllViews();

        holder.mNonImageFiles.removeAllViews();
        // A null list hides the image strip, the file list and the scroll view; an empty list
        // leaves them visible but with no children.
        if (l_image_path_list == null) {
            holder.lOUserattachment.setVisibility(View.GONE);
            holder.mNonImageFiles.setVisibility(View.GONE);
            holder.mHorizontal.setVisibility(View.GONE);
        } else {
            holder.lOUserattachment.setVisibility(View.VISIBLE);
            holder.mNonImageFiles.setVisibility(View.VISIBLE);
            holder.mHorizontal.setVisibility(View.VISIBLE);

        }
        if (l_image_path_list != null) {
            for (CommentsFileAttachment l_attachment_properties :
                    l_image_path_list) {
                String l_image_path = l_attachment_properties.getmFilePath();
                String l_image_fullSize = l_attachment_properties.getmFileFullSize();
                String l_extension = l_attachment_properties.getmFileExtension();
                String l_originalName = l_attachment_properties.getmFileOriginalName();

                // Entries with a null or empty path are skipped entirely and do not mark the
                // comment as processed.
                if (l_image_path != null && !l_image_path.equals("")) {

                    // An extension found in Util.formatOfAttachedFile gets a thumbnail; any other
                    // extension gets a clickable file-name row.
                    if (Util.formatOfAttachedFile.contains(l_extension)) {
                        setImageAttachmentsOnInputField(l_image_path,
                                l_originalName,
                                l_image_fullSize);
                    } else {
                        setNonImageAttachmentOnInputField(l_image_fullSize,
                                l_originalName);
                    }

                    // Marks the comment once at least one attachment with a path has been added.
                    mCommentModel.setProcessed(true);
                }
            }
        }
    }

    /**
     * Builds one clickable file-name row; the download URL is made from the full-size path, and
     * the original name is passed on for the downloaded file.
     */
    private void setNonImageAttachmentOnInputField(final String p_imagefullpath, final String p_originalname) {
        int icon = R.drawable.attach_file;
        final String l_filePath = "http://app.teamhub.example/" + p_imagefullpath;

        holder.mNonImageFileName = new TextView(mContext);
        holder.mNonImageFileName.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears any notification with id 1 before a new download is started.
                mNotificationManager.cancel(1);
                // Starts the download task with the original file name and context, handing it the
                // full URL.
                new DownloadingFileFromServer(p_originalname, mContext).execute(l_filePath);
            }
        }));
        holder.mNonImageFileName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The file name is rendered as HTML, with the attachment icon drawn to its left.
        holder.mNonImageFileName.setText(Html.fromHtml(p_originalname));
        holder.mNonImageFileName.setPadding(0, 0, 2, 0);
        holder.mNonImageFileName.setTextColor(Color.parseColor("#a1a1a1"));
        holder.mNonImageFileName.setTextSize(12);
        holder.mNonImageFileName.setCompoundDrawablePadding(4);

        holder.mNonImageFileName.setCompoundDrawablesWithIntrinsicBounds(icon,
                0, 0, 0);

        holder.mNonImageFileName.setGravity(Gravity.LEFT);
        // Appended to the file list; the holder field is overwritten per attachment, so it only
        // refers to the last row added.
        holder.mNonImageFiles.addView(holder.mNonImageFileName);
    }

    /**
     * Builds one thumbnail: a 120 by 120 pixel frame with 5 pixel left and right margins, holding
     * a small spinner and the image, added to the horizontal attachment strip.
     */
    private void setImageAttachmentsOnInputField(String p_imagepath, final String p_originalname,
                                                 String p_imagefullsize) {
        String l_image_url = "http://app.teamhub.example/" + p_imagepath;
        final String l_full_size_url = "http://app.teamhub.example/" + p_imagefullsize;

        holder.mLinearLayoutForImageFiles = new LinearLayout(mContext);
        LinearLayout.LayoutParams l_image_paramas = new LinearLayout.LayoutParams(120,
                120);
        l_image_paramas.setMargins(5, 0, 5, 0);
        holder.mLinearLayoutForImageFiles.setLayoutParams(l_image_paramas);
        holder.mLinearLayoutForImageFiles.setGravity(Gravity.CENTER);
        holder.mLinearLayoutForImageFiles.setBackgroundResource(R.drawable.image_bg);

        holder.lOAttachment = new ImageView(mContext);

        // The tag carries the full-size URL so the click handler can read it back from the clicked
        // view.
        holder.lOAttachment.setTag(l_full_size_url);
        holder.lOAttachment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i("PATH", "" + v.getTag());
                // The viewer is opened only when a tag is present, with the full URL under
                // "fullPath" and the original name under "originalName".
                if (v.getTag() != null) {

                    Intent l_intent = new Intent(mContext, ShowFullImageView.class);
                    l_intent.putExtra("fullPath", "" + v.getTag());
                    l_intent.putExtra("originalName", p_originalname);
                    mContext.startActivity(l_intent);
                }
            }
        });

        // A small spinner sits in the frame while the thumbnail loads; it is handed to the loader
        // together with the image view.
        holder.lOSpinner = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        params.gravity = Gravity.CENTER;
        holder.lOSpinner.setLayoutParams(params);
        Util.loadImageBitmapFromString(mContext, l_image_url,
                holder.lOAttachment, holder.lOSpinner, options2);

        // The spinner is added before the image, so it comes first in the frame.
        holder.mLinearLayoutForImageFiles.addView(holder.lOSpinner);
        holder.mLinearLayoutForImageFiles.addView(holder.lOAttachment);

        holder.lOUserattachment.addView(holder.mLinearLayoutForImageFiles);

    }


    /**
     * A new listener is made on every bind and attached to both the continue-reading link and the
     * comment text, so tapping either triggers it; it is then given this row's link and comment
     * views to work on.
     */
    private void setOnClickListenerForContinueReadingLongText() {
        ContinueReadingClickListener l_continue = new ContinueReadingClickListener(mContext);
        holder.lContinueReading.setOnClickListener(l_continue);

        holder.lOUserComment.setOnClickListener(l_continue);

        l_continue.setmTextView(holder.lContinueReading);
        l_continue.setmCommentText(holder.lOUserComment);

        l_continue.setmTaskDescription(holder.lOUserComment);
    }

    /**
     * Creates a fresh holder in the shared field and looks up every control of a newly inflated
     * row once.
     */
    private void findViewById(View p_convertview) {
        holder = new ViewHolder();
        holder.lShareComment = (ImageView) p_convertview
                .findViewById(R.id.share_imageview);
        holder.lCommentArea = (LinearLayout) p_convertview
                .findViewById(R.id.commentarea_relativelayout);
        holder.lOUserImage = (ImageView) p_convertview
                .findViewById(R.id.posted_user_imageview);
        holder.lOUserName = (TextView) p_convertview
                .findViewById(R.id.posted_comment_user_name_textview);
        holder.lOUserComment = (ExpandableTextView) p_convertview
                .findViewById(R.id.posted_comment_textview);
        holder.lODateAndTime = (TextView) p_convertview
                .findViewById(R.id.date_and_time_of_comment_textview);
        holder.lOEmailIcon = (ImageView) p_convertview
                .findViewById(R.id.email_icon_imageview);
        holder.lOUserattachment = (LinearLayout) p_convertview
                .findViewById(R.id.comment_attachment_linear_layout);
        holder.mNonImageFiles = (LinearLayout) p_convertview.findViewById(R.id.non_image_files_for_comments);
        holder.mSpinner = (ProgressBar) p_convertview.findViewById(R.id.progress_bar_profile_pic);
        holder.mHorizontal = (HorizontalScrollView) p_convertview.findViewById(R.id.comment_attachmentment_horizontal_layout);
        holder.lContinueReading = (TextView) p_convertview.findViewById(R.id.showcommentscreen_textview);
    }

    /**
     * Inner holder for one comment row; the attachment fields (frame, image, spinner, file name)
     * are reassigned for each attachment, so they point to the last one built.
     */
    class ViewHolder {
        private LinearLayout lCommentArea;

        private ImageView lOUserImage;

        private TextView lOUserName;

        private ExpandableTextView lOUserComment;

        private TextView lODateAndTime;

        private ImageView lOEmailIcon;

        private LinearLayout lOUserattachment;

        private ImageView lOAttachment;

        private ProgressBar lOSpinner;

        public ImageView lShareComment;

        public LinearLayout mNonImageFiles;

        public TextView mNonImageFileName;

        public ProgressBar mSpinner;

        private HorizontalScrollView mHorizontal;

        private LinearLayout mLinearLayoutForImageFiles;

        public TextView lContinueReading;
    }

}
