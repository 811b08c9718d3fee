/*
 * Runs the screen for creating a project inside a portfolio. The user types or dictates a title
 * and description and attaches files from the gallery, the camera, a video recorder, a file
 * explorer or the Dropbox chooser. Local attachments collect as URI strings in mFilePath and are
 * previewed in layouts. Dropbox picks are kept only as JSON metadata in mDropBoxFilesList and are
 * not uploaded. Saving runs a background task that uploads each local path and then asks
 * EventHandler to create the project with this activity as observer. The reply comes back through
 * update(), and on success the form is cleared and DashBoardActivity opens.
 */
package com.belririx.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.chooser.android.DbxChooser;
import com.dropbox.chooser.android.DbxChooser.ResultType;
import com.belririx.adapter.CustomGridViewAdapter;
import com.belririx.library.api.calls.ImageUploadMultiPart;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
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
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Implements Observer so that EventHandler can deliver server replies to update();
 * onActivityResult branches on request codes 1, 2, 3, 4, 5, 6 and 9.
 */
public class CreateProject extends BaseActivityForCruun implements Constants.GetTaskKeys, Observer {
    private LinearLayout lAttachment_layout;
    private DbxChooser mChooser;
/**
 * Holds one JSONObject per Dropbox pick, with name, icon, bytes and link, plus thumbnailLink for
 * files that have thumbnails. It is sent as "dropBoxFiles" and replaced with an empty list only
 * after a successful create.
 */
private	List<JSONObject> mDropBoxFilesList;
/**
 * Holds URI strings of local attachments in the order they were picked. The upload loop reads this
 * list, and it is replaced by a new empty list once the uploads finish.
 */
private ArrayList<String> mFilePath;
private DisplayImageOptions options;

private Util util;
	private LinearLayout mNonImageFiles;
	private LinearLayout mDropBoxNonFiles;
	private LinearLayout mDropBoxImageFiles;
	private Long mUserId;
	private boolean mIsSubscribed;
	private String mDeviceId;
	private ImageLoadingUtils utils;
	/**
	 * Drawable shown to the left of each Dropbox entry that has no thumbnail.
	 */
	int icon = R.drawable.pdf;
	private EditText m_projecttitle;
	private LinearLayout m_speaktitle;
	private EditText m_projectdescrption;
	private LinearLayout m_speakdesc;
	private TextView m_cancel;
	private LinearLayout m_save;
	private LinearLayout m_attachfiles;
	/**
	 * Taken from the "portfolioId" extra; it stays 0 when the intent carries no extras.
	 */
	private long m_portfolioid;
	/**
	 * Snapshot of the global label taken in onCreate. It is written back when creation fails,
	 * because callToServerForCreatingProject appends the title to that global.
	 */
	private String mPortfolioName;
	private String l_projecttitle;
	private String l_projectdes;
	private Long l_userid;
	/**
	 * Bundle.getString returns null for a missing key, so when extras exist without "passPhrase"
	 * this field becomes null rather than "".
	 */
	private String mPassPhrase = "";
	// it was declear for the share view
	private Dialog builder;
	private GridView gridView;
	private CustomGridViewAdapter customGridAdapter;
	private ArrayList<Item> gridArray;
private String mParentType="6";
	private String TAG="CreateProject";
	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens, even though it starts with edit
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.create_project);
		mFilePath=new ArrayList<String>();
		options=new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_profile_image)
				.showImageForEmptyUri(R.drawable.default_profile_image)
				.showImageOnFail(R.drawable.default_profile_image).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Built once here and launched by openDropBox with request code 9.
		mChooser = new DbxChooser("YOUR_DROPBOX_APP_KEY");
		util = new Util();
		mDropBoxFilesList = new ArrayList<JSONObject>();
		utils=new ImageLoadingUtils(this);
		// User id, device id and subscription flag are read once here; mUserId is later unboxed by
		// the upload task.
		mUserId= SharedPrefrence.getUserID(this);
		mDeviceId = SharedPrefrence.getDeviceId(this);
		mIsSubscribed = SharedPrefrence.isSubscribedUser(this);
		// With no extras, m_portfolioid stays 0 and mPassPhrase keeps its "" default.
		Bundle l_extra_data = getIntent().getExtras();
		if (l_extra_data != null) {
			 m_portfolioid = l_extra_data.getLong("portfolioId");
			 mPassPhrase = l_extra_data.getString("passPhrase");
		}
		mPortfolioName = Constants.GET_LABLE_NAME;
		// Must run after setContentView, since every lookup in it resolves against the inflated
		// layout.
		findViewById();
	}
	/**
	 * A no-argument overload of the Activity method. Each call inside it passes an id, so it
	 * resolves to Activity.findViewById(int), not to this method.
	 */
	private void findViewById() {

		lAttachment_layout=(LinearLayout)findViewById(R.id.attachmentLayout);
		mNonImageFiles=(LinearLayout) findViewById(R.id.non_image_files);
		mDropBoxNonFiles=(LinearLayout) findViewById(R.id.dropbox_non_imagefile_files);
		mDropBoxImageFiles=(LinearLayout) findViewById(R.id.dropbox_imagefile_files);
		m_projecttitle=(EditText) findViewById(R.id.portfoliotitle_edittext);
		m_speaktitle=(LinearLayout) findViewById(R.id.speakuptasktitle_imageview);
		m_speaktitle.setOnClickListener(portfolioclicklistener);
		m_projectdescrption=(EditText) findViewById(R.id.portfoliodescription_edittext);
		m_speakdesc=(LinearLayout) findViewById(R.id.speakuptaskdetail_imageview);
		m_speakdesc.setOnClickListener(portfoliodesclicklistener);
		m_cancel=(TextView) findViewById(R.id.back_textview);
		m_cancel.setOnClickListener(cancelportfolio);
		m_save=(LinearLayout) findViewById(R.id.saveproject_ll);
		m_save.setOnClickListener(saveproject);
		m_attachfiles=(LinearLayout) findViewById(R.id.attachFile_imageview);
		m_attachfiles.setOnClickListener(attachFileClickListener);
	}

	private OnClickListener cancelportfolio=new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private OnClickListener attachFileClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			showPopUpForAttachment();
		}
	};
	/**
	 * Dictation for the title uses request code 1. A check result of 0 is treated as no recognizer
	 * on the device.
	 */
	private OnClickListener portfolioclicklistener=new OnClickListener() {

		@Override
		public void onClick(View v) {

			int i=Util.checkRecogintionServiceInDevice(CreateProject.this);
			if(i==0){
				Util.toastMessage(CreateProject.this,"Recognizer not present");
			}else{
				Util.startVoiceRecognitionActivity(1,CreateProject.this);
			}
		}
	};
	/**
	 * Same as the title listener, but with request code 2, so the result lands in the description
	 * branch of onActivityResult.
	 */
	private OnClickListener portfoliodesclicklistener=new OnClickListener() {

		@Override
		public void onClick(View v) {

			int i=Util.checkRecogintionServiceInDevice(CreateProject.this);
			if(i==0){
				Util.toastMessage(CreateProject.this,"Recognizer not present");
			}else{
				Util.startVoiceRecognitionActivity(2,CreateProject.this);
			}
		}
	};
	/**
	 * Copies both fields and the user id into the l_ fields, which putAllKeysForCreateProject
	 * reads later. The title is not trimmed, so only an exactly empty title is rejected.
	 */
	private OnClickListener saveproject =new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			Utility.hideKeyboard(CreateProject.this,v);
			l_projecttitle = m_projecttitle.getText().toString();
			l_projectdes = m_projectdescrption.getText().toString();
			l_userid=SharedPrefrence.getUserID(CreateProject.this);
			if (l_projecttitle.equals("")) {
				Util.toastMessage(CreateProject.this, "Enter project name.");
			} else {
				createprojecttoserver();
			}
		}
	};
	
	/**
	 * Asks the server whether this user may create another project. The reply arrives in update()
	 * as event type 59 and is handled by loadDataForCanCreateProject.
	 */
	private void checkThatUserCanCreateProject(){
		EventHandler lHandler = new EventHandler();
		Long lUserId = SharedPrefrence.getUserID(CreateProject.this);
		boolean isSubscribed = SharedPrefrence.isSubscribedUser(CreateProject.this);
		lHandler.canCreateProject(lUserId,  this, CreateProject.this, true, isSubscribed);
	}
	/**
	 * Expects a JSON string. The cast assumes the parsed value is a Boolean, so a missing key
	 * unboxes null and throws; that exception, like any other here, is only logged. For example,
	 * {"CanUserCreateNewProjectResult":false} leads to the upgrade toast, while true repeats the
	 * same title check and save as the save button.
	 */
	private void loadDataForCanCreateProject(Object pResult){
		try{
			String lData=(String)pResult;
			Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(lData);

			if(lTotal_map!=null){
				  boolean canCreateProject=(Boolean)lTotal_map.get("CanUserCreateNewProjectResult");
				  if(canCreateProject){
					   l_projecttitle = m_projecttitle.getText().toString();
						l_projectdes = m_projectdescrption.getText().toString();
						l_userid=SharedPrefrence.getUserID(CreateProject.this);
						if (l_projecttitle.equals("")) {
							Util.toastMessage(CreateProject.this, "Enter project name.");
						} else {
							createprojecttoserver();
						}
				  }
				  else{
					  Util.toastMessage(CreateProject.this, "You need to upgrade your account to create more projects");
				  }

			}
		}
		catch(Exception e){
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
	}
	private OnClickListener closeDialogClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// builder always holds the dialog most recently built by showPopUpForAttachment.
			builder.dismiss();
		}
	};
	/*
	 * This method will save all the keys like project name,
	 * project description,dropbox files etc in Map
	 * and return the saved data in Map
	 */
	@SuppressWarnings("rawtypes")
	protected Map putAllKeysForCreateProject() {
		// The Dropbox list itself is placed in the map, and the temp folder name is read fresh
		// from preferences at call time.
		Map<String, Object> l_map = new HashMap<String, Object>();
		String l_folderName = SharedPrefrence.getFolderName(this);
		l_map.put("projectName", l_projecttitle);
		l_map.put("projectDesc", l_projectdes);
		l_map.put("portfolioId", m_portfolioid);
		l_map.put("logInUserId", l_userid);
		l_map.put("tempFolderName", l_folderName);
		l_map.put("dropBoxFiles", mDropBoxFilesList);
		l_map.put("passPhrase", mPassPhrase);
		return l_map;
	}
	
	/*
	 * This is a dialog which will show for attaching images,videos,audios.
	 */
	protected void showPopUpForAttachment() {

		// The six tile icons are decoded again each time the dialog opens.
		Bitmap l_gallary = BitmapFactory.decodeResource(getResources(),R.drawable.gallery);
		Bitmap l_camera = BitmapFactory.decodeResource(getResources(),R.drawable.camera);
		Bitmap l_video = BitmapFactory.decodeResource(getResources(),R.drawable.video);
		Bitmap l_file_manager = BitmapFactory.decodeResource(getResources(),R.drawable.file_manager);
		Bitmap l_drop_box = BitmapFactory.decodeResource(getResources(),R.drawable.dropbox);
		Bitmap l_google_drive = BitmapFactory.decodeResource(getResources(),R.drawable.google_drive);
		// Stored in a field so that both the close listener and the grid click listener can close
		// it.
		builder = new Dialog(CreateProject.this,android.R.style.Theme_Translucent_NoTitleBar);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(CreateProject.this);
		View view = inflater.inflate(R.layout.gridview_layout, null);

		LinearLayout lcloseDialog = (LinearLayout) view.findViewById(R.id.closedialog_linearlayout);

		// The order of these items must match the positions 0 to 5 that gridClickListener switches
		// on.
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
		customGridAdapter = new CustomGridViewAdapter(CreateProject.this,R.layout.row_grid, gridArray);
		gridView.setAdapter(customGridAdapter);
		builder.show();
		
	}
	private OnItemClickListener gridClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Gallery uses request code 3 and camera uses request code 4. The file explorer gets
			// mFilePath and the preview layouts passed in directly.
			switch (position) {
			case 0:
				Intent l_intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				l_intent.setType("image/*");
				startActivityForResult(l_intent, 3);
				break;
			case 1:
				Intent l_intent1 =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(l_intent1, 4);
				break;
			case 2:
				Util.toastMessage(CreateProject.this,"Record video for 10 seconds or less");
				Util.openingVideoApplication(CreateProject.this);

				break;
			case 3:
				Util.openingFileExplorer(CreateProject.this, mFilePath, lAttachment_layout, mNonImageFiles, options , null);
				break;
			case 4:
				
				openDropBox();
				break;

			case 5:
				Util.toastMessage(CreateProject.this,"This feature is coming soon.");
				break;

			default:
				break;
			}
			
			// The dialog closes after any tile is tapped, including the one that only shows a
			// toast.
			builder.cancel();
		}
	};
	
	/*
	 * It will open a chooser for selecting files,images,videos from
	 * a drop box server
	 */
	protected void openDropBox() {
		// PREVIEW_LINK results come back to onActivityResult with request code 9.
		mChooser.forResultType(ResultType.PREVIEW_LINK).launch(this, 9);
	}
	@Override
	protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The recognizer's first match, index 0, is the one used.
		if (requestCode == 1 && resultCode == RESULT_OK) {

			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String sentenceToWriteAfterSpeak = matches.get(0);
			sentenceToWriteAfterSpeak=Util.convertSentenceFirstLetterIntoUpperCase(sentenceToWriteAfterSpeak);
			try{
				String l_previous_comment=m_projecttitle.getText().toString();
				if(l_previous_comment!=null && !l_previous_comment.equals("")){
					// New speech is lowercased and joined to existing text with one space. Only
					// the first letter is then re-capitalised, so capitals typed by the user
					// are kept.
					l_previous_comment= l_previous_comment.concat(" "+sentenceToWriteAfterSpeak.toLowerCase());
				}else{
					l_previous_comment= l_previous_comment.concat(sentenceToWriteAfterSpeak).toLowerCase();
				}
				l_previous_comment=Util.convertSentenceFirstLetterIntoUpperCase( l_previous_comment);
				m_projecttitle.setText(l_previous_comment);
			}
			catch(Exception e){
				// If anything above throws, the field is replaced by the spoken sentence alone and
				// earlier text is dropped.
				m_projecttitle.setText(sentenceToWriteAfterSpeak);
			}

		}else if (requestCode == 2 && resultCode == RESULT_OK) {
			
			// Mirrors the title branch for the description field.
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String sentenceToWriteAfterSpeak = matches.get(0);
			sentenceToWriteAfterSpeak=Util.convertSentenceFirstLetterIntoUpperCase(sentenceToWriteAfterSpeak);
			try{

				String l_previous_comment=m_projectdescrption.getText().toString();
				if(l_previous_comment!=null && !l_previous_comment.equals("")){
					l_previous_comment= l_previous_comment.concat(" "+sentenceToWriteAfterSpeak.toLowerCase());
				}else{
					l_previous_comment= l_previous_comment.concat(sentenceToWriteAfterSpeak).toLowerCase();
				}
				l_previous_comment=Util.convertSentenceFirstLetterIntoUpperCase( l_previous_comment);
				m_projectdescrption.setText(l_previous_comment);
			}
			catch(Exception e){
				m_projectdescrption.setText(sentenceToWriteAfterSpeak);
			}

		}
		else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				try {
					String l_path = data.getDataString();
					String filePath=Util.compressImage(l_path,CreateProject.this,utils);
					 String selectedImage = Uri.fromFile(new File(filePath)).toString();
					mFilePath.add(selectedImage);
					  Util.showImage(selectedImage,R.id.attachmentLayout,lAttachment_layout,mNonImageFiles,
							  this, options);
				} catch (Exception e) {
					e.printStackTrace();
					Util.toastMessage(CreateProject.this, getString(R.string.something_went_wrong));
				}
			} else if (resultCode == RESULT_CANCELED) {
				Util.toastMessage(CreateProject.this,"Cancel");

			}
		}
		else if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				try {
					String l_path = data.getDataString();
					// Some camera apps return no data URI; the small bitmap in the "data" extra is
					// then saved through Util.getImageUri to get one.
					if (l_path == null) {
						Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
						Uri tempUri = Util.getImageUri(this, imageBitmap);
						l_path=tempUri.toString();
					}
					// Percent-escapes are decoded before compression, so a path such as %20
					// becomes a space.
					l_path=URLDecoder.decode(l_path,"UTF-8");
					String filePath=Util.compressImage(l_path,CreateProject.this,utils);
					 String selectedImage = Uri.fromFile(new File(filePath)).toString();
					mFilePath.add(selectedImage);
					  Util.showImage(selectedImage,R.id.attachmentLayout,lAttachment_layout,mNonImageFiles,
							  this, options);
				} catch (Exception e) {
					// Unlike the gallery branch, a failure here is only printed and the user sees
					// no toast.
					e.printStackTrace();
				}
			} else if (resultCode == RESULT_CANCELED) {
				Util.toastMessage(CreateProject.this,"Cancel");
			}
		}
		else if (requestCode == 6) {

			if (resultCode == RESULT_OK) {

				// The video location comes from the static Util.mPropertyVideoPath, not from the
				// returned intent.
				Uri uriVideo = Util.mPropertyVideoPath;
				String selectedImage=Util.getRealPathFromURI(Util.mPropertyVideoPath.toString(), this);
				try {
				// Integer division on the size in KB. A file of 1,048,576 bytes gives 1024 and is
				// accepted, while 1,049,600 bytes gives 1025 and is refused, so anything of 1025
				// KB or more is rejected.
				if(new File(selectedImage).length()/1024 >1024){
					Util.toastMessage(this, "Your file is too large to upload?");
				}
				else{
					// The thumbnail folder under external storage is created with mkdirs before
					// the file is written.
					String thumbSavePath="/GrappleApp/Media/video_thumb/";
					// The name uses the time in whole seconds, so two thumbnails made in the same
					// second share a name.
					String ThumbFileName = "Thumb_" + System.currentTimeMillis() / 1000+ ".png";
					new File(Environment.getExternalStorageDirectory().toString() + thumbSavePath).mkdirs();
					File thumbPath=new File(Environment.getExternalStorageDirectory().toString() + thumbSavePath
							+ ThumbFileName);
					String path = uriVideo.getPath();
					// The thumbnail reads uriVideo.getPath(), while the size check uses the
					// resolved real path. If no thumbnail can be made, compress throws and the
					// catch below only prints it.
					Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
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
					// The upload list gets the video's real path, while the preview shows the
					// thumbnail.
					mFilePath.add(selectedImage);
					Util.showImage(thumbUri.toString(),R.id.attachmentLayout,lAttachment_layout,mNonImageFiles,
							this, options);
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "User cancelled video recording", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Sorry! Failed to record video", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == 5) {

			if (resultCode == RESULT_OK) {

				// Audio URIs are stored as returned, with no compression or copying.
				Uri data1 = data.getData();
				try {
					String selectedImage=data1.toString();
					mFilePath.add(selectedImage);
					  Util.showImage(selectedImage,R.id.attachmentLayout,lAttachment_layout,mNonImageFiles,
							  this, options);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "User cancelled audio recording",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Sorry! Failed to record audio",
						Toast.LENGTH_SHORT).show();
			}
		}
		// Dropbox chooser result
		else if (requestCode == 9) {
			if (resultCode == RESULT_OK) {
                DbxChooser.Result result = new DbxChooser.Result(data);

                String l_icon=result.getIcon().toString(); //icon
                String l_link=result.getLink().toString(); //link
                String l_name=result.getName().toLowerCase();//name
                Long l_bytes=result.getSize(); //size
                Map<String, Object> l_map=new HashMap<String, Object>();
                Map l_imagesFiles = result.getThumbnails(); //images files
                // A non-empty thumbnail map routes the pick to the image preview, and only the
                // "640x480" entry is used.
                if(l_imagesFiles!=null && l_imagesFiles.size()>0){
                	String l_thumbNailLink=l_imagesFiles.get("640x480").toString(); //thumbnail
                	l_map.put("name", l_name);
                	l_map.put("icon", l_icon);
                	l_map.put("bytes", l_bytes);
                	l_map.put("link", l_link);
                	l_map.put("thumbnailLink",l_thumbNailLink );

                	LinearLayout mLinearLayoutForDropBoxImageFiles=new LinearLayout(this);
    				// The size is in pixels, so the tile is 80 by 80 px whatever the screen
    				// density.
    				LinearLayout.LayoutParams l_image_paramas=new LinearLayout.LayoutParams(80, 80);
    				l_image_paramas.setMargins(5, 0, 5, 0);
    				mLinearLayoutForDropBoxImageFiles.setLayoutParams(l_image_paramas);
    				mLinearLayoutForDropBoxImageFiles.setGravity(Gravity.CENTER);
    				mLinearLayoutForDropBoxImageFiles.setBackgroundResource(R.drawable.image_bg);
                	
    				ImageView l_image = new ImageView(this);
    				l_image.setLayoutParams(l_image_paramas);
    				Util.loadImageBitmapVisibleImage(this, l_thumbNailLink, l_image,options);
    				mLinearLayoutForDropBoxImageFiles.addView(l_image);
    				mDropBoxImageFiles.addView(mLinearLayoutForDropBoxImageFiles);
                }
                else{
                	l_map.put("name", l_name);
                	l_map.put("icon", l_icon);
                	l_map.put("bytes", l_bytes);
                	l_map.put("link", l_link);
                
                	TextView l_text = new TextView(this);
            		l_text.setTextSize(12);
            		l_text.setPadding(0, 10, 0, 10);
            		l_text.setCompoundDrawablesWithIntrinsicBounds(icon, 0,0, 0);
            		l_text.setCompoundDrawablePadding(1);
            		l_text.setGravity(Gravity.LEFT);
            		l_text.setTextColor(getResources().getColor(R.color.taskdetails_grey));
            		l_text.setCompoundDrawablePadding(45);
            		l_text.setText(result.getName());
            		mDropBoxNonFiles.addView(l_text);
                }
				
                // The same map becomes one entry in the list sent with the create request.
                JSONObject l_object=new JSONObject(l_map);
                mDropBoxFilesList.add(l_object);
			}
		}

	}
	
	/*
	 * This task will upload all the attachments to server(The attachment which
	 * were selected from a gallary and takephoto) and after uploading
	 * send request to server for creating a project.
	 */
	protected void createprojecttoserver(){
		// Uploads run off the UI thread, one after another. The create request is sent from
		// onPostExecute, so it always follows the uploads, even when there are none.
		new AsyncTask<Void , Integer, Void>(){
			private ProgressDialog mProgressDialog=null;
			private int mUploadCount=0;
			public void showProgressDialog (String messageToShow,Context context){

				// The dialog is created lazily and cannot be cancelled, so the user waits until
				// the uploads end.
				if(mProgressDialog==null){
					mProgressDialog=new ProgressDialog(context);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setIndeterminate(false);
				}
				mProgressDialog.setMessage(messageToShow);
				mProgressDialog.show();
			}
			public void cancelProgrssDialog(){
				if(mProgressDialog!=null)
					mProgressDialog.cancel();
				mProgressDialog=null;
			}
			   protected void onPreExecute() {
				   showProgressDialog(getString(R.string.waiting_string), CreateProject.this);
				   super.onPreExecute();
				
			}
			@Override
			protected Void doInBackground(Void... params) {
				// Unboxes mUserId, so a null user id from preferences would throw here.
				long l_user_id = mUserId;
				String l_token = "";
				ImageUploadMultiPart imageUploadCall = new ImageUploadMultiPart(l_user_id, l_token);
				String l_path = null;
				// The progress counter is 1-based; with three files it publishes 1, 2 and 3.
				for (int i = 0; i < mFilePath.size(); i++) {
					mUploadCount=i+1;
					publishProgress(mUploadCount);
					l_path = mFilePath.get(i);
					try {
						// A decoding failure is logged, and the raw string is uploaded unchanged.
						l_path = URLDecoder.decode(l_path, "UTF-8");
					} catch (Exception e) {
						Log.i("ERROR", "" + e);
					}

					if (l_path.startsWith("file")) {
						l_path = l_path.substring(l_path.indexOf("/") + 2);
					}
					imageUploadCall.uploadImage(l_path, CreateProject.this);
				}
				return null;
			}
			@Override
			protected void onProgressUpdate(final Integer... values) {
				super.onProgressUpdate(values);
				// With three files and the second upload starting, the toast reads "Uploading 2/3
				// files".
				mUploadCount=values[0];
				CreateProject.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Util.customToastMessage(CreateProject.this, "Uploading "+mUploadCount+"/"+mFilePath.size()+" files");
					}
				});
			}
			@Override
			protected void  onPostExecute(Void result) {
				cancelProgrssDialog();
				// The request map is built here. The Dropbox list and temp folder name are kept
				// until the project is created, so a retry still sends them.
				callToServerForCreatingProject();
				// A new path list is assigned because these files are already in the temp folder.
				  mFilePath=new ArrayList<String>();
				  // Only local previews are cleared; Dropbox previews stay until the project is
				  // created.
				  mNonImageFiles.removeAllViews();
				    lAttachment_layout.removeAllViews(); 
						super.onPostExecute(result);
			}
		}.execute();
	}

	/*
	 * This method will call a server request for creating a project
	 */
	protected void callToServerForCreatingProject() {
		// Appends to the global breadcrumb, so "Work" becomes "Work > Plan" for the title "Plan".
		// loadDataAfterCreateProject writes back mPortfolioName on failure.
		Constants.GET_LABLE_NAME = Constants.GET_LABLE_NAME + " > " + l_projecttitle;		
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForCreateProject();
		event.createProject(l_map, this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only EventHandler results are handled. Event type 32 is a create reply and 59 is a
		// permission reply; other types are ignored.
		if (observable != null && observable instanceof EventHandler) {
			EventHandler l_event = (EventHandler) observable;
			Object result = l_event.getResult();
			// A null or empty result, or one that is not a String, skips dispatch and goes to the
			// retry prompt branch.
			if (result != null && !result.equals("")&& result instanceof String) {
				switch (l_event.getType()) {

				case 32: // create project
					loadDataAfterCreateProject(result);
					break;
					
				case 59: // can the user create a project
					loadDataForCanCreateProject(result);
					break;
				}
			} else {
				popupCustomDialog(this, "Grapple", getString(R.string.request_for_data_again), getString(R.string.yes), getString(R.string.no));
			}
		}
	}
	/*
	 * This method will handle all the event which occur after getting
	 * a response from creating project call to server.
	 */
	private void loadDataAfterCreateProject(Object result) {
		// A non-numeric reply becomes -1. -2 means a duplicate name and a positive value is the
		// new project id; 0 and other negatives fall to the failure branch.
		long l_result_id;
		try {
			l_result_id = Long.parseLong((String) result);
		} catch (NumberFormatException e) {
			l_result_id = -1;
		}
			if(l_result_id==-2){
				Util.toastMessage(this, "The project name exist in your project list, please try again!");
				// The breadcrumb is written back so the appended title does not stay in the global
				// label.
				Constants.GET_LABLE_NAME = mPortfolioName;
			}
			else if (l_result_id > 0) {
			m_projecttitle.setText("");
			m_projectdescrption.setText("");
			CommonUtilities.updateLeftMenuList(this);
			Util.plainToastMessage(this, "Project created");
			mDropBoxImageFiles.removeAllViews();
			mDropBoxNonFiles.removeAllViews();
			// The Dropbox list and temp folder name are reset only here, after the server returns
			// a new id.
			mDropBoxFilesList = new ArrayList<JSONObject>();
			SharedPrefrence.saveFolderName(this, "");
			Intent i = new Intent(this, DashBoardActivity.class);
			Constants.SELECTED_PROJECT="Project-"+l_projecttitle;
			Utility.mProjectName = l_projecttitle;
			i.putExtra("TASK", "createproject");
			i.putExtra("PortfolioId", m_portfolioid);
			i.putExtra("projectId", l_result_id);
			i.putExtra("ProjectName",l_projecttitle);
			i.putExtra("portfolioName", mPortfolioName);
			// CLEAR_TOP lets an existing DashBoardActivity instance in the task come to the front,
			// with the activities above it removed.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else {
				Constants.GET_LABLE_NAME = mPortfolioName;
				Util.toastMessage(this, getString(R.string.cant_create_project));
		}
	
	}
	private void popupCustomDialog(CreateProject activity, String title,String message, String string, String string2) {
		
	}

	@Override
	protected void onDestroy() {
		// A temp folder kept for a retry is not carried into another screen's uploads.
		SharedPrefrence.saveFolderName(this, "");
		super.onDestroy();
	}

}
