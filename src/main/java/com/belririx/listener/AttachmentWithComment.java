/*
 * Handles attachment and comment input for a feed item's comment box, chosen by request code:
 * dictated text, images, a recorded video, a file-explorer pick and Dropbox files. Each
 * constructor binds one host screen, one model and the caller's views and lists. onClick registers
 * the instance with its host and opens the attachment pop-up. onActivityResult is a plain public
 * method, not an Activity override, so a result reaches it only when another object calls it.
 * Local picks go into m_filepath and Dropbox picks into mDropBoxFilesList, as previews are added
 * to the given layouts.
 */
package com.belririx.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Video.Thumbnails;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.chooser.android.DbxChooser;
import com.google.analytics.tracking.android.EasyTracker;
import com.belririx.activities.ActivityFeed;
import com.belririx.activities.MyPortfolioActivity;
import com.belririx.activities.NewMyTask;
import com.belririx.activities.R;
import com.belririx.library.util.Constants;
import com.belririx.model.HomeModel;
import com.belririx.model.NewHomeModel;
import com.belririx.util.ImageLoadingUtils;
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

import org.json.JSONObject;

/**
 * The three constructors differ in which host field and which model type they set, so at most one
 * host field and one model field is non-null per instance.
 */
public class AttachmentWithComment implements View.OnClickListener,Constants.GetTaskKeys
{

	/************* Variable ****************/
	private Activity m_activity;
	private Context m_context;
	private ImageLoadingUtils m_utils;
	private LinearLayout m_image;
	private LinearLayout m_nonimage;
	/**
	 * List owned by the caller. Image results add file URIs of compressed copies, and video
	 * results add the raw video path.
	 */
	private ArrayList<String> m_filepath;
	private EasyTracker easyTracker;
	private DisplayImageOptions m_options;
	/**
	 * Set only by the portfolio constructor. The other two constructors set m_model instead, and
	 * onActivityResult picks the showImage variant by which one is non-null.
	 */
	private HomeModel model;
	//for task and project user
	private ActivityFeed m_home_activity;
	private MyPortfolioActivity m_portfolio_activity;
	private NewMyTask m_mytask_activity;
	/**
	 * Stored and exposed through the getter and setter only. No other method here reads it.
	 */
	private int m_position;
	private NewHomeModel m_model; 
	private EditText m_commentarea;
	//For DropBox
	private List<JSONObject> mDropBoxFilesList;
	private LinearLayout mDropBoxFiles;
	private LinearLayout mDropBoxImageFiles;
	
	/**
	 * Left-hand drawable for Dropbox entries that come back without thumbnails.
	 */
	int icon = R.drawable.attach_file;

//------------------------------------------------------------------------------------------------------------//
	//for activity feed
	public AttachmentWithComment(Context p_context,ActivityFeed l_home_activity,ImageLoadingUtils p_utils,LinearLayout p_image,LinearLayout p_nonimage,DisplayImageOptions p_options,ArrayList<String> p_filePath,int p_position,
								 NewHomeModel p_model,EditText p_commentarea,List<JSONObject> p_dropBoxFilesList,LinearLayout p_dropBoxFiles,LinearLayout p_dropBoxImageFiles)
	{
		this.m_model=p_model;
		this.mDropBoxFilesList=p_dropBoxFilesList;
		this.mDropBoxImageFiles=p_dropBoxImageFiles;
		this.mDropBoxFiles=p_dropBoxFiles;
		this.m_context=p_context;
		this.m_commentarea=p_commentarea;
		// The cast requires the context to be an Activity. Any other Context throws
		// ClassCastException during construction.
		this.m_activity=(Activity)p_context;
		this.m_utils=p_utils;
		this.m_filepath=p_filePath;
		this.m_image=p_image;
		this.m_position=p_position;
		this.m_nonimage=p_nonimage;
		this.m_options=p_options;
		m_home_activity=l_home_activity;
		easyTracker = EasyTracker.getInstance(m_context);
		// Sets the "&cd" field on the shared tracker, which Google Analytics uses as the screen
		// name for later hits.
		easyTracker.set("&cd", "HomeActivityAttachments");
	}
	//for portfolio activity feed
	public AttachmentWithComment(Context p_context,MyPortfolioActivity p_portfolio_activity,ImageLoadingUtils p_utils,LinearLayout p_image,LinearLayout p_nonimage,DisplayImageOptions p_options,ArrayList<String> p_filePath,int p_position,
								 HomeModel p_model,EditText p_commentarea,List<JSONObject> p_dropBoxFilesList,LinearLayout p_dropBoxFiles,LinearLayout p_dropBoxImageFiles)
	{
		this.model=p_model;
		this.m_context=p_context;
		this.m_activity=(Activity)p_context;
		this.mDropBoxImageFiles=p_dropBoxImageFiles;
		this.mDropBoxFilesList=p_dropBoxFilesList;
		this.mDropBoxFiles=p_dropBoxFiles;
		this.m_utils=p_utils;
		this.m_filepath=p_filePath;
		this.m_commentarea=p_commentarea;
		this.m_image=p_image;
		this.m_position=p_position;
		this.m_nonimage=p_nonimage;
		this.m_options=p_options;
		m_portfolio_activity=p_portfolio_activity;
		easyTracker = EasyTracker.getInstance(m_context);
		easyTracker.set("&cd", "HomeActivityAttachments");
	}
	//for task activity feed
	public AttachmentWithComment(Context p_context,NewMyTask p_mytask_activity,ImageLoadingUtils p_utils,LinearLayout p_image,LinearLayout p_nonimage,DisplayImageOptions p_options,ArrayList<String> p_filePath,
								 int p_position,NewHomeModel p_model,EditText p_commentarea,List<JSONObject> p_dropBoxFilesList,LinearLayout p_dropBoxFiles,LinearLayout p_dropBoxImageFiles)
	{
		this.m_model=p_model;
		this.m_context=p_context;
		this.m_activity=(Activity)p_context;
		this.mDropBoxFilesList=p_dropBoxFilesList;
		this.mDropBoxImageFiles=p_dropBoxImageFiles;
		this.mDropBoxFiles=p_dropBoxFiles;
		this.m_utils=p_utils;
		this.m_filepath=p_filePath;
		this.m_commentarea=p_commentarea;
		this.m_image=p_image;
		this.m_position=p_position;
		this.m_nonimage=p_nonimage;
		this.m_options=p_options;
		m_mytask_activity=p_mytask_activity;
		easyTracker = EasyTracker.getInstance(m_context);
		// The task screen gets its own analytics screen name. The other two constructors share
		// "HomeActivityAttachments".
		easyTracker.set("&cd", "MyTaskActivityAttachments");
	}
//------------------------------------------------------------------------------------------------------------//
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	// on click listener for add attachment
	  @Override
	  public void onClick(View v) 
	  {			 	
			// Only the feed and portfolio hosts are handled here. An instance built with the task
			// constructor has neither field set, so a click does nothing.
			if(m_home_activity!=null)
			{
				m_home_activity.setCurrentListener(this);
				m_home_activity.showPopUpForAttachment();	
			}
			//for portfolio activity feed
			if(m_portfolio_activity!=null)
			{
				
				m_portfolio_activity.setCurrentListener(this);
				m_portfolio_activity.showPopUpForAttachment();
			}
	 }	  
	 public void onActivityResult(int requestCode, int resultCode, Intent data)
	 {
		 // Speech results arrive as a list of candidate sentences. Only the first candidate, index
		 // 0, is used.
		 if (requestCode == 1) 
		 { 	 

			 	try {

					if (resultCode == Activity.RESULT_OK)
					{
						ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

						String sentenceToWriteAfterSpeak = matches.get(0);
						sentenceToWriteAfterSpeak = Util.convertSentenceFirstLetterIntoUpperCase(sentenceToWriteAfterSpeak);
						try {


							String l_previous_comment = m_commentarea.getText().toString();
							if (l_previous_comment != null && !l_previous_comment.equals(""))
							{
								// Only the dictated text is lowercased before Util re-capitalises
								// the comment, so earlier capitals are kept. For example, "Call Bob"
								// plus "Tomorrow" becomes "Call Bob tomorrow" first.
								l_previous_comment = l_previous_comment.concat(" " + sentenceToWriteAfterSpeak.toLowerCase());
								
							} 
							else 
							{
								// The previous comment is empty here, so lowercasing the whole
								// string affects only the dictated text. "Hello World" becomes
								// "hello world" before the capitalising call below.
								l_previous_comment = l_previous_comment.concat(sentenceToWriteAfterSpeak).toLowerCase();
							}
							l_previous_comment = Util.convertSentenceFirstLetterIntoUpperCase(l_previous_comment);
							m_commentarea.setText(l_previous_comment);

						} catch (Exception e) {
							// If anything fails while merging, the capitalised dictation replaces
							// the comment box's contents rather than being appended.
							m_commentarea.setText(sentenceToWriteAfterSpeak);
						}

					}
				} catch (NullPointerException e) {
					// Catches a null intent or a null result list, which reach this point as a
					// NullPointerException.
					Util.toastMessage(m_context,m_context.getResources().getString(R.string.some_problem));
				}
		 }
		 else if(requestCode==3)
		 {
			 try {
				 if (resultCode == Activity.RESULT_OK)
				 {    				
					 try {
						 String path=data.getDataString();
						 path=Util.compressImage(path, m_activity,m_utils);
						 final String realPath=Uri.fromFile(new File(path)).toString();
						 m_filepath.add(realPath);
						 String imageName=(String) m_image.getTag();
						 // If neither model is set, the URI is still added to m_filepath but no
						 // preview is shown.
						 if(m_model!=null)
						 {
							 Util.showImage(realPath, 0, m_image, m_nonimage, m_activity,m_options,m_model,null);
						 }
						 else
						 {
							 if(model!=null)
								 Util.showImage(realPath, 0, m_image, m_nonimage, m_activity,m_options,null,model);
						 }
						 
					 } catch (Exception e)
					 {
						 e.printStackTrace();
						 Util.toastMessage(m_context,m_context.getResources().getString(R.string.some_problem));
					 }
				 } 
				 else if (resultCode == Activity.RESULT_CANCELED)
				 {
					 Util.toastMessage(m_activity, "Cancel");
				 } 

			 } catch (NullPointerException e) 
			 {
				 Util.toastMessage(m_context,m_context.getResources().getString(R.string.some_problem));
			 }
		 }
		 else if(requestCode==4)
		 {
			 try {
				 if (resultCode == Activity.RESULT_OK) 
				 {
					 try {
						 String path=data.getDataString();
						 // Some results carry no data URI and only a Bitmap in the "data" extra.
						 // Util.getImageUri turns that bitmap into a URI.
						 if(path == null) 
						 {
							 Bitmap imageBitmap = (Bitmap)  data.getExtras().get("data");
							 path=Util.getImageUri(m_context, imageBitmap).toString();
						 }
						 // Decodes percent-escapes before compressing, so "%20" in the returned
						 // string becomes a space in the file path.
						 path=URLDecoder.decode(path, "UTF-8");
						 path=Util.compressImage(path, m_activity,m_utils);
						 String realPath=Uri.fromFile(new File(path)).toString();
						 m_filepath.add(realPath);
						 // Uses the showImage overload without a model, unlike the request-code-3
						 // branch.
						 Util.showImage(realPath, 0, m_image, m_nonimage, m_activity,m_options);
					 } catch (Exception e) 
					 {
						 // Failures in this branch are printed to the log only, with no toast.
						 e.printStackTrace();
					 }
				 } else if (resultCode == Activity.RESULT_CANCELED)
				 {
					 Util.toastMessage(m_activity, "Cancel");
				 } 
			 } catch (NullPointerException e) 
			 {
				 Util.toastMessage(m_context,m_context.getResources().getString(R.string.some_problem));
			 }
		 }
		 else if(requestCode==6)
		 {
			 try {
				 if (resultCode == Activity.RESULT_OK) 
				 {
					 // This branch does not read the result intent. The video location comes from
					 // the static Util.mPropertyVideoPath.
					 Uri videoUri = Util.mPropertyVideoPath;
					 String video_path=Util.getRealPathFromURI(Util.mPropertyVideoPath.toString(), m_activity);
					 try {
						 
						 	// for showing toast message when video size greater than 1MB
							long fileSizeInKB = new File(video_path).length() / 1024;
					 		// The limit is 1024 KB after integer division. A 1,572,864-byte file
					 		// gives 1536 KB, so the method returns before any thumbnail is made or
					 		// any path is added.
					 		if(fileSizeInKB > 1024)
					 		{
					 			Util.toastMessage(m_activity, "Your file is too large to upload?");
					 			return;
					 		}
					 		
							String mPath = "/GrappleApp/Media/video_thumb/";
							// The name uses whole seconds since the epoch, giving
							// "Thumb_<seconds>.png".
							String ThumbFileName = "Thumb_" +(System.currentTimeMillis()/1000)+".png"; 
							// Creates the thumbnail directory and any missing parents. The boolean
							// result is ignored, and if the directory cannot be made the later
							// FileOutputStream fails into the catch.
							new File(Environment.getExternalStorageDirectory().toString()+mPath).mkdirs();
							//getting path file
							File ThumbPath = new File(Environment.getExternalStorageDirectory().toString()+mPath+ThumbFileName);
							
							// The thumbnail is built from the URI's own path, while the size check
							// used the path resolved by getRealPathFromURI.
							String v_path = videoUri.getPath();
							
							// This returns null when no frame can be read. The compress call then
							// throws, and the catch below reports it to the user.
							Bitmap thumb = ThumbnailUtils.createVideoThumbnail(v_path, Thumbnails.MINI_KIND);
						    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						    // Quality 100 is ignored for PNG because the format is lossless.
						    thumb.compress(Bitmap.CompressFormat.PNG, 100, bytes);
						    byte[] byteArray = bytes.toByteArray();
						    FileOutputStream fos = new FileOutputStream(ThumbPath.getPath());
						    try {
						    	fos.write(byteArray);
						    } finally {
						    	// Closing in finally releases the file handle even when write
						    	// throws.
						    	fos.close();
						    }
						    Uri ThumbUri = Uri.fromFile(ThumbPath);
						    // The upload list gets the video file, while the preview shows the PNG
						    // thumbnail.
						    m_filepath.add(video_path);
							Util.showImage(ThumbUri.toString(), 0, m_image, m_nonimage, m_activity,m_options);
					 } catch (Exception e) 
					 {
						 e.printStackTrace();
						 Util.toastMessage(m_context,m_context.getResources().getString(R.string.some_problem));
					 }
				 }  
				 else if (resultCode == Activity.RESULT_CANCELED)
				 {
					 Toast.makeText(m_activity, "User cancelled video recording", Toast.LENGTH_SHORT).show(); 
				 }
				 else 
				 {
					 // Reached for any result code other than OK or CANCELED.
					 Toast.makeText(m_activity, "Sorry! Failed to record video", Toast.LENGTH_SHORT).show();
				 }
			 } catch (NullPointerException e) 
			 {
				 Util.toastMessage(m_context,m_context.getResources().getString(R.string.some_problem));
			 }
		 }
		 else if(requestCode==8)
		 {
			 try {
				 	// Runs for any result code, and the returned intent is not passed on.
				 	// Util.openingFileExplorer receives the shared list, the layouts and m_model.
				 	Util.openingFileExplorer(m_activity,m_filepath,m_image,m_nonimage,m_options,m_model);
			}catch (NullPointerException e) 
			{
				 Util.toastMessage(m_context,m_context.getResources().getString(R.string.some_problem));
			}
		 }
		 else if (requestCode == 9) 
		 {
	        	if (resultCode == Activity.RESULT_OK) 
	        	{
	        		try 
	        		{
		        		// Wraps the returned intent so the chosen file's icon, link, name, size
		        		// and thumbnails can be read. A null intent or a missing field throws
		        		// NullPointerException, which the catch below reports.
		        		DbxChooser.Result result = new DbxChooser.Result(data);
		        		final String l_icon=result.getIcon().toString();
		        		final String l_link=result.getLink().toString();
		        		// The name stored in the map is lowercased, while the text row below shows
		        		// the name as returned.
		        		final String l_name=result.getName().toLowerCase();
		        		final Long l_bytes=result.getSize();
		        		Map<String, Object> l_map=new HashMap<String, Object>();
		        		Map l_imagesFiles = result.getThumbnails();
		        		// A non-empty thumbnail map marks the file as an image. It then gets a
		        		// tile in mDropBoxImageFiles, and other files get a text row in
		        		// mDropBoxFiles.
		        		if(l_imagesFiles!=null && l_imagesFiles.size()>0)
		        		{
		        			// Requires a "640x480" entry. If it is missing, toString on null
		        			// throws and the catch below shows the failure toast.
		        			String l_thumbNailLink=l_imagesFiles.get("640x480").toString();
		        			l_map.put("name", l_name);
		            		l_map.put("icon", l_icon);
		            		l_map.put("bytes", l_bytes);
		            		l_map.put("link", l_link);
		            		l_map.put("thumbnailLink", l_thumbNailLink);
		            		
		        			//For Images plus Loading Image View
		        			LinearLayout m_linearLayoutForDropBoxImageFiles = new LinearLayout(m_context);
		        			// One 80-by-80 pixel params object with 5-pixel side margins serves
		        			// both the wrapper layout and the ImageView inside it.
		        			android.widget.LinearLayout.LayoutParams l_image_paramas = new android.widget.LinearLayout.LayoutParams(80, 80);
		        			l_image_paramas.setMargins(5, 0, 5, 0);
		        			m_linearLayoutForDropBoxImageFiles.setLayoutParams(l_image_paramas);
		        			m_linearLayoutForDropBoxImageFiles.setGravity(Gravity.CENTER);
		        			m_linearLayoutForDropBoxImageFiles.setBackgroundResource(R.drawable.image_bg);
		        			ImageView l_image=new ImageView(m_context);
		        			l_image.setLayoutParams(l_image_paramas);
		        			Util.loadImageBitmapVisibleImage(m_context, l_thumbNailLink, l_image,m_options);
		        			m_linearLayoutForDropBoxImageFiles.addView(l_image);
		        			mDropBoxImageFiles.addView(m_linearLayoutForDropBoxImageFiles);//This Added Only Images
		        			
		        		}
		        		else
		        		{
		        			l_map.put("name", l_name);
		            		l_map.put("icon", l_icon);
		            		l_map.put("bytes", l_bytes);
		            		l_map.put("link", l_link);
		            		//Added Files with Text View
		        			TextView l_text=new TextView(m_context);
		        			l_text.setTextSize(12.0F);
		        			l_text.setPadding(0, 0, 2, 2);
		        			l_text.setCompoundDrawablesWithIntrinsicBounds(icon, 0,0, 0);
		        			l_text.setCompoundDrawablePadding(1);
		        			l_text.setGravity(Gravity.LEFT);
		        			l_text.setText(result.getName());
		        			mDropBoxFiles.addView(l_text);
		        		}
		        		// Each successful pick appends one JSON object with name, icon, bytes and
		        		// link, plus thumbnailLink for images. The caller's list grows in pick
		        		// order.
		        		JSONObject l_object=new JSONObject(l_map);
		        		mDropBoxFilesList.add(l_object);
	        		}
	        		catch (NullPointerException e) 
	        		{
	   				 Util.toastMessage(m_context,m_context.getResources().getString(R.string.some_problem));
	        		}
	        	} 
	        } 
	 }
	
	 public int getM_position() {
		return m_position;
	 }

	public void setM_position(int p_position) {
		this.m_position = p_position;
	}
}
