/*
 * Lets the user edit an existing project's name and description, by typing or by speech, and
 * attach files from the gallery, camera, video capture, a file picker or Dropbox, then sends the
 * changes to the server. onCreate reads the ids from the "edit_project" intent map and asks the
 * server for the project details. Server replies come back through update(), which sends type 37
 * to the details loader and type 38 to the edit-result handler. Picked local files build up in
 * mFilePath and Dropbox picks in mDropBoxFilesList. On submit, an AsyncTask uploads each local
 * path in turn, and only then is the edit request built from the text fields, the temp folder name
 * and the Dropbox list. Both lists are reset after that request is sent.
 */
package com.belririx.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.chooser.android.DbxChooser;
import com.belririx.adapter.CustomGridViewAdapter;
import com.belririx.library.api.calls.ImageUploadMultiPart;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.model.Item;
import com.belririx.util.CommonUtilities;
import com.belririx.util.ImageLoadingUtils;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * EditProject is used to edit the details for Project
 * like ProjectName, Description and adding Attachment.
 */
public class EditProject extends BaseActivityForCruun  implements Constants.GetTaskKeys,Observer{

	//all fields of the layout
	private EditText  mProjectName, mProjectDescription;
	/**
	 * Clicking this view starts validation and, if it passes, the upload and the edit request.
	 */
	private LinearLayout mEdit;

	/**
	 * Clicking this view opens the six-option attachment dialog.
	 */
	private LinearLayout mAttachfiles;
	/**
	 * Read from the intent map key "PortfolioId" and sent back under "portfolioId" in the edit
	 * request.
	 */
	private long mPortfolioId;

	//declaring dialog which is used to show the drop down
	private Dialog builder;

	//declaring gridView which is used to shown dropdown for adding the attachments
	private GridView gridView;
	/**
	 * The adapter and its items are rebuilt each time the attachment dialog opens.
	 */
	private CustomGridViewAdapter customGridAdapter;
	/**
	 * The order of the items fixes the positions that gridClickListener switches on.
	 */
	private ArrayList<Item> gridArray;

	//request codes for the activity results
	private static final int SPEECH_REQUEST_CODE = 1;
	/**
	 * onActivityResult branches on these codes, so each picker must be started with the code its
	 * result branch expects.
	 */
	private static final int SPEECH_REQUEST_CODE_FOR_DESCRIPTION = 2;
	private static final int PICK_REQUEST_FOR_FILES = 3;
	private static final int PICK_REQUEST_FOR_IMAGE = 4;
	private static final int PICK_REQUEST_FOR_AUDIO = 5;
	private static final int PICK_REQUEST_FOR_VIDEO = 6;
	private static final int PICK_REQUEST_FOR_DROPBOX_CHOOSER = 9;

	

	//my files
	private ArrayList<String> mFilePath;

	/**
	 * Shows default_profile_image while loading, for an empty URI and on failure, and caches
	 * images in memory and on disc.
	 */
	private DisplayImageOptions options;

	/**
	 * Containers for previews of picked local files. They are emptied after the upload finishes.
	 */
	private LinearLayout  lAttachment_layout, mNonImageFiles;

	/**
	 * Passed to Util.compressImage for gallery and camera images.
	 */
	private ImageLoadingUtils utils;

	private TextView mCancel; 
	/**
	 * Set from "CurrentUserCanEditProject". It stays null until the details load, and
	 * callForEditProject treats null as "not allowed".
	 */
	private Boolean mIsEdit;

	private LinearLayout mSpeakupProjectName,mSpeakupPortfolioDes;
	/**
	 * Launched for preview-link results under request code 9.
	 */
	private DbxChooser mChooser;
	/**
	 * Holds one JSONObject per chosen Dropbox file. These files are not uploaded by the AsyncTask;
	 * the list is sent whole as "dropBoxFiles" in the edit request.
	 */
	private ArrayList<JSONObject> mDropBoxFilesList;
	
	/**
	 * Dropbox previews: files with thumbnails go to the image row, the rest are shown as text.
	 * Both are cleared after a successful edit.
	 */
	private LinearLayout mDropBoxImageFiles, mDropBoxNonFiles;
	
	/**
	 * The project id, user id and pass phrase all come from the intent map and are sent with each
	 * request.
	 */
	private long mProjectId;
	private long mUserId;
	private String mPassPhrase;

	private String TAG = "EditProject";
	
	//On create of the activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_project);

		// The lists are created before the views are wired, so no listener or result can add to a
		// null list.
		mDropBoxFilesList = new ArrayList<JSONObject>();
    	mFilePath = new ArrayList<String>();
    	mChooser=new DbxChooser("YOUR_DROPBOX_APP_KEY");
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_profile_image)
		.showImageForEmptyUri(R.drawable.default_profile_image)
		.showImageOnFail(R.drawable.default_profile_image)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
		
		
		// Looks up the views and attaches every click listener. It runs before the details
		// request, so the fields exist when the reply arrives.
		findViewById();
		utils = new ImageLoadingUtils(this);
		
		//fetching the all details from the previous activity
		Map l_map = (Map) getIntent().getExtras().get("edit_project");
		
		// The map must hold Long values under these keys. A missing key unboxes null into a long
		// and throws.
		mProjectId=(Long) l_map.get("projectId");
		mUserId=(Long) l_map.get("logInUserId");
		mPortfolioId=(Long) l_map.get("PortfolioId");
		mPassPhrase=(String) l_map.get("passPhrase");
		
		
		
		// The reply comes back later through update(), where type 37 is handled as project
		// details.
		requestServerToGetProjectData();

	}

	/**
	 * Also called by the retry dialog when a type 37 reply was empty.
	 */
	private void requestServerToGetProjectData() {
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForProjectDetails();
		event.getManageProjectUserList(l_map, this, this);
	}

	/**
	 * The details request needs only the project id and the logged-in user id.
	 */
	private Map putAllKeysForProjectDetails() {
		Map<String, Object> l_map = new HashMap<String, Object>();

		//putting the keys in the map and returning the map
		l_map.put("projectId", mProjectId);
		l_map.put("logInUserId", mUserId);

		return l_map;
	}

	//all the id from the xml
	private void findViewById() {
		lAttachment_layout = (LinearLayout) findViewById(R.id.attachmentLayout);

		mNonImageFiles = (LinearLayout) findViewById(R.id.non_image_files);
		
		mDropBoxNonFiles=(LinearLayout)findViewById(R.id.dropbox_non_imagefile_files);
        mDropBoxImageFiles = (LinearLayout)findViewById(R.id.dropbox_imagefile_files);
		
		
		mProjectName = (EditText) findViewById(R.id.projectname_edittext);
		mProjectDescription = (EditText) findViewById(R.id.projectdescription_edittext);

		mCancel = (TextView) findViewById(R.id.back_textview);
		mCancel.setOnClickListener(cancelEditProjectClickListener);

		mSpeakupProjectName=(LinearLayout)findViewById(R.id.speakupprojectname_imageview);
		mSpeakupProjectName.setOnClickListener(speakupprojectclicklistener);
		
		mSpeakupPortfolioDes=(LinearLayout)findViewById(R.id.speakupdescription_imageview);
		mSpeakupPortfolioDes.setOnClickListener(speakupprojectdesclicklistener);
		
		mEdit=(LinearLayout)findViewById(R.id.editproject_ll);
		mEdit.setOnClickListener(editProjectClickListener);

		mAttachfiles = (LinearLayout) findViewById(R.id.attachFile_imageview);
		mAttachfiles.setOnClickListener(attachFileClickListener);
	}

	//list click for performing speak up for project name
	private View.OnClickListener speakupprojectclicklistener =new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A result of 0 from Util means no speech recognizer is available. Otherwise the
			// recognizer starts and its text arrives in onActivityResult under code 1.
			int l_check=Util.checkRecogintionServiceInDevice(EditProject.this);
			if(l_check==0){
				Util.toastMessage(EditProject.this, "Recognizer not present");
			}else{
				Util.startVoiceRecognitionActivity(SPEECH_REQUEST_CODE,EditProject.this);
			}
			

		}
	};
	
	//list click for performing speak up for description
	private View.OnClickListener speakupprojectdesclicklistener =new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same check as for the name, but the result returns under code 2 and goes to the
			// description field.
			int l_check=Util.checkRecogintionServiceInDevice(EditProject.this);
			if(l_check==0){
				Util.toastMessage(EditProject.this, "Recognizer not present");
			}else{
				Util.startVoiceRecognitionActivity(SPEECH_REQUEST_CODE_FOR_DESCRIPTION,EditProject.this);
			}
			

		}
	};
	//onclick listner for the cancle text button for cancellingt the whole editing
	private View.OnClickListener cancelEditProjectClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Closes the screen without uploading or sending anything.
			finish();
		}
	};

	//on  click listener for the edit button for making the call for ediitng the project
	private View.OnClickListener editProjectClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			callForEditProject();
		}
	};
  
	

	//onclick listner for the attach file images
	private View.OnClickListener attachFileClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//method for the show popup option for attchment 
			showPopUpForAttachment();

		}
	};

	//showing the popup option for the menu
	protected void showPopUpForAttachment() {
		// All six bitmaps are decoded again on every open of the dialog.
		Bitmap l_gallary,l_camera,l_video,l_file_manager,l_drop_box, l_google_drive;
        
        l_gallary  = BitmapFactory.decodeResource(getResources(), R.drawable.gallery);
        l_camera = BitmapFactory.decodeResource(getResources(), R.drawable.camera);
        l_video = BitmapFactory.decodeResource(getResources(), R.drawable.video);
        l_file_manager = BitmapFactory.decodeResource(getResources(), R.drawable.file_manager);
        l_drop_box = BitmapFactory.decodeResource(getResources(), R.drawable.dropbox);
        l_google_drive = BitmapFactory.decodeResource(getResources(), R.drawable.google_drive);


		//initlaizing the buider 
		builder = new Dialog(EditProject.this,android.R.style.Theme_Translucent_NoTitleBar );
		// The dialog is full-screen translucent, and its content is the inflated grid layout.
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);




		//inflater for grid views
		LayoutInflater inflater = LayoutInflater.from(EditProject.this);
		View view = inflater.inflate(R.layout.gridview_layout, null);
		LinearLayout lcloseDialog = (LinearLayout) view.findViewById(R.id.closedialog_linearlayout);



		// The positions are 0 Gallery, 1 Take Photo, 2 Video, 3 File, 4 Dropbox, 5 Google drive,
		// matching the switch cases.
		gridArray = new ArrayList<Item>();

		gridArray.add(new Item(l_gallary , "Gallery"));
		gridArray.add(new Item(l_camera, "Take Photo"));
		gridArray.add(new Item(l_video, "Video"));
		gridArray.add(new Item(l_file_manager, "File"));
		gridArray.add(new Item(l_drop_box, "Dropbox"));
		gridArray.add(new Item(l_google_drive, "Google drive"));

		gridView = (GridView) view.findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(gridClickListener);

		lcloseDialog.setOnClickListener(closeDialogClickListener);
		builder.setContentView(view);


		customGridAdapter = new CustomGridViewAdapter(EditProject.this, R.layout.row_grid, gridArray);
		gridView.setAdapter(customGridAdapter);
		builder.show();
	}

	//on click listener for the grid view
	private AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// Each case starts a different picker. Results that come back here are told apart by
			// request code in onActivityResult.
			switch (position) {
			case 0:
				//intent for pick the image from the gallery
				Intent l_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
				l_intent.setType("image/*");
				// The gallery pick uses code 3, and its result is compressed and previewed as an
				// image.
				startActivityForResult(l_intent,PICK_REQUEST_FOR_FILES);
				break;
			case 1:
				//intent for capture the image through the Camera
				Intent l_intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
				// The camera uses code 4. Its result may carry only a bitmap extra instead of a
				// URI.
				startActivityForResult(l_intent1, PICK_REQUEST_FOR_IMAGE);
				break;
			case 2:
				Util.toastMessage(EditProject.this,"Record video for 10 seconds or less");
				//intent for capturing the video through the Camera
				Util.openingVideoApplication(EditProject.this);


				break;
			case 3:
				//intent for opening the file explorer
				Util.openingFileExplorer(EditProject.this, mFilePath, lAttachment_layout, mNonImageFiles, options, null);
				// Util.selectPath is read and added to the upload list right after the explorer
				// call returns.
				mFilePath.add(Util.selectPath);

				break;
			case 4:
				// Dropbox picks are only listed here and sent later as JSON, not uploaded.
				openDropBox();
				break;
			case 5:
				Util.toastMessage(EditProject.this,"This feature is coming soon.");
			
				break;

			default:
				break;
			}
			// The dialog closes after any choice, including the "coming soon" item.
			builder.cancel();

		}
	};

	protected void openDropBox() {
		// PREVIEW_LINK makes the result carry a shareable link, and thumbnails where Dropbox has
		// them.
		mChooser.forResultType(DbxChooser.ResultType.PREVIEW_LINK).launch(this, PICK_REQUEST_FOR_DROPBOX_CHOOSER);
		
	}

	//onclick listener for the dialog for the cllosing
	private View.OnClickListener closeDialogClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			builder.dismiss();
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the first recognizer match is used.
		if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK){
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String l_projectName = matches.get(0);
			String sentenceToWriteAfterSpeak=Util.convertSentenceFirstLetterIntoUpperCase(l_projectName);
			try{
				// With text already in the field, the spoken words are lowercased and appended after
				// a space. Only the first letter is then recased, so capitals typed earlier are
				// kept as typed.
				String l_previous_comment=mProjectName.getText().toString();
				if(l_previous_comment!=null&&!l_previous_comment.equals("")){
					l_previous_comment=l_previous_comment.concat(" "+sentenceToWriteAfterSpeak.toLowerCase());	
				}else{
					// For example, a field holding "Site plan" and the speech "Phase Two" give
					// "Site plan phase two" before the first letter is recased.
					l_previous_comment=l_previous_comment.concat(sentenceToWriteAfterSpeak).toLowerCase();
				}
				l_previous_comment=Util.convertSentenceFirstLetterIntoUpperCase(l_previous_comment);
				mProjectName.setText(l_previous_comment);
			}catch(Exception p_e){
				// If anything above throws, the field is replaced with the recased speech alone.
				mProjectName.setText(sentenceToWriteAfterSpeak);
			}
		}else if (requestCode == SPEECH_REQUEST_CODE_FOR_DESCRIPTION && resultCode == RESULT_OK){
			// Same merging as for the project name, applied to the description field.
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String l_description = matches.get(0);
			String sentenceToWriteAfterSpeak=Util.convertSentenceFirstLetterIntoUpperCase(l_description);
			try{
				String l_previous_comment=mProjectDescription.getText().toString();
				if(l_previous_comment!=null&&!l_previous_comment.equals("")){
					l_previous_comment=l_previous_comment.concat(" "+sentenceToWriteAfterSpeak.toLowerCase());	
				}else{
					l_previous_comment=l_previous_comment.concat(sentenceToWriteAfterSpeak).toLowerCase();
				}
				l_previous_comment=Util.convertSentenceFirstLetterIntoUpperCase(l_previous_comment);
				mProjectDescription.setText(l_previous_comment);
			}catch(Exception p_e){
				mProjectDescription.setText(sentenceToWriteAfterSpeak);
			}
		}else if(requestCode == PICK_REQUEST_FOR_FILES ){
			if(resultCode== RESULT_OK){      

				try{

					Uri selectedImage;
					String l_path=data.getDataString();
					String filePath=Util.compressImage(l_path,this, utils);
					selectedImage=Uri.fromFile(new File(filePath));
					String l_image=selectedImage.toString();
					mFilePath.add(l_image);

					// Previews the compressed image in the attachment row.
					Util.showImage(l_image,R.id.attachmentLayout,lAttachment_layout,mNonImageFiles,this,options);
				}catch(Exception p_e){
					Log.e(TAG, getString(R.string.no_data));
					Util.toastMessage(this, getString(R.string.something_went_wrong));
				}

			}
			else if (resultCode == RESULT_CANCELED) 
			{
				Util.toastMessage(this,getString(R.string.cancel));

			}
		}else if(requestCode == PICK_REQUEST_FOR_IMAGE ){
			if (resultCode == RESULT_OK) 
			{
				try{
					// Some camera apps return no data URI. The small bitmap in the "data" extra is
					// then turned into a URI through Util.getImageUri.
					String l_path=null; 
					l_path=data.getDataString();

					if(l_path==null){
						Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
						l_path = Util.getImageUri(getApplicationContext(),imageBitmap).toString();
					}

					// Turns %-escapes back into characters before the path is handed to
					// compression.
					l_path=URLDecoder.decode(l_path, "UTF-8");
					String filePath=Util.compressImage(l_path,this, utils);
					Uri selectedImage=Uri.fromFile(new File(filePath));
					String l_image=selectedImage.toString();
					mFilePath.add(l_image);
					Util.showImage(l_image,R.id.attachmentLayout,lAttachment_layout,mNonImageFiles,this,options);
				}catch(Exception p_e){
					// Unlike the gallery branch, a failure here is only logged, with no toast.
					Log.e(TAG, getString(R.string.no_data));
				}

			}
			else if (resultCode == RESULT_CANCELED) 
			{
				Util.toastMessage(this,getString(R.string.cancel));

			}
		}else if(requestCode == PICK_REQUEST_FOR_VIDEO ){
			if (resultCode == RESULT_OK) 
			{
				// Video captured and saved to fileUri specified in the Intent
				Uri uriVideo = Util.mPropertyVideoPath;
				String selectedImage=Util.getRealPathFromURI(Util.mPropertyVideoPath.toString(), this);

				try{
					//file size in KB, videos above 1 MB are rejected
					long l_file_size = new File(selectedImage).length()/1024;
					if(l_file_size>1024){
						Util.toastMessage(this,"File size is too large.Can not upload,Try with smaller file");
					}else{
						
						//creating the thumbnail for the selected video
						String thumbSavePath = "/GrappleApp/Media/video_thumb/"; 
						// The name uses whole seconds, so two thumbnails made in the same second
						// share a file name and the second overwrites the first.
						String ThumbFileName = "Thumb_" +System.currentTimeMillis()/1000+ ".png";
						//set path to save Thumbnail of video
						new File(Environment.getExternalStorageDirectory().toString() + thumbSavePath).mkdirs();
						//set path to save Thumbnail of video
						File thumbPath = new File( Environment.getExternalStorageDirectory().toString() + thumbSavePath + ThumbFileName);
						
						String path = uriVideo.getPath();

						// Builds a MINI_KIND frame from the captured video's path.
						Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path,
								MediaStore.Images.Thumbnails.MINI_KIND);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();  
						// PNG is lossless, so the quality argument of 100 has no effect on the
						// output.
						thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);  
						byte[] byteArray = stream.toByteArray();  
						FileOutputStream out = new FileOutputStream(thumbPath.getPath());
						// The finally block closes the stream even if the write throws.
						try{
							out.write(byteArray);
						}finally{
							out.close();
						}

						//creating the files in the folders
						Uri selectedImageUrivideo=Uri.fromFile(thumbPath);

						// The real video path is queued for upload, while the preview shows the
						// thumbnail image.
						final String l_image=selectedImage.toString();
						mFilePath.add(l_image);
						Util.showImage(selectedImageUrivideo.toString(),R.id.attachmentLayout,lAttachment_layout,mNonImageFiles,this,options);
					}
				}catch(Exception p_e){
					Log.e(TAG, getString(R.string.no_data));
				}


			} else if (resultCode == RESULT_CANCELED) {
				// User cancelled the video capture
				Toast.makeText(getApplicationContext(),"User cancelled video recording",Toast.LENGTH_SHORT).show();

			} else {
				// Video capture failed, advise user
				Toast.makeText(getApplicationContext(),"Sorry! Failed to record video",Toast.LENGTH_SHORT).show();

			}

		}else if(requestCode == PICK_REQUEST_FOR_AUDIO ){
			if (resultCode == RESULT_OK) 
			{
				// Audio captured and saved to fileUri specified in the Intent
				Uri audioUri = data.getData();

				try{
					String selectedImage=audioUri.toString();
					mFilePath.add(selectedImage);
					Util.showImage(selectedImage,R.id.attachmentLayout,lAttachment_layout,mNonImageFiles,this,options);
				}catch(Exception p_e){
					Log.e(TAG, getString(R.string.no_data));
				}
			} else if (resultCode == RESULT_CANCELED) {
				// User cancelled the audio capture
				Toast.makeText(getApplicationContext(),
						"User cancelled audio recording", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Audio capture failed, advise user
				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to record audio", Toast.LENGTH_SHORT)
						.show();
			}

		}else if (requestCode == PICK_REQUEST_FOR_DROPBOX_CHOOSER && resultCode == RESULT_OK) {
			// Parses the chooser's result from the returned Intent.
			DbxChooser.Result result = new DbxChooser.Result(data);
			String l_icon=result.getIcon().toString();
			String l_link=result.getLink().toString();
			// The lowercased name goes into the JSON, while the text preview below shows the name
			// as returned.
			String l_name=result.getName().toLowerCase();
			Long l_bytes=result.getSize();
			
			
			Map<String, Object> l_map = new HashMap<String, Object>();
			Map l_imagesFiles=result.getThumbnails();
			LinearLayout.LayoutParams l_image_paramas;
			// Having thumbnails decides whether the file is shown as an image tile or as a text
			// row.
			if(l_imagesFiles!=null&&l_imagesFiles.size()>0){
				// Only the 640x480 thumbnail is kept, and it is the image loaded into the tile.
				String l_thumbNailLink=l_imagesFiles.get("640x480").toString();
				l_map.put("name", l_name);
				l_map.put("icon", l_icon);
				l_map.put("bytes", l_bytes);
				l_map.put("link", l_link);
				l_map.put("thumbnailLink", l_thumbNailLink);
				LinearLayout mLinearLayoutForDropBoxImageFiles = new LinearLayout(this);
				// The same 80x80 pixel params, with 5-pixel side margins, are set on both the
				// frame and its image.
				l_image_paramas = new LinearLayout.LayoutParams(80, 80);
				l_image_paramas.setMargins(5, 0, 5, 0);
				mLinearLayoutForDropBoxImageFiles.setLayoutParams(l_image_paramas);
		        mLinearLayoutForDropBoxImageFiles.setGravity(Gravity.CENTER);
		        mLinearLayoutForDropBoxImageFiles.setBackgroundResource(R.drawable.image_bg);
		        ImageView l_image = new ImageView(this);
		        l_image.setLayoutParams(l_image_paramas);
		        Util.loadImageBitmapVisibleImage(this, l_thumbNailLink, l_image, options);
		        mLinearLayoutForDropBoxImageFiles.addView(l_image);
				mDropBoxImageFiles.addView(mLinearLayoutForDropBoxImageFiles);
				
			}else{
				l_map.put("name", l_name);
				l_map.put("icon", l_icon);
				l_map.put("bytes", l_bytes);
				l_map.put("link", l_link);
				
				TextView l_text=new TextView(this);
				l_text.setTextSize(12f);
				l_text.setPadding(5, 0, 2, 2);
				// Uses the attach_file drawable from the icon field as the left icon.
				l_text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
				l_text.setCompoundDrawablePadding(1);
				l_text.setGravity(Gravity.LEFT);
				l_text.setText(result.getName());
		        mDropBoxNonFiles.addView(l_text);
		        
			}
			// Each pick adds one more entry. Picking the same file twice adds it twice.
			JSONObject l_object = new JSONObject(l_map);
			mDropBoxFilesList.add(l_object);
		}
	}

	/**
	 * The left icon for Dropbox files without thumbnails.
	 */
	int icon = R.drawable.attach_file;
	@Override
	public void update(Observable observable, Object data) {
		try{
			// Only EventHandler notifications are handled; others are ignored.
			if(observable!=null&&observable instanceof EventHandler){
				EventHandler l_event = (EventHandler)observable;
				Object result=l_event.getResult();

				// An empty or non-String result opens a retry dialog that carries the same event
				// type.
				if(result!=null&&!result.equals("")&&result instanceof String){
					switch (l_event.getType()) {
					case 37 :
						//project details loaded
						loadDataInformationforProject(result);
						break;
					case 38 :
						//project edited
						loadDataAfterEditProject(result);
						break;
					default:
						break;
					}
				}else{
					popupCustomDialog(this, getString(R.string.app_name),getString(R.string.request_for_data_again), getString(R.string.yes), getString(R.string.no),l_event.getType());
				}
			}
		}catch(Exception p_e){
			// Exceptions thrown while handling a reply are logged and dropped.
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
	}

	//validating the input and starting the edit of the project
	protected void callForEditProject() {
		// Trimming means a name of only spaces is refused.
		if (mProjectName.getText().toString().trim().equals("")) {
			Util.toastMessage(this, "Project title is required");
		} else if(!Boolean.TRUE.equals(mIsEdit)){
			//if the user does not have the permission to edit the project
			Util.toastMessage(this,getString(R.string.you_cant_edit_project));
		}else {

			// Uploads come first; the edit request is sent only after every path has been tried.
			editprojecttoserver();
		}

	}


	private void editprojecttoserver() {

		new AsyncTask<Void, Integer, Void>() {

			private ProgressDialog mProgressDialog = null;

			// Reuses one dialog per task and updates only its message.
			public void showProgressDialog(String messageToShow,Context context) {
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(context);
					// The dialog cannot be cancelled, so the screen stays blocked until
					// onPostExecute closes it.
					mProgressDialog.setCancelable(false);
					mProgressDialog.setIndeterminate(false);
				}
				mProgressDialog.setMessage(messageToShow);
				mProgressDialog.show();
			}

			public void cancelProgrssDialog() {
				if (mProgressDialog != null) {
					mProgressDialog.cancel();
				}
				mProgressDialog = null;
			}
			int mUploadCount = 0;

			protected void onPreExecute() {
				showProgressDialog(getString(R.string.waiting_string),EditProject.this);
				super.onPreExecute();
			}
			@Override
			protected Void doInBackground(Void... params) {
				long l_user_id=mUserId;
				String l_token="";

				ImageUploadMultiPart imageUploadCall=new ImageUploadMultiPart(l_user_id, l_token);

				// Uploads run one at a time, in the order the files were picked, reading the
				// activity's list from the background thread.
				for(int i=0;i<mFilePath.size();i++){
					
					// The count is 1-based, so the first file reports "1".
					mUploadCount = i+1;
					publishProgress(mUploadCount);
					
					String l_path=mFilePath.get(i);
					

					try{
						// If decoding fails, the path is kept undecoded.
						l_path=URLDecoder.decode(l_path, "UTF-8");
					}
					catch(Exception e){
						Log.i("ERROR",""+e);
					}

					if(l_path.startsWith("file")){
						l_path=l_path.substring(l_path.indexOf("/")+2);
					}
					// The upload result is not checked; the loop goes on to the next file.
					imageUploadCall.uploadImage(l_path,EditProject.this);
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(final Integer... progress) {
				super.onProgressUpdate(progress);
				mUploadCount = progress[0];
				runOnUiThread(new Runnable() {
					public void run() {
						// Shows, for example, "Uploading 2/3 files" for the second of three files.
						Util.customToastMessage(EditProject.this,"Uploading "+mUploadCount+"/"+mFilePath.size()+" files");

					}
				});
				
			}
			@Override
			protected void onPostExecute(Void result) {
				cancelProgrssDialog();
				// This must run before the resets below. putAllKeysForEditProject reads
				// mDropBoxFilesList and the saved folder name while it builds the request map.
				callToServerForEditingProject();
				
				// New empty lists are assigned, so the map already built still refers to the old
				// Dropbox list.
				mDropBoxFilesList= new ArrayList<JSONObject>();
				mFilePath=new ArrayList<String>();
				//erasing the image files and non image files
				mNonImageFiles.removeAllViews();
				lAttachment_layout.removeAllViews();
				//removing the temp file name
				SharedPrefrence.saveFolderName(EditProject.this,"");
				super.onPostExecute(result);
			}


		}.execute();

	}

	/**
	 * The reply comes back through update(), where type 38 is handled as the edit result.
	 */
	protected void callToServerForEditingProject() {
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForEditProject();
		event.editProject(l_map, this);
	}

	private void popupCustomDialog(Context p_context,String p_title,String p_message,String p_yes,String p_no, final int p_type) {
		android.app.AlertDialog.Builder dialogdbuilder = new android.app.AlertDialog.Builder(p_context);


		//setting the title to the dialog
		if (p_title != null && p_title.length() > 0) 
		{	
			// The title is set only when it is non-empty; the message is always set.
			dialogdbuilder.setTitle(p_title);
		}

		//setting the message to the dialog
		dialogdbuilder.setMessage(p_message);

		//setting the positive button for the dialog The positve button take the value Yes .
		dialogdbuilder.setPositiveButton(p_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				// "Yes" repeats the step that failed: 37 fetches the details again, and 38 runs
				// validation and upload again with whatever is in mFilePath at that point.
				switch (p_type) {
				case 37 :
					requestServerToGetProjectData();
					break;
				case 38 :
					callForEditProject();
					break;
				default:
					break;
				}
			} 
		});
		//setting the negative button for the dailog      
		dialogdbuilder.setNegativeButton(p_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				// "No" closes the dialog and the whole screen.
				dialog.cancel();
				finish();
			} 
		});
		AlertDialog dialog = dialogdbuilder.create();
		dialog.show();

	}

	private void loadDataAfterEditProject(Object result) {
		
		// A non-numeric reply is taken as a refusal.
		// The id is read as 0 for a duplicate name, above 0 for success and below 0 for refusal.
		long l_result_id;
		try{
			// For example, "57" is read as success, "0" as a duplicate name, and "abc" becomes -1.
			l_result_id=Long.parseLong((String) result);
		}catch(NumberFormatException e){
			l_result_id=-1;
		}
		
		if (l_result_id == 0) {
			//the id 0 means a project with this name already exists
			Util.toastMessage(this,"Project already exists");
		} else if(l_result_id > 0) {
			//resetting the layout of the edit project
			mProjectName.setText("");
			// The fields are cleared before the screen finishes.
			mProjectDescription.setText("");

			// Only the Dropbox previews are cleared here; the Dropbox list was already reset after
			// the upload.
			mDropBoxImageFiles.removeAllViews();
			mDropBoxNonFiles.removeAllViews();
			//updating the dropdown in thr left menu
			CommonUtilities.updateLeftMenuList(getApplicationContext());
			//displaying the message
			Util.plainToastMessage(this,"Project changes saved");
			//finishing the activity
			finish();
		} else {
			// Both negative ids and replies that are not numbers end up here.
			Util.toastMessage(this,getString(R.string.cant_edit_project));
		}
	}

	//creating the map for the project detailsa and put all the required keys into the map a return the map
	protected Map putAllKeysForEditProject() {
		// The name and description are trimmed before they are sent.
		String l_projectName=mProjectName.getText().toString().trim();
		String l_projectDesc=mProjectDescription.getText().toString().trim();
		// Read at request time, before onPostExecute clears it.
		String l_folderName=SharedPrefrence.getFolderName(this);
		Map<String, Object> l_map = new HashMap<String, Object>();
		
		
		l_map.put("projectId", mProjectId);
		l_map.put("projectName", l_projectName);
		l_map.put("projectDesc", l_projectDesc);
		l_map.put("portfolioId", mPortfolioId);
		l_map.put("logInUserId", mUserId);
		l_map.put("tempFolderName", l_folderName);
		// The Dropbox list goes in as a list of JSONObjects, not as one string.
		l_map.put("dropBoxFiles", mDropBoxFilesList);
		l_map.put("passPhrase", mPassPhrase);

		return l_map;
	}


	//load data for the edit project detail activity
	private void loadDataInformationforProject(Object p_result) {
		String l_result=(String) p_result;
		try{
			// The details are nested under the top-level key "GetProjectResult".
			Map l_project_details = (Map) JSONHelper.convertJSONStringToMap(l_result).get("GetProjectResult");
			String l_projectName = (String) l_project_details.get("ProjectName");
			String l_projectDescription = (String) l_project_details.get("ProjectDescription");
			// If the key is missing, mIsEdit stays null and editing is refused.
			mIsEdit = (Boolean) l_project_details.get("CurrentUserCanEditProject");

			mProjectName.setText(l_projectName);
			// An empty or missing description leaves the field as it is.
			if(l_projectDescription != null && !l_projectDescription.equals(""))
			{
				mProjectDescription.setText(l_projectDescription);
			}
		} catch(Exception p_e){
			// Any parsing or casting failure gives a log entry and a toast; the fields keep their
			// values.
			Log.e(TAG, getString(R.string.could_not_load_data));
			Util.toastMessage(this, "There is some problem");
		}
	}
}
