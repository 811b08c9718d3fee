/*
 * Shows one meeting read from the stored meeting model: a header, one card per proposed time slot,
 * and a comment list with a composer that can dictate text and attach images, photos, video, audio
 * or files. onCreate finds views in an order the later steps depend on. It fills the header and
 * comments, which decides whether the user is the organizer, before building slot cards, whose
 * touch handling depends on that role. Participants mark each slot yes, maybe or no into the
 * shared Utility.l_timeSlotMap and send the marks with Save, while the organizer picks one card
 * and sends it with Finalize. Posting first uploads every pending attachment on a background task
 * and then sends the comment. Replies for posting, saving and finalizing come back through update,
 * which routes them by event type.
 */
package com.belririx.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.chooser.android.DbxChooser;
import com.belririx.adapter.CustomGridViewAdapter;
import com.belririx.adapter.MeetingCommenstAdapter;
import com.belririx.app.AppController;
import com.belririx.library.api.calls.ImageUploadMultiPart;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPreferencesLocalStore;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.listener.OnSwipeMeetingOptionListener;
import com.belririx.model.GetCommentsModel;
import com.belririx.model.Item;
import com.belririx.model.MyMeetingModel;
import com.belririx.model.UpdateFinalSlotModel;
import com.belririx.model.UpdateParticipantSlotsStatusModel;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.ImageLoadingUtils;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 
 * This class is used for displaying the details of particular meeting 
 *
 */
public class MeetingDetailsActivity extends AppCompatActivity implements Constants.GetTaskKeys,Observer,Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Image helper handed to Util.compressImage when a gallery or camera result is attached.
	 */
	private ImageLoadingUtils utils;
	/**
	 * The six attachment options shown in the picker; their order must match the positions handled
	 * in gridClickListener.
	 */
	private ArrayList<Item> gridArray;
	/**
	 * Full-screen attachment picker, recreated on each paperclip tap and closed by its close
	 * button or after any grid choice.
	 */
	private Dialog builder;
	private Button postComment;
	private CustomGridViewAdapter customGridAdapter;
	private EditText writeComment;
	/**
	 * Pending attachments as URI or path strings, in pick order; each is uploaded before the
	 * comment is posted, and the list is replaced by a new empty one once a post succeeds.
	 */
	private List<String> mFilePath;
	/**
	 * The meeting's attachments from the model, forwarded unchanged to the meeting details screen.
	 */
	private List l_meetingAttachments;
	private GridView gridView;
	private LinearLayout mCancel, lAttachment_layout;
	private Button mFinalizeMeetingButton;
	private ImageView mUserImage,speakComments, attachFile;
	private TextView mMeetingTitle, mCreatedDate, mTotalCommentsBottom, mEmptyView;
	private NotificationManager mNotificationManager;
	private LinearLayout mGoToMeetingDetails, mNonImageFiles;
	private RelativeLayout bottomLayout;
	private DbxChooser mChooser;
	private MeetingCommenstAdapter adapter;
	private ListView mCommentsList;
	/**
	 * Backing list of the comments adapter; a posted comment is appended here and the adapter is
	 * notified.
	 */
	private List <GetCommentsModel> mUserDetails;
	private String mMeetingTitleString, mMeetingDescription, 
				   mCreatedDateString, mUserId, mUserImageURL;
	private MyMeetingModel mModel;
	/**
	 * Set in setDataToCommentLayout and read while slot cards are built, where it chooses
	 * organizer or participant handling for each card.
	 */
	private boolean isOrganizer;
	/**
	 * Every slot card in build order, so an organizer tap can highlight one card and reset the
	 * rest.
	 */
	private ArrayList <RelativeLayout> mOuterLayoutViews;
	/**
	 * Slot id of the card the organizer last tapped; it stays null until a tap and is what
	 * finalizSlots sends.
	 */
	protected String l_slotId;
	/**
	 * Overwritten for every slot while the cards are built, so afterwards it holds the id of the
	 * last slot.
	 */
	private Integer mMeetingSlotId;
	private long mMeetingId;
	/**
	 * Both are built with the same placeholder and caching setup; options serves attachment
	 * previews and the file explorer, mOptions the profile images.
	 */
	private DisplayImageOptions options,mOptions;
	
	private int mTotalComments;
	
	/**
	 *  On Create saved instance
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_details);
		ActionBar ab = getSupportActionBar();
        // Colors the action bar and replaces its title with a custom header that holds the cancel
        // and Save/Finalize controls found in findViewByIdForActionBar.
        ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0ab2e8")));
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.meeting_header);
        mUserDetails = new ArrayList<GetCommentsModel>();
        utils = new ImageLoadingUtils(this);
		mFilePath = new ArrayList<String>();
		// Resets the shared slot-choice map, so Save sends only the choices made on this screen.
		Utility.l_timeSlotMap = new HashMap<String, Object>();
		mChooser = new DbxChooser("YOUR_DROPBOX_APP_KEY");
		options = new DisplayImageOptions.Builder().showImageOnLoading(
				R.drawable.default_profile_image)
				.showImageForEmptyUri(R.drawable.default_profile_image)
				.showImageOnFail(R.drawable.default_profile_image)
				.cacheInMemory(true).cacheOnDisc(true)
				.build();
		// User id as text; compared with the creator id to decide the role, and parsed back to a
		// long for uploads.
		mUserId = SharedPrefrence.getUserID(this).toString();
		// Meeting model read from local storage under the same key that loadDataForPostComments
		// saves it back to.
		mModel = (MyMeetingModel) SharedPreferencesLocalStore.getObject("my_meeting_model", this);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);		
		// Order matters below: mOptions must exist before images load, and the views and
		// action-bar button must be found before setDataToCommentLayout writes to them. That
		// method sets isOrganizer and mMeetingId before the slot cards are built.
		initializeUniversalImageLoader();
		findViewByIdForActionBar();
		findViewById();
		findViewByIdForCommentLayout();
		setDataToCommentLayout();
		findViewByIdForMiddleLayout();
	}
	
	/***
	 * comment section initialization and event handling
	 */
	private void findViewByIdForCommentLayout() {
		
		// Attachment previews go into these two containers, which are emptied after a successful
		// post.
		lAttachment_layout = (LinearLayout) findViewById(R.id.attachmentLayout);
		mNonImageFiles = (LinearLayout) findViewById(R.id.non_image_files);
		writeComment = (EditText) findViewById(R.id.comments_edittext);
		writeComment.setOnFocusChangeListener(writeCommentFocusChangeListener);
		speakComments = (ImageView) findViewById(R.id.speak_imageview_footer);
		speakComments.setOnClickListener(speakCommentsClickListener);
		attachFile = (ImageView) findViewById(R.id.attachFile_imageview);
		attachFile.setOnClickListener(attachFileClickListener);
		postComment = (Button) findViewById(R.id.post_comment_button);
		postComment.setOnClickListener(postCommentClickListener);
	}
	
	
	/***
	 * 
	 * Method for upload the image to server and get one file to post along with comments
	 */
protected void submitCommentToserver() {
	
	// Uploads run off the UI thread one file at a time, and the comment is posted only from
	// onPostExecute, so it waits for every upload. With an empty mFilePath the loop is skipped and
	// the comment is posted straight away.
	new AsyncTask <Void, Integer, Void> (){
	private ProgressDialog mProgressDialog = null;
	// 1-based index of the file currently being uploaded, shown as progress.
	private int mUploadCount = 0;
	// Set to true by any failed upload and not reset during the task, so one failure stops the
	// post.
	private boolean mUploadFailed = false;

	public void showProgressDialog(String messageToShow, Context context)
	{
		// The dialog is created once and reused for later messages, and the user cannot dismiss
		// it.
		if (mProgressDialog == null)
		{
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setIndeterminate(false);
		}
		mProgressDialog.setMessage(messageToShow);
		mProgressDialog.show();
	}

	public void cancelProgrssDialog()
	{
		if (mProgressDialog != null)
		{
			mProgressDialog.cancel();
		}
		// Cleared so that a later showProgressDialog call builds a new dialog.
		mProgressDialog = null;
	}

	@Override
	protected void onPreExecute() 
	{
		showProgressDialog(getString(R.string.waiting_string), MeetingDetailsActivity.this);
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) 
	{
		long l_user_id = Long.parseLong(mUserId);
		String l_token = "";
		ImageUploadMultiPart imageUploadCall = new ImageUploadMultiPart(l_user_id, l_token);
		for (int i = 0; i < mFilePath.size(); i++) 
		{
			mUploadCount = i + 1;
			// Progress is published before each upload starts, so while the second of three files
			// is sent the toast reads "Uploading 2/3 files".
			publishProgress(mUploadCount);
			String l_path = mFilePath.get(i);
			try 
			{
				// Paths kept as URI strings may hold percent escapes such as %20 for a space; a
				// decode failure is only logged, and the raw path is used.
				l_path = URLDecoder.decode(l_path, "UTF-8");
			} 
			catch (Exception e) 
			{
				Log.i("ERROR", ""+e);
			}
			if(l_path.startsWith("file") )
				l_path = l_path.substring(l_path.indexOf("/")+2);
			
			// The loop goes on after a failure so that every file is tried; only the flag records
			// the failure.
			if (!ImageUploadMultiPart.isUploaded(imageUploadCall.uploadImage(l_path, MeetingDetailsActivity.this)))
				mUploadFailed = true;
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) 
	{
		super.onProgressUpdate(values);
		mUploadCount = values[0];
		MeetingDetailsActivity.this.runOnUiThread(new Runnable(){
			@Override
	    	public void run() {
	    		
				Util.customToastMessage(getApplicationContext(), "Uploading "+mUploadCount +"/" +mFilePath.size()+ " files");
	    	}
		});
	}

	@Override
	protected void onPostExecute(Void result) 
	{
		cancelProgrssDialog();
		// After a failed upload the comment text and attachments stay in place, and the stored
		// folder name is cleared before returning.
		if (mUploadFailed) {
			Util.toastMessage(MeetingDetailsActivity.this, "Can't upload attachment.Please try later");
			SharedPrefrence.saveFolderName(MeetingDetailsActivity.this, "");
			return;
		}
		postCommentsToServer();
		// The attachment list and previews stay until the post succeeds, so a retry uploads them
		// again into a new folder.
		SharedPrefrence.saveFolderName(MeetingDetailsActivity.this, "");
		super.onPostExecute(result);
	}
	}.execute();
}

/***
 * Post comments to server
 */
protected void postCommentsToServer() {
	
	// Without a connection an alert is shown and nothing is sent; the typed text and attachments
	// remain for another try.
	ConnectionDetector cd = new ConnectionDetector(MeetingDetailsActivity.this);
	if (!cd.isConnectingToInternet()) 
	{
		Utility.alertDialogForApp(MeetingDetailsActivity.this, getString(R.string.cruun_alert),getString(R.string.no_network),getString(R.string.ok));
	}
	else
	{
		EventHandler event = new EventHandler();
		Map l_meetingCommentMap = putAllKeysForPostMeetingComments();
		// The activity is passed both as context and as the observer, and the reply is handled in
		// update under event type 48.
		event.postMeetingComments(l_meetingCommentMap, this, this, true);
	}
}

/**
 * Put the keys into the map for the post comment web service
 * @return map of request keys
 */
private Map putAllKeysForPostMeetingComments() {
	
	// Line breaks are sent as HTML breaks: "Hi", a newline, then "all" goes out as "Hi<br />all".
	String l_comment = writeComment.getText().toString().replaceAll("\\n", "<br />");
	Map <String, Object> l_map = new HashMap <String, Object> ();
	String l_folderName = SharedPrefrence.getFolderName(this);
	l_map.put("MeetingId", mMeetingId);
	l_map.put("logInUserId", mUserId);
	// This map is built synchronously inside onPostExecute before that method clears the stored
	// folder name, so it carries the name present right after the uploads.
	l_map.put("tempFolderName", l_folderName);
	l_map.put("Comment", l_comment);
	return l_map;
}
	
	
	/**
	 * On click listener for attach file which opens dialog for gallery,video,dropbox
	 */
	@SuppressWarnings("deprecation")
	private View.OnClickListener attachFileClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showPopUpForAttachment(); 
		}
	};
	
	/**
	 * Show the attachments layout on clicking paper clip
	 */
	protected void showPopUpForAttachment() {
		
		// The icons are decoded again on every open, one per grid option.
		Bitmap l_gallary = BitmapFactory.decodeResource(getResources(),R.drawable.gallery);
		Bitmap l_camera = BitmapFactory.decodeResource(getResources(),R.drawable.camera);
		Bitmap l_video = BitmapFactory.decodeResource(getResources(),R.drawable.video);
		Bitmap l_file_manager = BitmapFactory.decodeResource(getResources(),R.drawable.file_manager);
		Bitmap l_drop_box = BitmapFactory.decodeResource(getResources(),R.drawable.dropbox);
		Bitmap l_google_drive = BitmapFactory.decodeResource(getResources(),R.drawable.google_drive);
		
		builder = new Dialog(MeetingDetailsActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View view = LayoutInflater.from(MeetingDetailsActivity.this).inflate(R.layout.gridview_layout, null);
		LinearLayout lcloseDialog = (LinearLayout) view.findViewById(R.id.closedialog_linearlayout);
		// Positions 0 to 5 follow this order and are matched by the switch in gridClickListener;
		// position 5 has no case there, so choosing it only closes the picker.
		gridArray = new ArrayList<Item>();
		gridArray.add(new Item(l_gallary, "Gallery"));
		gridArray.add(new Item(l_camera, "Take Photo"));
		gridArray.add(new Item(l_video, "Video"));
		gridArray.add(new Item(l_file_manager, "File"));
		gridArray.add(new Item(l_drop_box, "Dropbox"));
		gridArray.add(new Item(l_google_drive, "Google drive"));
		gridView = (GridView) view.findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(gridClickListener);
		lcloseDialog.setOnClickListener(closeDialogClickListener);
		builder.setContentView(view);
		customGridAdapter = new CustomGridViewAdapter(MeetingDetailsActivity.this, R.layout.row_grid, gridArray);
		gridView.setAdapter(customGridAdapter);
		builder.show();
	}
	
	
	/**
	 * on click listener for closing the attachment dialog
	 */
	private View.OnClickListener closeDialogClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			builder.dismiss();
		}
	};
	
	
	/**
	 * On click listener which tells you which action to perform on click of gridview
	 */
	@SuppressWarnings("deprecation")
	private AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Request codes here must match the branches in onActivityResult: 3 for the gallery
			// and 4 for the camera. The video recorder is launched through Util.
			switch (position) {
			case 0:
				Intent l_intent = new Intent(Intent.ACTION_GET_CONTENT);
				l_intent.setType("image/*");
				startActivityForResult(l_intent, 3);
				break;

			case 1:
				Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(takePhotoIntent, 4);
				break;

			case 2:
				Util.toastMessage(MeetingDetailsActivity.this, "Record video for 10 seconds or less");
				Util.openingVideoApplication(MeetingDetailsActivity.this);
				
				break;

			case 3:
				// The explorer receives mFilePath and both preview containers; afterwards
				// Util.selectPath, whatever it holds at that moment, is appended as well.
				Util.openingFileExplorer(MeetingDetailsActivity.this,mFilePath, lAttachment_layout, mNonImageFiles,options, null);
				mFilePath.add(Util.selectPath);
				break;

			case 4:
				openDropBox();

				break;

			}
			// Every choice, including the Google drive one with no case, closes the picker.
			builder.cancel();

		}

	};
	
	/**
	 * on click listener for opening dropbox
	 */
	protected void openDropBox() {
		
		// Asks the Dropbox chooser for a preview link, under request code 9.
		mChooser.forResultType(DbxChooser.ResultType.PREVIEW_LINK).launch(MeetingDetailsActivity.this, 9);
		
	}
	
	private View.OnClickListener speakCommentsClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			MeetingDetailsActivity.this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// A result of 0 means the device has no speech recognizer, so only a toast is shown.
			int check = Util.checkRecogintionServiceInDevice(MeetingDetailsActivity.this);
			if(check == 0){
				Util.toastMessage(MeetingDetailsActivity.this, "Recognizer not present");
			}
			else{
				// request code 1 is handled as the voice recognition result
				Util.startVoiceRecognitionActivity(1, MeetingDetailsActivity.this);
			}
			
		}
	};
	
	
	
	/**
	 * Method for setting onFocusChangeListener to write comments KEyBoard 
	 */
	private View.OnFocusChangeListener writeCommentFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focusing the comment box stretches the window to full screen, as the speech button
			// does.
			MeetingDetailsActivity.this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); 
		}
	};
	
	/**
	 * Method for setting on click listener post comment button
	 */
	private View.OnClickListener postCommentClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Text made only of whitespace is rejected, so attachments cannot be posted without
			// text. The keyboard is hidden after the background task has been started.
			if ((writeComment.getText().toString() != null)
					&& !(writeComment.getText().toString().trim().equals(""))) {
				
				Util.isCommetPost = true;
				submitCommentToserver();
				Utility.hideKeyboard(MeetingDetailsActivity.this, writeComment);
			} else {
				
				Util.toastMessage(MeetingDetailsActivity.this,"Write Comment");
			}
		}
	};
	
	/**
	 *  On click listener for finalize and save button in action bar
	 */
	private void findViewByIdForActionBar() {
		
		mCancel = (LinearLayout) findViewById(R.id.previous_layout);
		mFinalizeMeetingButton = (Button) findViewById(R.id.right_button);
		
		mCancel.setOnClickListener(new View.OnClickListener() {							
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mFinalizeMeetingButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The label, set to Save or Finalize by role in setDataToCommentLayout, picks the
				// request: participants save their slot choices, and the organizer finalizes the
				// chosen slot. The check ignores case and surrounding spaces.
				if(mFinalizeMeetingButton.getText().toString().trim().equalsIgnoreCase("save")){
				saveMeeting();
				}
				else {
					finalizSlots();
				}
			}
		});
	}
	
	/**
	 * Update the final slot of the meeting
	 */
	protected void finalizSlots() {
		
		UpdateFinalSlotModel l_model = new UpdateFinalSlotModel();
		// l_slotId comes from the organizer's last card tap. The model is turned into JSON, and
		// the reply is handled in update under type 50.
		l_model.setProperties(l_slotId, mMeetingId, mUserId);
		String l_json_string = JSONHelper.convertObjectToJSONString(l_model);
		EventHandler l_handler = new EventHandler();
		l_handler.finalizeSlots(l_json_string, this, this);
		
	}

	/***
	 * Set the particular mettings slots and save meiting web service call*
	 */
	protected void saveMeeting() 
	{
		List l_list = new ArrayList();
		// Gathers every value from the shared slot map that the yes, maybe and no listeners fill
		// through Utility.addTimeSlots. HashMap iteration gives no fixed order, and if no option
		// was touched the list is empty.
		for ( Map.Entry<String, Object> entry : Utility.l_timeSlotMap.entrySet() ) 
		{
			l_list.add(entry.getValue());
		}
				
		UpdateParticipantSlotsStatusModel l_model = new UpdateParticipantSlotsStatusModel();
		l_model.setProperties(l_list, mMeetingId, mUserId);
		String l_json_string = JSONHelper.convertObjectToJSONString(l_model);
		
		EventHandler l_handler = new EventHandler();
		// The reply is handled in update under type 49.
		l_handler.updateParticipantSlots(l_json_string, this, this);
	}
	
	/**
	 * Initialize the middle layout  
	 */
	private void findViewByIdForMiddleLayout() {
		
		LinearLayout l_outer_middle_layout = (LinearLayout) findViewById(R.id.middle_layout);
		LayoutInflater l_inflator = LayoutInflater.from(this);
		// All slot cards go into one vertical container, which is added to the middle layout at
		// the end.
		LinearLayout l_layout = new LinearLayout(this);
		l_layout.setOrientation(LinearLayout.VERTICAL);
		List<Map<String, Object>> l_meetingProposalDetails = mModel.getmMeetingPropsalList();
		
		mOuterLayoutViews = new ArrayList<RelativeLayout>();
		
		// l_count gives each card a view id. It starts at -1, rises once per proposal and once per
		// card, and falls once per proposal, so ids run 0, 1, 2 across all proposals. For example,
		// a proposal with two slots gives ids 0 and 1, leaving the count at 1, and the next
		// proposal raises it to 2 for its first card.
		int l_count = -1;

		for (int i = 0; i < l_meetingProposalDetails.size(); i++) 
		{
			l_count++;
			Map<String, Object> l_meetingPorposalMap = (Map<String, Object>) l_meetingProposalDetails.get(i);
			String l_proposeDate = (String) l_meetingPorposalMap.get("ProposedDate");
			
			// Only the text between "(" and ")" of the date string is passed to the conversion; a
			// value missing either bracket makes substring throw.
			String l_formattedMeetingDate = Util.longToDateConversion(l_proposeDate.substring(l_proposeDate.indexOf("(") + 1,l_proposeDate.indexOf(")")));
			// The formatted date is cut at the first comma and then at spaces, so a result shaped
			// like "<month> <day>, <rest>" yields the month and day texts.
			String l_meetingDate_string = l_formattedMeetingDate.split("\\,")[0];
			String l_month_string = l_meetingDate_string.split(" ")[0];
			String l_date_string = l_meetingDate_string.split(" ")[1];
			
			List<Map<String, Object>> l_meetingSlotsList = (List<Map<String, Object>>) l_meetingPorposalMap.get("MeetingSlotsList");

			for (int k = 0; k < l_meetingSlotsList.size(); k++) 
			{
				Map<String, Object> l_meetingSlotsMap = (Map<String, Object>) l_meetingSlotsList.get(k);				
				String l_meetingSlotStartTime = (String) l_meetingSlotsMap.get("MeetingStartTime");
				mMeetingSlotId = (Integer) l_meetingSlotsMap.get("SlotId");
				// Start and end times are cut out of their brackets in the same way and shown as
				// "start-end".
				String l_formattedStartTime = Util.longToTimeConversion(l_meetingSlotStartTime.substring(l_meetingSlotStartTime.indexOf("(") + 1,l_meetingSlotStartTime.indexOf(")")));
				String l_meetingSlotEndDate = (String) l_meetingSlotsMap.get("MeetingEndTime");
				String l_formattedEndTime = Util.longToTimeConversion(l_meetingSlotEndDate.substring(l_meetingSlotEndDate.indexOf("(") + 1,l_meetingSlotEndDate.indexOf(")")));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(10, 5, 10, 5);
				
				View l_inner_view = (LinearLayout) l_inflator.inflate(R.layout.meeting_details_middlelayout, null);
				TextView l_month_text = (TextView) l_inner_view.findViewById(R.id.month_textview);
				TextView l_date_text = (TextView) l_inner_view.findViewById(R.id.date_textview);
				TextView l_slots_text = (TextView) l_inner_view.findViewById(R.id.time_textview);
				l_slots_text.setText(l_formattedStartTime + "-"	+ l_formattedEndTime);
				l_month_text.setText(l_month_string);
				l_date_text.setText(l_date_string);
				ImageView l_organizer_image = (ImageView) l_inner_view.findViewById(R.id.creatorimage_imageview);
				LinearLayout l_nonOrganizerLayout = (LinearLayout) l_inner_view.findViewById(R.id.participant_layout);
				
				RelativeLayout l_wholeLayout = (RelativeLayout) l_inner_view.findViewById(R.id.wholeLayout_relativelayout);
				// This local hides the l_slotId field; it is stored as the card's tag so an
				// organizer tap can read it back.
				String l_slotId = l_meetingSlotsMap.get("SlotId").toString();
				l_wholeLayout.setId(l_count);
				l_wholeLayout.setTag(l_slotId);
				l_count++;
				mOuterLayoutViews.add(l_wholeLayout);
				List <Map<String, Object>> l_meetingSlotParticipants = (List<Map<String, Object>>) l_meetingSlotsMap.get("MeetingSlotParticipants");
				
				// Attaches the role-specific handling to this card, reading isOrganizer as set
				// earlier.
				checkForOrganizerOrParticipant(l_inner_view, l_wholeLayout,l_meetingSlotParticipants);
				
				// The full participant list is walked for every card, so each card shows the
				// organizer's image plus one small image per other participant. With three
				// participants, one of them the organizer, each card gets two extra images.
				List<Map<String, Object>> l_participantList = mModel.getmParticipantList();
				for (int j = 0; j < l_participantList.size(); j++) 
				{
					
					Map<String, Object> l_map = (Map<String, Object>) l_participantList.get(j);
					boolean l_organizer_status = (Boolean) l_map.get("IsOrganizer");
					
					Map<String, Object> l_participantDetails = (Map<String, Object>) l_map.get("ParticipantDetails");
					String l_user_image = (String) l_participantDetails.get("MobileImageUrl");
					
					if (l_organizer_status)
					{
						// Relative image paths get the server address as a prefix; a null or empty
						// path leaves the image view as inflated.
						if(l_user_image != null && !l_user_image.equals(""))
						{
							l_user_image = "http://app.meetly.example/"	+ l_user_image;
							Util.loadImageBitmapVisibleImage(this,l_user_image, l_organizer_image, mOptions);
						}
					}
					else
					{
						View l_nonOrganizer_view = (LinearLayout) l_inflator.inflate(R.layout.participant_imageview_dynamic,null);
						ImageView l_nonOrganizer_image = (ImageView) l_nonOrganizer_view.findViewById(R.id.nonorganizer_imageview);
						if(l_user_image != null && !l_user_image.equals(""))
						{
							l_user_image = "http://app.meetly.example/"	+ l_user_image;
							Util.loadImageBitmapVisibleImage(this,l_user_image, l_nonOrganizer_image, mOptions);
						}
						l_nonOrganizerLayout.addView(l_nonOrganizer_view);
					}
				}
				l_layout.addView(l_inner_view, layoutParams);
			}
			l_count--;
		}
		l_outer_middle_layout.addView(l_layout);
	}

		/**
		 * Check the organizer or participant to attach the clik on touch listeners on any lyout
		 * @param l_inner_view
		 * @param l_wholeLayout
		 * @param l_meetingSlotParticipants
		 */
		private void checkForOrganizerOrParticipant(View l_inner_view,final RelativeLayout l_wholeLayout,List <Map<String, Object>> l_meetingSlotParticipants) 
		{
			RelativeLayout l_swipeView = (RelativeLayout) l_inner_view.findViewById(R.id.swipeview_layout);
			View l_LeftView = l_inner_view.findViewById(R.id.swipe_left_view);
			View l_RightView = l_inner_view.findViewById(R.id.swipe_right_view);
			
			LinearLayout l_yes = (LinearLayout) l_inner_view.findViewById(R.id.yes_linearlayout);
		    LinearLayout l_maybe = (LinearLayout) l_inner_view.findViewById(R.id.maybe_linearlayout);
		    LinearLayout l_no = (LinearLayout) l_inner_view.findViewById(R.id.no_linearlayout);
			
			// Participants get swipe handling and yes/maybe/no touches, while the organizer gets a
			// tap that selects the card instead.
			if(!isOrganizer)
			{
				OnSwipeMeetingOptionListener l_swipeListsnere = new OnSwipeMeetingOptionListener(this,l_LeftView, l_RightView);
				l_swipeView.setOnTouchListener(l_swipeListsnere);
				
				long l_meeting_participant_id = 0;
				String l_slot_id = "";
				long l_user_id = SharedPrefrence.getUserID(this);
				// Finds this user's entry among the slot's participants by matching
				// SlotParticipantId with the stored user id. If several match, the last one wins;
				// if none match, the ids stay 0 and empty and are still recorded on touch.
				for(int l=0;l<l_meetingSlotParticipants.size();l++)
				{
					Map <String,Object> l_map = (Map<String,Object>) l_meetingSlotParticipants.get(l);
					long l_participant_id = (Integer) l_map.get("SlotParticipantId");
					if(l_user_id == l_participant_id)
					{
							l_meeting_participant_id = (Integer) l_map.get("MeetingSlotParticipantId");
							l_slot_id  = l_map.get("SlotId").toString();
					}
				}
							
				setOnTouchClickListenerYes(l_yes, l_maybe, l_no, l_meeting_participant_id,l_slot_id);
				setOnTouchClickListenerMayBe(l_yes, l_maybe, l_no, l_meeting_participant_id,l_slot_id);
				setOnTouchClickListenerNo(l_yes, l_maybe, l_no, l_meeting_participant_id,l_slot_id);
			}
			else
			{	
				// The right-hand swipe view is shown for the organizer's cards.
				l_RightView.setVisibility(View.VISIBLE);
				l_wholeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						// Compares the view ids taken from l_count: the tapped card turns green
						// and its tag becomes the slot to finalize, while every other card returns
						// to the plain background, so at most one card is highlighted.
						for(int i=0;i<mOuterLayoutViews.size();i++)
						{
							RelativeLayout l_layout = (RelativeLayout) mOuterLayoutViews.get(i);
							int l_tag = Integer.valueOf(l_layout.getId());
							int l_clickedTag = Integer.valueOf(l_wholeLayout.getId());
							if(l_clickedTag == l_tag)
							{
								l_layout.setBackgroundResource(R.drawable.bg_green_card);
								l_slotId = (String) l_layout.getTag();
							}
							else
							{
								l_layout.setBackgroundResource(R.drawable.bg_card);
							}
						}
					}
				});
			}
	}

		/**
		 * SetOnTouch listener for "no" buton
		 * @param l_yes - layout
		 * @param p_meeting_participant_id 
		 * @param l_maybe - layout
		 * @param l_no - layout
		 */
		private void setOnTouchClickListenerNo(final LinearLayout l_yes,final LinearLayout l_maybe,final LinearLayout l_no,final long p_meeting_participant_id,final String p_slot_id)
		{
			l_no.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					
					// Status "3" marks no. Each touch event hands the choice to
					// Utility.addTimeSlots under this slot's id, the pressed option turns black
					// and the other two turn white, and returning false leaves the touch
					// unconsumed.
					String l_status = "3";
					Map<String, Object> l_time_slot = new HashMap<String, Object>();
					
					l_time_slot.put("MeetingSlotParticipantId",p_meeting_participant_id);
					l_time_slot.put("Status", l_status);
					Utility.addTimeSlots(p_slot_id, l_time_slot);
					l_no.setBackgroundColor(Color.parseColor("#000000"));
					l_maybe.setBackgroundColor(Color.parseColor("#ffffff"));
					l_yes.setBackgroundColor(Color.parseColor("#ffffff"));
					return false;
				}
			});
			
		}

		/**
		 * SetOnTouch listener for "maybe" buton
		 * @param l_yes - layout
		 * @param p_meeting_participant_id 
		 * @param l_maybe - layout
		 * @param l_no - layout
		 */
		private void setOnTouchClickListenerMayBe(final LinearLayout l_yes,final LinearLayout l_maybe,final LinearLayout l_no,final long p_meeting_participant_id,final String p_slot_id)
		{
			l_maybe.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					// Status "1" marks maybe, recorded and shown the same way as in the no
					// listener.
					String l_status = "1";
					Map<String, Object> l_time_slot = new HashMap<String, Object>();
					
					l_time_slot.put("MeetingSlotParticipantId",p_meeting_participant_id);
					l_time_slot.put("Status", l_status);
					Utility.addTimeSlots(p_slot_id, l_time_slot);
					l_maybe.setBackgroundColor(Color.parseColor("#000000"));
					l_no.setBackgroundColor(Color.parseColor("#ffffff"));
					l_yes.setBackgroundColor(Color.parseColor("#ffffff"));
					return false;
				}
			});
			
		}

		/**
		 * SetOnTouch listener for "yes" buton
		 * @param l_yes - layout
		 * @param p_meeting_participant_id 
		 * @param l_maybe - layout
		 * @param l_no - layout
		 */
		private void setOnTouchClickListenerYes(final LinearLayout l_yes,final LinearLayout l_maybe,final LinearLayout l_no,final long p_meeting_participant_id,final String p_slot_id)
		{
			l_yes.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					// Status "2" marks yes, recorded and shown the same way as in the no listener.
					String l_status = "2";
					Map<String, Object> l_time_slot = new HashMap<String, Object>();
					l_time_slot.put("MeetingSlotParticipantId",p_meeting_participant_id);
					l_time_slot.put("Status", l_status);
					Utility.addTimeSlots(p_slot_id, l_time_slot);
					l_yes.setBackgroundColor(Color.parseColor("#000000"));
					l_maybe.setBackgroundColor(Color.parseColor("#ffffff"));
					l_no.setBackgroundColor(Color.parseColor("#ffffff"));
					return false;
				}
			});
			
		}

		/**
		 * Fill the header and comment list from the stored meeting model
		 */
		@SuppressWarnings("deprecation")
		private void setDataToCommentLayout() 
		{
						
			
			// With no stored model nothing is filled in, and the action button keeps its layout
			// text.
			if(mModel!=null){
			
			// The role is decided by comparing the creator id with the stored user id as strings,
			// ignoring case.
			String l_organizerId = String.valueOf(mModel.getmCreatorId());
			if(mUserId.equalsIgnoreCase(l_organizerId))
			{
				isOrganizer = true;
				mFinalizeMeetingButton.setText("Finalize");
			}
			else
			{
				isOrganizer = false;
				mFinalizeMeetingButton.setText("Save");
			}
			// The meeting id set here is used by every request this screen sends.
			mMeetingId = mModel.getmMeetingId();
			mTotalComments = mModel.getmTotalComments();
			mTotalCommentsBottom.setText("View/Post comments ("+mTotalComments+")");
			mMeetingTitleString = mModel.getmMeetingTitle();
			mMeetingTitle.setText(mMeetingTitleString);
			mMeetingDescription = mModel.getmMeetingDescription();
			l_meetingAttachments = mModel.getmMeetingAttachments();
			mCreatedDateString = mModel.getmCreateDateTime();
			mCreatedDate.setText(mCreatedDateString);
			
			mUserImageURL = mModel.getmImageURL();
			if(mUserImageURL != null && !mUserImageURL.equals(""))
			{
				mUserImageURL = "http://app.meetly.example/"+mUserImageURL;
				Util.loadImageBitmapVisibleImage(this, mUserImageURL, mUserImage, mOptions);
			}
			List <Map<String, Object>> l_comments = mModel.getmMeetingCommentList();
			// An empty comment list shows the empty view in place of the list.
			if(l_comments.size()>0)
			{
				mCommentsList.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
			}
			else
			{	
				mCommentsList.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
			}
			// Each raw comment map becomes a GetCommentsModel. The adapter is created once here,
			// and later posts add to the same list.
			for(int i=0;i<l_comments.size();i++)
			{
				GetCommentsModel cruun = new GetCommentsModel();
				cruun.setProperties((Map<String, Object>) l_comments.get(i),MeetingDetailsActivity.this);
				mUserDetails.add(cruun);
			}
			adapter = new MeetingCommenstAdapter(MeetingDetailsActivity.this,mUserDetails);
			mCommentsList.setAdapter(adapter);
		 }
		}
		
		/**
		* Init Universal ImageLoader
		*/
		private void initializeUniversalImageLoader() 
		{
			// Same display setup as options in onCreate: the default profile image while loading,
			// for empty URIs and on failure, cached in memory and on disc.
			mOptions = new DisplayImageOptions.Builder().showImageOnLoading(
						R.drawable.default_profile_image)
						.showImageForEmptyUri(R.drawable.default_profile_image)
						.showImageOnFail(R.drawable.default_profile_image)
						.cacheInMemory(true).cacheOnDisc(true)
						.build();
		}
	
	/**
	 * Initialize the layout
	 */
	private void findViewById() 
	{
		mUserImage = (ImageView) findViewById(R.id.userImage_imageview);
		mMeetingTitle = (TextView) findViewById(R.id.meetingtitle_textview);
		mCreatedDate  = (TextView) findViewById(R.id.createddate_textview);
		mGoToMeetingDetails = (LinearLayout) findViewById(R.id.meeting_details_linearlayout);
		// Tapping the meeting header or the comment count opens other screens through
		// AppController.
		mGoToMeetingDetails.setOnClickListener(gotoMeetingDetails);
		mTotalCommentsBottom = (TextView) findViewById(R.id.totalcomment_textview);
		mTotalCommentsBottom.setOnClickListener(readCommentClickListener);
		mEmptyView = (TextView) findViewById(R.id.empty);
		mCommentsList = (ListView) findViewById(R.id.listcomments);
	}
	
	/**
	 * On click listener for goto meeting details screen
	 */
	private View.OnClickListener gotoMeetingDetails = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			// Passes the title, description, attachments, created date and creator image URL,
			// which is already prefixed when present, under event code 25.
			Map <String,Object> l_map = new HashMap <String,Object> ();
			l_map.put("Title", mMeetingTitleString);
			l_map.put("Description", mMeetingDescription);
			l_map.put("meeting_attachments", l_meetingAttachments);
			l_map.put("Dates", mCreatedDateString);
			l_map.put("CreatorDetails", mUserImageURL);
			AppController.handleEvent(MeetingDetailsActivity.this,
					(byte) 25, l_map);
		}
	};
	
	
	/**
	 * On click listener for commen flow
	 */
	private View.OnClickListener readCommentClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Map <String,Object> l_map = putKeysForCommentScreen();
			// Only the meeting id goes to the comments screen, under event code 26.
			AppController.handleEvent(MeetingDetailsActivity.this, (byte) 26, l_map);
			
		}
	};
	
	/**
	 * Map keys for comment screen
	 * @return
	 */
	private Map<String, Object> putKeysForCommentScreen() 
	{
		Map <String, Object> l_map = new HashMap <String, Object> ();
		l_map.put("MeetingId",mMeetingId);
		return l_map;
	}
		
	
	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable observable, Object data) {
		
		if (observable != null && observable instanceof EventHandler) {
			EventHandler l_event = (EventHandler) observable;
			Object result = l_event.getResult();
			// Because && binds tighter than ||, this reads as "non-null and not empty, or a
			// String". A null result reaches the retry dialog, but an empty string still passes as
			// a String and is dispatched.
			if ((result != null) && !(result.equals("")) || (result instanceof String)) {
				// Event types not listed here are ignored.
				switch (l_event.getType()) {
					case 48: // post meeting comments
						loadDataForPostComments(result);
						break;
					case 49: // update participant slot status
						loadDataForUpdateMeetingParticipantsSlots(result);
						break;
					case 50: // finalize slots
						loadDataForFinalizeSlots(result);
						break;			
		            default:
		                    break;
		            }
			}
			else {
				popupCustomDialog(MeetingDetailsActivity.this,
						"Meetly",
						getString(R.string.request_for_data_again),
						getString(R.string.yes),
						getString(R.string.no));
			}
		}
	}
	
	
	/**
	 * Load the data for update pariticipant slots
	 * @param p_result
	 */
	private void loadDataForUpdateMeetingParticipantsSlots(Object p_result) 
	{
		Map<String,Object> l_map = null;
		try 
		{
			// The cast and the parsing are inside the try, so a reply that is not a string, or is
			// malformed, shows the toast instead of crashing.
			String l_user_data = (String) p_result;
			Map<String, Object> l_total_map = JSONHelper
					.convertJSONStringToMap(l_user_data);
			if(l_total_map != null)
			l_map = (Map<String, Object>) l_total_map
					.get("UpdateMeetingSlotParticipantsStatusResult");
		} catch (Exception e) 
		{
			Util.toastMessage(this, "Something went wrong.Please try later");
		}
	}

	/**
	 * Handle update comments
	 * @param p_result
	 */
	private void loadDataForPostComments(Object p_result) 
	{
		// The empty-string reply that update lets through is caught here and shown as a toast.
		if((p_result != null) && !p_result.equals("") )
		{
			try
			{
				String l_all_comments = (String) p_result;
				Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_all_comments);
				GetCommentsModel cruun = new GetCommentsModel();
				// The new comment is read from the SaveMeetingCommentResult entry; a missing entry
				// or a wrong type throws and ends in the catch toast.
				Map<String, Object> l_meeting_comment = (Map<String, Object>) l_total_map.get("SaveMeetingCommentResult");
				cruun.setProperties(l_meeting_comment,MeetingDetailsActivity.this);
				mUserDetails.add(cruun);
				adapter.notifyDataSetChanged();
				mEmptyView.setVisibility(View.GONE);
				mCommentsList.setVisibility(View.VISIBLE);
				writeComment.setText("");
				// After a successful post the composer is cleared: the text, the pending
				// attachment list and both preview containers.
				mFilePath = new ArrayList<String>();
				mNonImageFiles.removeAllViews();
				lAttachment_layout.removeAllViews();
				// The raw comment map is also added to the stored model and saved, so the comment
				// is there when onCreate reads the model again.
				mModel.getmMeetingCommentList().add(l_meeting_comment);
				SharedPreferencesLocalStore.saveObject("my_meeting_model",mModel, this);
			}
			catch(Exception e)
			{
				Util.toastMessage(getApplicationContext(), "Can't post.Please try later");
			}
		}
		else
		{
			Util.toastMessage(MeetingDetailsActivity.this, "Problem While posting comment.Please try later.");
		}
	
	}
	
	
	/**
	 * Get the frozen slot of the meeting
	 * @param p_result
	 */
	private void loadDataForFinalizeSlots(Object p_result) 
	{
		Map<String,Object> l_map = null;
		try 
		{
			// Same parsing pattern as the slot update reply, reading the UpdateFinalSlotResult
			// entry.
			String l_user_data = (String) p_result;
			Map<String, Object> l_total_map = JSONHelper
					.convertJSONStringToMap(l_user_data);
			if(l_total_map != null)
			l_map = (Map<String, Object>) l_total_map
					.get("UpdateFinalSlotResult");
		} catch (Exception e) 
		{
			Util.toastMessage(this, "Something went wrong.Please try later");
		}
	}
	
	public void popupCustomDialog(Context context, 
			String title, 
			String message, 
			String positiveText,
			String NegText) 
	{
			AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);

			// A null or empty title leaves the dialog without a title.
			if ((title != null) && (title.length() > 0)) 
			{
					dialogdbuilder.setTitle(title);
			}
			dialogdbuilder.setMessage(message);
			// The positive button has no action of its own; as with any dialog button, pressing it
			// just closes the dialog.
			dialogdbuilder.setPositiveButton(positiveText,new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{ 
				
			}
		});
			dialogdbuilder.setNegativeButton(NegText,new
					DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
			}
		});
			
			AlertDialog dialog = dialogdbuilder.create();
			dialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1: voice recognition, 3: gallery, 4: camera, 6: video, 5: audio
		if ((requestCode == 1)&& (resultCode == RESULT_OK)) 
		{
			
			 // Takes the first entry of the recognizer's results, which the recognizer lists from
			 // most to least likely.
			 ArrayList<String> matches = data.
				                getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);      
				        String sentenceToWriteAfterSpeak = Util.convertSentenceFirstLetterIntoUpperCase(matches.get(0));
				        try {
							
							String l_previous_comment = writeComment.getText().toString();
							
							if(l_previous_comment != null && !l_previous_comment.equals(""))
							{
								// Only the new sentence is lowercased before the first letter is
								// handled, so capitals typed earlier survive. A space separates the
								// new sentence from existing text.
								l_previous_comment = l_previous_comment.concat(" "+sentenceToWriteAfterSpeak.toLowerCase());
								
							}
							else
							{
								// With an empty field the whole spoken sentence is lowercased
								// before the first-letter conversion on the next line.
								l_previous_comment = l_previous_comment.concat(sentenceToWriteAfterSpeak).toLowerCase();
							}
							l_previous_comment = Util.convertSentenceFirstLetterIntoUpperCase(l_previous_comment);
							writeComment.setText(l_previous_comment);
						
						} catch (Exception e) {
							
							// Any failure while merging falls back to the spoken sentence alone,
							// replacing the earlier text.
							writeComment.setText(sentenceToWriteAfterSpeak);
						}	
		}	
		else if (requestCode == 3) {

			if (resultCode == RESULT_OK) {

				try {
					
					String l_path = data.getDataString();
					 // The picked image is compressed through Util, and the resulting file path
					 // becomes a file URI, which the upload task later strips back to a plain
					 // path.
					 String filePath = Util.compressImage(l_path, this, utils);
					 File l_file = new File(filePath);
					 String selectedImage = Uri.fromFile(l_file).toString();

					mFilePath.add(selectedImage);					
					Util.showImage(selectedImage, R.id.attachmentLayout, lAttachment_layout, mNonImageFiles, MeetingDetailsActivity.this,options);
				} catch (Exception e) {
					e.printStackTrace();
					Util.toastMessage(MeetingDetailsActivity.this, "Could not attach the selected image. Please try again.");

				}
			} else if (resultCode == RESULT_CANCELED) {
				Util.toastMessage(MeetingDetailsActivity.this, "Cancel");
			}
			
		}
		else if(requestCode == 4){
			// Handled like the gallery result, except that a failure is only printed, with no
			// toast.
			if (resultCode == RESULT_OK) {

				try {
					
					String l_path = data.getDataString();
					 String filePath = Util.compressImage(l_path, this, utils);
					 File l_file = new File(filePath);
					 String selectedImage = Uri.fromFile(l_file).toString();
					

					mFilePath.add(selectedImage);					
					Util.showImage(selectedImage, R.id.attachmentLayout, lAttachment_layout, mNonImageFiles, MeetingDetailsActivity.this,options);
				} catch (Exception e) {
					e.printStackTrace();

				}
			} else if (resultCode == RESULT_CANCELED) {
				Util.toastMessage(MeetingDetailsActivity.this, "Cancel");
			}
		}
		else if(requestCode == 6){
			if (resultCode == RESULT_OK) {
				
					// The video URI is read from Util.mPropertyVideoPath rather than from the
					// returned intent.
					Uri uriVideo = Util.mPropertyVideoPath;
					 String selectedImage = Util.getRealPathFromURI(Util.mPropertyVideoPath.toString(), MeetingDetailsActivity.this);
					  try{
				         File  l_file = new File(selectedImage);
				         //Apply Filter for file size any file having size of more than 1MB will not be uploaded on server
				         long file_size_kbs = l_file.length()/1024;
				         if(file_size_kbs > 1024){
				        	 
				        	 Util.toastMessage(MeetingDetailsActivity.this, "File size is too large.Can not upload,Try with smaller file");
				        	 return;
				         }else{
				         // The thumbnail folder under external storage is created if it is
				         // missing, and the file name uses the current time in seconds.
				         String thumbSavePath = "/MeetlyApp/Media/video_thumb/";
				         String ThumbFileName = "Thumb_"
							+ System.currentTimeMillis() / 1000 + ".png";
				         new File(Environment
									.getExternalStorageDirectory()
									.toString()
									+ thumbSavePath).mkdirs();
							 
				      
							File thumbPath = new File(Environment
									.getExternalStorageDirectory()
									.toString()
									+ thumbSavePath
									+ ThumbFileName);
				         
				         String path = uriVideo.getPath();
				         // A frame of the video is written out as a PNG, and the output stream is
				         // closed even if writing fails.
				         Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, 1);
					     ByteArrayOutputStream stream = new ByteArrayOutputStream();
					     thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
					     byte[] byteArray = stream.toByteArray();
					     FileOutputStream out = new FileOutputStream(thumbPath.getPath());
					     try {
					     	out.write(byteArray);
					     } finally {
					     	out.close();
					     }
				         Uri thumbUri = Uri.fromFile(thumbPath);
				        
						// The real video path is queued for upload, while the preview shows the
						// thumbnail.
						mFilePath.add(selectedImage);					
						Util.showImage(thumbUri.toString(), R.id.attachmentLayout, lAttachment_layout, mNonImageFiles, MeetingDetailsActivity.this,options);
					  }
					  }catch(Exception e){
						  
						  e.printStackTrace();

					  }
			} else if (resultCode == RESULT_CANCELED) {
				// user cancelled Video capture
				Toast.makeText(getApplicationContext(),
						"User cancelled video recording", Toast.LENGTH_SHORT)
						.show();
			} else {
				// failed to capture video
				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to record video", Toast.LENGTH_SHORT)
						.show();
			}
		}
		else if(requestCode == 5){
			if (resultCode == RESULT_OK) {
				// audio successfully recorded

				Uri data1 = data.getData();

				try {
					
					// Audio is queued as the returned URI string, without compression.
					String selectedImage = data1.toString();
					mFilePath.add(selectedImage);					
					Util.showImage(selectedImage, R.id.attachmentLayout, lAttachment_layout, mNonImageFiles, MeetingDetailsActivity.this,options);
				} catch (Exception e) {
					e.printStackTrace();

				}
			} else if (resultCode == RESULT_CANCELED) {
				// user cancelled recording
				Toast.makeText(getApplicationContext(),
						"User cancelled audio recording", Toast.LENGTH_SHORT)
						.show();
			} else {
				// failed to record audio
				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to record audio", Toast.LENGTH_SHORT)
						.show();
			}
		}
		
		// Reached for every request code except through the oversize-video return.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
