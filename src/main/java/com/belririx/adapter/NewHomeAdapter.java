/*
 * Binds a feed of tasks to an expandable list, where each task is one group row and up to three of
 * its latest comments are child rows. The activity supplies the task list, and its actions
 * (marking a task done, asking for a passkey, routing results) are called back through it. Group
 * rows reuse a holder stored in the view tag. Child rows are inflated fresh on each call.
 * findViewByIdForMiddleLayout must run before the comment-binding and location helpers, because
 * they all work on the same adapter fields, and those fields hold only the child row bound most
 * recently.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.activities.ActivityFeed;
import com.belririx.activities.R;
import com.belririx.activities.ShowFullImageView;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.listener.ClickListenerForReadRespondeHome;
import com.belririx.listener.ClickListenerToShowLocation;
import com.belririx.listener.ClickListenerToShowLocationAddress;
import com.belririx.listener.PopUpListenerFromHome;
import com.belririx.listener.TaskDetailsListener;
import com.belririx.listener.UserImageClickListener;
import com.belririx.model.FileAttachementModel;
import com.belririx.model.HomeCommentsModel;
import com.belririx.model.NewHomeModel;
import com.belririx.util.CircularImageView;
import com.belririx.util.DownloadingFileFromServer;
import com.belririx.util.ExpandableTextView;
import com.belririx.util.TextViewArial;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Groups are tasks and children are comment rows. Ids are plain positions, so they stay stable
 * only while the list order does not change.
 */
public class NewHomeAdapter extends BaseExpandableListAdapter implements Constants.GetTaskKeys
{
    private Context mContext;
    private List<NewHomeModel> mHomeDataList = null;
    /**
     * Keyed by task model, and read only by getChild. getChildView instead takes comments from
     * each task's own detail list.
     */
    private HashMap<NewHomeModel, List<HomeCommentsModel>> mCommentData = null;
    /**
     * Holds the due-date check of the group bound most recently. It is overwritten on every
     * getGroupView call.
     */
    private String lDueDateResult = null;
    /**
     * Options for profile pictures, built once in the constructor and shared by group and child
     * rows.
     */
    private DisplayImageOptions mOptions1;
    /**
     * Options for attachment thumbnails, applied in the attachment loop of the comment binder.
     */
    private DisplayImageOptions mOptions2;
    private ActivityFeed mActivity = null;
    /**
     * These view fields are reassigned by findViewByIdForMiddleLayout for each child row. Helpers
     * reached afterwards act on whichever row was looked up last.
     */
    private LinearLayout mUserCommentLayout, mShareCommentLL, mCommentEmailLL;
    private LinearLayout mAttachment_layout;
    private LinearLayout mLinearLayoutForImageFiles, mLocationComment, mOuterCommentLayout, mNonImageFiles;
    private ImageView mImageViewForImageFiles, mShareComment, mCommentEmail;
    private TextView mNonImageFileName, mCommentDate;
    private ProgressBar mSpinner;
    private TextView mMoreOption;

    private CircularImageView mCommentImage;
    private TextView mCommentName;
    private ExpandableTextView mCommentComment;
    private HorizontalScrollView mImageAttachmentsHorizontalScrollView;
    /**
     * Used only to cancel notification 0 before a non-image attachment download starts.
     */
    private NotificationManager mNotificationManager = null;
    private View mViewAfterComment;


    /**
     * Keeps the given list and map by reference, so the activity must call notifyDataSetChanged
     * after changing them. Also builds the image options and replaces the shared static
     * Util.m_attachments with an empty list.
     */
    public NewHomeAdapter(Context context, ActivityFeed pActivity, List<NewHomeModel> pHomeDataList, HashMap<NewHomeModel, List<HomeCommentsModel>> pCommentData)
    {
        this.mContext = context;
        this.mActivity = pActivity;
        this.mHomeDataList = pHomeDataList;
        this.mCommentData = pCommentData;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        initializeImageLoaderConfiguration();
        Util.m_attachments = new ArrayList<>();
    }

    /**
     * Both option sets cache in memory and on disc and honour EXIF orientation. Profile pictures
     * use ARGB_8888 and fall back to the default profile drawable. Thumbnails use RGB_565, at two
     * bytes per pixel instead of four, and fall back to a placeholder drawable.
     */
    private void initializeImageLoaderConfiguration()
    {
        mOptions1 = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_profile_image)
                .showImageOnFail(R.drawable.default_profile_image).imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer()).build();

        mOptions2 = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.placeholder_image)
                .showImageOnFail(R.drawable.placeholder_image).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new SimpleBitmapDisplayer()).build();
    }


    @Override
    public int getGroupCount()
    {
        return mHomeDataList.size();

    }

    /**
     * Works out how many child rows a task shows. A negative task id gives 0 rows. Otherwise the
     * count is the task's total comments capped at 3. A total of 0 still gives 1 row, which
     * getChildView fills with the write-comment footer. For example, 7 comments give 3 rows, 2
     * comments give 2, and 0 comments give 1.
     */
    @Override
    public int getChildrenCount(int groupPosition)
    {
        int totalComment;
        if (mHomeDataList.get(groupPosition).getmTaskId() < 0)
        {
            return 0;
        }
        else if (mHomeDataList.get(groupPosition) == null)
        {
            return 1;
        }
        else
        {
            totalComment = mHomeDataList.get(groupPosition).getmTotalComments();
            if (totalComment > 3)
            {
                return 3;
            }
            else
            {
                if (totalComment == 0)
                {
                    return 1;
                }
                else
                {
                    return totalComment;
                }
            }
        }
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return mHomeDataList.get(groupPosition);
    }

    /**
     * Looks up the comment through mCommentData, so it fails if the map holds no entry for that
     * task model.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return mCommentData.get(mHomeDataList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    /**
     * Reports stable ids even though ids are positions. This holds only while items keep their
     * positions between notifications.
     */
    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    /**
     * Reuses the GroupHolder kept in the view tag when a row is recycled. Every visibility and
     * checked state is therefore set in both branches, so nothing carries over from the task bound
     * before.
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupHolder holder;
        final NewHomeModel lModel = mHomeDataList.get(groupPosition);
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_row_home, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GroupHolder) convertView.getTag();
        }

        // A negative task id hides the details area but keeps its space, which keeps the row
        // layout aligned.
        if (lModel.getmTaskId() < 0)
        {
            holder.taskDetails.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.taskDetails.setVisibility(View.VISIBLE);
        }

        // The title arrives as HTML. Converting it through Html.fromHtml and back to a String
        // removes tags and entities before display.
        String title = String.valueOf(Html.fromHtml(lModel.getmTaskTitle()));
        holder.titleText.setText(title);
        holder.projectName.setText(lModel.getmProjectName());

        // A priority of 2 hides both the dot and the icon. Any other value shows the high-priority
        // drawable.
        if (lModel.getmPriority() == 2)
        {
            holder.prioritydots.setVisibility(View.GONE);
            holder.lHighPriority.setVisibility(View.GONE);
        }
        else
        {
            // If High Priority Image is not set so this is set statically.

            holder.lHighPriority.setBackgroundResource(R.drawable.high);
            holder.prioritydots.setVisibility(View.VISIBLE);
            holder.lHighPriority.setVisibility(View.VISIBLE);
        }

        String lFormatDueDate = lModel.getmDateTime();
        lFormatDueDate = lModel.getmDateTimeDifferentFormat();
        String lDueDateWithTime = lModel.getmDueDateWithTime();

        // A null or empty due-date string hides the due date and its separator dot. Otherwise the
        // text is shown as is and coloured by the check that follows.
        if (lDueDateWithTime == null || lDueDateWithTime.equals(""))
        {
            holder.duedatedots.setVisibility(View.GONE);
            holder.lDueDate.setVisibility(View.GONE);
        }
        else
        {
            holder.lDueDate.setVisibility(View.VISIBLE);
            holder.duedatedots.setVisibility(View.VISIBLE);
            holder.lDueDate.setText("" + lDueDateWithTime);

            // The check reads the alternate date format as MM/dd/yyyy. An empty result colours the
            // date blue, and any other result colours it red.
            lDueDateResult = Util.checkForDueDate(lFormatDueDate, "MM/dd/yyyy");
            if (lDueDateResult.equalsIgnoreCase(""))
                holder.lDueDate.setTextColor(mContext.getResources().getColor(R.color.cruun_blue));
            else
                holder.lDueDate.setTextColor(mContext.getResources().getColor(R.color.due_date_red));
        }

        // If the task has an assignee image path, it is prefixed with the server base and loaded.
        // With no path, the signed-in user's stored profile picture is loaded instead.
        String assigneeImageText = lModel.getmAssigneeImage();
        if (assigneeImageText != null)
        {
            assigneeImageText = "http://app.example/" + assigneeImageText;
            Util.loadImageBitmapVisibleImage(mContext, assigneeImageText, holder.assigneeImage, mOptions1);
        }
        else
        {
            String assigneeImageText1 = SharedPrefrence.getUserProfilePic(mContext);
            Util.loadImageBitmapVisibleImage(mContext, assigneeImageText1, holder.assigneeImage, mOptions1);
        }

        // A status of 2 shows the checkbox as checked. Any other status leaves it unchecked.
        if (lModel.getmStatus() == 2)
        {
            holder.completeTask.setChecked(true);
        }
        else
        {
            holder.completeTask.setChecked(false);
        }
        int totalComment = lModel.getmTotalComments();

        // isExpanded is captured at bind time. The click toggles correctly because the list
        // rebinds group views when a group expands or collapses.
        setOnClickListenerForOuterLayout(parent, isExpanded, groupPosition, holder.outerLayout, totalComment);
        // The details listener is attached only for positive task ids.
        if (lModel.getmTaskId() > 0)
        {
            TaskDetailsListener lTask_details = new TaskDetailsListener(mContext);
            lTask_details.setmModel(mHomeDataList.get(groupPosition));
            holder.taskDetails.setOnClickListener(lTask_details);
        }

        setOnClickListenerToCompleteTask(holder.completeTask, lModel);

        setOnClickListenerForAssignee(holder.assigneeImage, lModel);
        return convertView;
    }

    /**
     * Each bind creates a new listener that carries the assignee's name and email for the profile
     * view.
     */
    private void setOnClickListenerForAssignee(CircularImageView assigneeImage, NewHomeModel lModel)
    {
        UserImageClickListener lUserImage = new UserImageClickListener(mContext, mOptions1);
        lUserImage.setmUserName(lModel.getmAssigneeName());
        lUserImage.setmUserEmail(lModel.getmAssigneeEmail());
        assigneeImage.setOnClickListener(lUserImage);

    }

    /**
     * A click first toggles the checkbox, and then this handler decides what to keep. A newly
     * checked box is sent to the activity only when canEdit is 1 and the status is not already 2.
     * Otherwise a toast is shown and the box is unchecked again. Unchecking is always reverted, so
     * a completed task cannot be reopened from this row.
     */
    private void setOnClickListenerToCompleteTask(final CheckBox completeTask, final NewHomeModel model)
    {
        completeTask.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (completeTask.isChecked())
                {

                    if ((model.getmCanEdit() == 1) && (model.getmStatus() != 2))
                    {
                        mActivity.callServerToMarkStatus(model);
                    }
                    else
                    {
                        Util.toastMessage(mContext, "You can't change status on this task");
                        completeTask.setChecked(false);
                    }
                }
                else
                {
                    completeTask.setChecked(true);
                }

            }
        });

    }

    /**
     * The popup listener receives the current comment total, so the count it sees is fixed at bind
     * time.
     */
    private void setOnClickListenerToWriteComment(TextView writeComment, final NewHomeModel pModel)
    {
        PopUpListenerFromHome lPopup = new PopUpListenerFromHome(mContext, pModel, mActivity, pModel.getmTotalComments());
        writeComment.setOnClickListener(lPopup);
    }


    /**
     * Opens the full comment list for the task at this group position. It is wired only when a
     * task has more than three comments.
     */
    private void setOnClickListenerForAllComments(final int position, TextView showAll)
    {
        ClickListenerForReadRespondeHome lClickListener = new ClickListenerForReadRespondeHome();
        lClickListener.setModel(mHomeDataList.get(position));
        lClickListener.setContext(mContext);
        showAll.setOnClickListener(lClickListener);
    }

    /**
     * The first click replaces this listener with a TaskDetailsListener, so the details open only
     * from the second click on.
     */
    private void setOnClickListenerForTaskDetails(final LinearLayout taskDetails, final int position, LinearLayout pTaskDetails)
    {
        taskDetails.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TaskDetailsListener lTask_details = new TaskDetailsListener(mContext);
                lTask_details.setmModel(mHomeDataList.get(position));
                taskDetails.setTag("" + position);
                taskDetails.setOnClickListener(lTask_details);
            }
        });
    }

    /**
     * The parent passed to the group view is assumed to be the ExpandableListView itself, since
     * the handler casts it.
     */
    private void setOnClickListenerForOuterLayout(final ViewGroup parent, final boolean isExpanded, final int groupPosition, RelativeLayout outerLayout, int totalComments)
    {
        outerLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isExpanded)
                    ((ExpandableListView) parent).collapseGroup(groupPosition);
                else
                    ((ExpandableListView) parent).expandGroup(groupPosition);
            }
        });

    }

    /**
     * Caches the group row's child views. It is created once per inflated row and kept in the view
     * tag.
     */
    private class GroupHolder
    {
        RelativeLayout outerLayout;
        TextViewArial titleText;
        ImageView lHighPriority;

        TextView projectName;

        ImageView duedatedots;
        ImageView prioritydots;
        CircularImageView assigneeImage;

        LinearLayout taskDetails;
        TextView lDueDate;
        CheckBox completeTask;

        public GroupHolder(View convertView)
        {
            outerLayout = (RelativeLayout) convertView.findViewById(R.id.upper_part_rl);

            titleText = (TextViewArial) convertView.findViewById(R.id.taskTitle_textview);
            projectName = (TextView) convertView.findViewById(R.id.projectName_textview);

            duedatedots = (ImageView) convertView.findViewById(R.id.iv_duedatedots);
            prioritydots = (ImageView) convertView.findViewById(R.id.iv_prioritydots);
            lHighPriority = (ImageView) convertView.findViewById(R.id.highpriority_imageview);
            assigneeImage = (CircularImageView) convertView.findViewById(R.id.assignee_image);
            taskDetails = (LinearLayout) convertView.findViewById(R.id.task_detail);
            lDueDate = (TextView) convertView.findViewById(R.id.duedate_tv);

            completeTask = (CheckBox) convertView.findViewById(R.id.checkbox);
        }
    }

    /**
     * Builds one comment row for a task. Encrypted tasks show a passkey prompt in child 0 and
     * empty views in any other child. A task with no comments shows only the write-comment footer.
     * Otherwise child N shows the detail-list comment at index N, or N+1 when the list holds more
     * than three comments. For example, with 4 stored comments children 0 to 2 map to indexes 1 to
     * 3.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        final NewHomeModel model = mHomeDataList.get(groupPosition);
        int totalComments = model.getmTotalComments();
        // Encryption is checked before the comment count, so an encrypted task never shows its
        // comments, whatever total it reports.
        if (model.ismIsEncrypted())
        {
            if (childPosition == 0)
            {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.encryption_layout, null);
                LinearLayout encryptionLayout = (LinearLayout) convertView.findViewById(R.id.encryption_layout);
                encryptionLayout.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Dialog to enter passkey
                        mActivity.showPromptForPassKey(model.getmTaskTitle(), 123L);
                    }
                });
            }
            else
            {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.empty_child_view, null);
            }
            return convertView;
        }
        else if (totalComments == 0 && childPosition == 0)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.write_comment_footer, null);
            TextView writeComment = (TextView) convertView.findViewById(R.id.comment_count);
            setOnClickListenerToWriteComment(writeComment, mHomeDataList.get(groupPosition));
        }
        else
        {
            // A task reporting a negative comment total reaches the else branch and returns null.
            if (totalComments > 0)
            {
                List<HomeCommentsModel> commentDetial = mHomeDataList.get(groupPosition).getmCommentsDetailList();
                int start = 0;
                if (commentDetial.size() > 3)
                {
                    start = 1;
                }
                HomeCommentsModel commentsModel = commentDetial.get(start + childPosition);

                // Rows past the reported total return a null view.
                if (childPosition < totalComments)
                {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_layout_home, null);
                    // Only the first comment row shows the divider above it.
                    if (childPosition == 0)
                    {
                        View divider = convertView.findViewById(R.id.upper_divider);
                        divider.setVisibility(View.VISIBLE);

                    }
                    // The footer belongs on the last visible row, which is child 2 when the cap
                    // applies, or the last comment otherwise. With 2 comments, child 1 gets the
                    // footer because 1 >= 2 - 1. With 5 comments, child 2 gets it.
                    if (childPosition >= 2 || childPosition >= totalComments - 1)
                    {

                        RelativeLayout footer = (RelativeLayout) convertView.findViewById(R.id.rl_write_footer);
                        footer.setVisibility(View.VISIBLE);

                        TextView writeComment = (TextView) convertView.findViewById(R.id.comment_count);
                        setOnClickListenerToWriteComment(writeComment, mHomeDataList.get(groupPosition));

                        TextView lShowAll = (TextView) convertView.findViewById(R.id.show_all_comments);
                        lShowAll.setVisibility(View.GONE);

                        // The show-all link appears only when there are more comments than the
                        // three rows can hold.
                        if (totalComments > 3)
                        {
                            lShowAll.setVisibility(View.VISIBLE);
                            setOnClickListenerForAllComments(groupPosition, lShowAll);
                        }
                    }

                    // Must run before the binder and location setters, because they read the
                    // fields assigned here.
                    findViewByIdForMiddleLayout(convertView);

                    setTextOnInputFieldsOnMiddleLayout(childPosition, commentsModel);

                    try
                    {
                        double lLat = commentsModel.getmLatitude();
                        double lLon = commentsModel.getmLongitude();
                        // A location is shown only when both coordinates are non-zero. If either
                        // coordinate is exactly 0, the area is hidden but keeps its space.
                        if (lLat != 0 && lLon != 0)
                        {
                            mLocationComment.setVisibility(View.VISIBLE);
                            String address = commentsModel.getmLocationAddress();
                            // A tap shows the stored address, and a long press shows the
                            // coordinates.
                            setOnClickListenerForLocationAddress(address);
                            setOnLongClickListenerForLocation(lLat, lLon);
                        }
                        else
                        {
                            mLocationComment.setVisibility(View.INVISIBLE);
                        }
                    }
                    catch (IndexOutOfBoundsException e)
                    {
                        Log.d("Training", "Exception New Adapter : " + e.getMessage());
                    }
                }
                else
                {
                    convertView = null;
                }

                return convertView;
            }
            else
            {
                return null;
            }
        }

        return convertView;

    }

    /**
     * Points the shared comment-row fields at the views inside the row just inflated, replacing
     * whatever row they held before.
     */
    private void findViewByIdForMiddleLayout(View pView)
    {
        mLocationComment = (LinearLayout) pView.findViewById(R.id.location_linearlayout);
        mUserCommentLayout = (LinearLayout) pView.findViewById(R.id.usercomment_linearlayout);
        mShareComment = (ImageView) pView.findViewById(R.id.share_imageview);
        mShareCommentLL = (LinearLayout) pView.findViewById(R.id.share_linearlayout);
        mOuterCommentLayout = (LinearLayout) pView.findViewById(R.id.comment_outerlayout_linearlayout);
        mViewAfterComment = (View) pView.findViewById(R.id.view_after_comment);
        mCommentImage = (CircularImageView) pView.findViewById(R.id.comment_profile_pic);
        mCommentName = (TextView) pView.findViewById(R.id.comment_person_name);
        mCommentDate = (TextView) pView.findViewById(R.id.comment_date);
        mMoreOption = (TextView) pView.findViewById(R.id.moreoption_textview);
        mCommentComment = (ExpandableTextView) pView.findViewById(R.id.userComments_textView);
        mAttachment_layout = (LinearLayout) pView.findViewById(R.id.attachmentLayout);
        mImageAttachmentsHorizontalScrollView = (HorizontalScrollView) pView.findViewById(R.id.horizontal_scroll_view);
        mNonImageFiles = (LinearLayout) pView.findViewById(R.id.non_image_files);
        mCommentEmail = (ImageView) pView.findViewById(R.id.mailIcon_imageview);
        mCommentEmailLL = (LinearLayout) pView.findViewById(R.id.emailicon_linearlayout);
    }

    /**
     * Fills the comment row currently held in the shared fields: text, share icon, date, author,
     * email icon, avatar and attachments. Any IndexOutOfBoundsException is logged and leaves the
     * row partly filled.
     */
    private void setTextOnInputFieldsOnMiddleLayout(int pCounter, final HomeCommentsModel model)
    {
        try
        {
            // Sets the comment text view's id to the child position, so views in different groups
            // can share an id.
            mCommentComment.setId(pCounter);

            if (model.ismIsDeleted())
            {
                String lString = model.getmComment();
                mCommentComment.setText(Html.fromHtml(lString));
            }
            else
            {
                mCommentComment.setText(Html.fromHtml(model.getmComment()));
            }

            if (model.isShared())
            {
                mShareCommentLL.setVisibility(View.VISIBLE);
                mShareComment.setVisibility(View.VISIBLE);
            }
            else
            {
                mShareCommentLL.setVisibility(View.GONE);
                mShareComment.setVisibility(View.GONE);
            }
            // The share listener is attached even when the icon is hidden.
            setOnClickListenerForShareComment();

            // Only the text before the first " at" is kept, which drops any time part that follows
            // it. Without that marker, the whole converted string is shown.
            String date = String.valueOf(Html.fromHtml(model.getmCommentDate()));
            int index = date.indexOf(" at");
            if (index != -1)
                date = date.substring(0, index);
            mCommentDate.setText(date);

            // Names over 15 characters are cut to the first 15 plus "...". A 20-character name
            // becomes 18 characters. The name must not be null, or the length call fails.
            String lCommentUserName = model.getmCommentUserName();
            if (lCommentUserName.length() > 15)
            {
                lCommentUserName = lCommentUserName.substring(0, 15).concat("...");
            }
            mCommentName.setText(Html.fromHtml(lCommentUserName));

            // The email icon and its container are shown only for a non-empty comment email.
            if (model.getmCommentEmail() != null && !model.getmCommentEmail().equals(""))
            {
                mCommentEmailLL.setVisibility(View.VISIBLE);
                mCommentEmail.setVisibility(View.VISIBLE);

            }
            else
            {
                mCommentEmail.setVisibility(View.GONE);
                mCommentEmailLL.setVisibility(View.GONE);
            }

            String lImage = model.getmCommentImage();

            // An empty or null avatar path sets the default drawable directly, without the image
            // loader.
            if (lImage != null && !lImage.equals(""))
            {
                lImage = "http://app.example/" + lImage;
                Util.loadImageBitmapVisibleImage(mContext, lImage, mCommentImage, mOptions1);
            }
            else
            {
                mCommentImage.setImageResource(R.drawable.default_profile_image);
            }
            // Attachment
            List<FileAttachementModel> lImage_path_list = model.getmAttachmentList();
            if (lImage_path_list != null)
            {
                // Sorts the model's own list in place with the model's comparator, so attachments
                // appear in that order on every bind.
                Collections.sort(lImage_path_list, FileAttachementModel.l_sortOrder);
            }

            // Both containers are cleared before the loop. Without this, a reused container would
            // collect attachments from earlier binds.
            mAttachment_layout.removeAllViews();
            mNonImageFiles.removeAllViews();
            // A non-null but empty list still shows the containers, with nothing in them.
            if (lImage_path_list == null)
            {
                mAttachment_layout.setVisibility(View.GONE);
                mNonImageFiles.setVisibility(View.GONE);
                mImageAttachmentsHorizontalScrollView.setVisibility(View.GONE);
            }
            else
            {
                mAttachment_layout.setVisibility(View.VISIBLE);
                mNonImageFiles.setVisibility(View.VISIBLE);
                mImageAttachmentsHorizontalScrollView.setVisibility(View.VISIBLE);
            }

            if (lImage_path_list != null)
                for (final FileAttachementModel lAttachment_properties : lImage_path_list)
                {
                    final String lImage_path;
                    final String lDownloadedPath;
                    String FileUrl;
                    String lExtension;
                    final String lOriginalName;
                    final int lVendorType;
                    lOriginalName = lAttachment_properties.getmFileOriginalName();
                    lImage_path = lAttachment_properties.getmFilePath();
                    lDownloadedPath = lAttachment_properties.getmFileFullSize();
                    lExtension = lAttachment_properties.getmFileExtension();
                    lVendorType = lAttachment_properties.getmExternalVendorType();
                    // Attachments with an empty or null path are skipped.
                    if (lImage_path != null && !lImage_path.equals(""))
                    {
                        // Extensions in the shared image-format list become thumbnails. Everything
                        // else becomes a named file row.
                        if (Util.formatOfAttachedFile.contains(lExtension))
                        {
                            FileUrl = "http://app.example/" + lImage_path;
                            // set a horizontal ScrollView and add images in
                            // it
                            mLinearLayoutForImageFiles = new LinearLayout(mContext);
                            // Each thumbnail sits in a 120 by 120 pixel box with 5 pixels of
                            // margin on each side, inside the horizontal scroller.
                            LinearLayout.LayoutParams lImage_paramas = new LinearLayout.LayoutParams(120, 120);
                            lImage_paramas.setMargins(5, 0, 5, 0);
                            mLinearLayoutForImageFiles.setLayoutParams(lImage_paramas);
                            mLinearLayoutForImageFiles.setGravity(Gravity.CENTER);
                            mLinearLayoutForImageFiles.setBackgroundResource(R.drawable.image_bg);
                            mImageViewForImageFiles = new ImageView(mContext);
                            mImageViewForImageFiles.setScaleType(ScaleType.FIT_XY);
                            // The thumbnail URL is kept in the view tag, and the click handler
                            // reads it back from there.
                            mImageViewForImageFiles.setTag(FileUrl);
                            mImageViewForImageFiles.setOnClickListener(new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    Log.i("PATH", "" + v.getTag());
                                    if (v.getTag() != null)
                                    {
                                        // The full-image screen receives the thumbnail URL, the
                                        // full-size path, the original name and the vendor type as
                                        // extras.
                                        Intent i1 = new Intent(mContext, ShowFullImageView.class);
                                        i1.putExtra("fullPath", "" + v.getTag());
                                        // get clicked image path and start
                                        // intent
                                        i1.putExtra("FileUrl", lDownloadedPath);
                                        i1.putExtra("originalName", lOriginalName);
                                        i1.putExtra("external_vendor", lVendorType);
                                        mContext.startActivity(i1);
                                    }
                                }
                            });

                            // The small spinner sits next to the image, and the loader is handed
                            // both so it can manage the spinner while the image loads.
                            mSpinner = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
                            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            lParams.gravity = Gravity.CENTER;
                            mSpinner.setLayoutParams(lParams);
                            Util.loadImageBitmapFromString(mContext, FileUrl, mImageViewForImageFiles, mSpinner, mOptions2);
                            mLinearLayoutForImageFiles.addView(mSpinner);
                            mLinearLayoutForImageFiles.addView(mImageViewForImageFiles);

                            mAttachment_layout.addView(mLinearLayoutForImageFiles);
                        }
                        else
                        // set layout containing tag and attachment name
                        {
                            int icon = R.drawable.attach_file;
                            final String lFilePath;
                            // The server base is prefixed to the full-size path only for the
                            // download case. The vendor-type-1 branch uses the raw path as a URI.
                            lFilePath = "http://203.0.113.10:8011" + lDownloadedPath;
                            mNonImageFileName = new TextView(mContext);
                            mNonImageFileName.setOnClickListener(new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // A vendor type of 1 opens the raw path in any app that
                                    // handles ACTION_VIEW. Any other type cancels notification 0
                                    // and starts a background download, named after the original
                                    // file.
                                    if (lVendorType == 1)
                                    {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(lDownloadedPath));
                                        mContext.startActivity(intent);
                                    }
                                    else
                                    {
                                        mNotificationManager.cancel(0);
                                        new DownloadingFileFromServer(lOriginalName, mContext).execute(lFilePath);
                                    }
                                }
                            });
                            mNonImageFileName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                            // File names are HTML-decoded and shown at 12 sp, with the attach icon
                            // on the left.
                            mNonImageFileName.setText(Html.fromHtml(lOriginalName));
                            mNonImageFileName.setTextColor(mContext.getResources().getColor(R.color.taskdetails_grey));
                            mNonImageFileName.setTextSize(12);
                            mNonImageFileName.setPadding(0, 10, 0, 10);
                            mNonImageFileName.setCompoundDrawablePadding(5);
                            mNonImageFileName.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                            mNonImageFileName.setGravity(Gravity.LEFT);
                            mNonImageFiles.addView(mNonImageFileName);

                        }
                    }
                }
        }
        catch (IndexOutOfBoundsException e)
        {
            Log.d("Training", "Get View New Adapter : " + e.getMessage());
        }
    }

    /**
     * Forwards results to the activity's current listener. It assumes the activity has set one
     * before the result arrives.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        mActivity.getCurrentListener().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds to the share icon currently held in mShareComment. A tap only shows the CC'ed toast.
     */
    private void setOnClickListenerForShareComment()
    {
        mShareComment.setOnClickListener(new OnClickListener()
        {
            //Toast "CC'ed" on clicking the share icon
            @Override
            public void onClick(View v)
            {
                Util.toastMessage(mContext, mContext.getString(R.string.cced_comment));
            }
        });
    }

    /**
     * A null address becomes an empty string before it reaches the listener.
     */
    private void setOnClickListenerForLocationAddress(String l_address)
    {
        if (l_address == null)
            l_address = "";
        ClickListenerToShowLocationAddress l_location = new ClickListenerToShowLocationAddress(mContext, l_address);
        mLocationComment.setOnClickListener(l_location);
    }

    /**
     * Attached as a long-click listener, so it does not clash with the address shown on a tap.
     */
    private void setOnLongClickListenerForLocation(double pLat, double pLon)
    {
        ClickListenerToShowLocation l_location = new ClickListenerToShowLocation(mContext, pLat, pLon);

        mLocationComment.setOnLongClickListener(l_location);
    }

    /**
     * Every child is reported selectable, including encrypted placeholders and footer-only rows.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
}
