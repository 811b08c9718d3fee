/*
 * Posts a comment for a HomeModel item. A click validates and locks the input, a background task
 * uploads the attached paths one at a time, and only if none failed is the comment sent with the
 * task id, temp folder name, dropBoxFiles list and passphrase. The EventHandler that sends it
 * reports back to this listener's update method. On event type 10, update unlocks the input, adds
 * the parsed reply as a comment on the model, bumps the listener-held total and refreshes the two
 * static adapters. The model, file list and views are shared with the caller, and this listener
 * changes them in place.
 */
package com.belririx.listener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belririx.activities.ActivityFeed;
import com.belririx.activities.MyPortfolioActivity;
import com.belririx.activities.R;
import com.belririx.adapter.HomeAdapter;
import com.belririx.library.api.calls.ImageUploadMultiPart;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.model.HomeModel;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class PostCommentFromPortfolio  implements View.OnClickListener,Observer,Constants.GetTaskKeys{

	private Context m_context;
	private TextView m_postcomment,mViewallpreviouscommenttext,mCommentCount,m_postcommenttext;
	private LinearLayout m_view,m_image,m_nonimage;
	private long m_userid;
	private EditText m_comment;
	/**
	 * Attachment paths, possibly percent-encoded or file: URIs; null entries are not uploaded.
	 */
	private ArrayList<String> m_filepath;
	private HomeAdapter m_adapter;
	private HomeModel m_model;
	private ProgressBar m_postcommentspinner;
	/**
	 * The constructor casts m_context to Activity, which throws ClassCastException for any other
	 * context.
	 */
	private Activity l_context;
	private Dialog m_builder;
	private String mDeviceId;
	private List<JSONObject> mDropBoxFilesList;
	/**
	 * if encrypted then stores passphrase key
	 */
	private String							mPassphrase;
	/**
	 * A running total that begins at the constructor's value and goes up by one after each reply
	 * turned into a comment.
	 */
	private int mTotalComments;

	public PostCommentFromPortfolio(Context p_context,TextView p_postcomment,HomeModel p_model,LinearLayout p_view,long p_userid,EditText p_comment,
			LinearLayout p_image,LinearLayout p_nonimage,ArrayList<String> p_filePath,TextView p_postcommenttext,
			ProgressBar p_postcommentspinner,Dialog p_builder,TextView pCommentCount,int pTotalComments,
			TextView pViewallpreviouscommenttext,List<JSONObject> p_dropBoxFilesList){
		m_context = p_context;
		mDropBoxFilesList=p_dropBoxFilesList;
		m_model = p_model;
		mCommentCount = pCommentCount;
		mTotalComments = pTotalComments;
		mViewallpreviouscommenttext=pViewallpreviouscommenttext;
        m_postcomment = p_postcomment;
        m_view = p_view;
        m_userid = p_userid;
        m_comment = p_comment;
        m_filepath = p_filePath;
        m_image = p_image;
        m_nonimage = p_nonimage;
        l_context = (Activity)m_context;
        m_postcommenttext = p_postcommenttext;
        m_postcommentspinner = p_postcommentspinner;
        m_builder = p_builder;
        // Looked up once per listener under the portfolio id; later changes need setmPassphrase.
        mPassphrase = SharedPrefrence.getPasskey(p_context, String.valueOf(m_model.getmPortfolioId()));
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed before the check, so whitespace alone is rejected.
		if(m_comment.getText().toString().trim().equals("")){
			Util.toastMessage(m_context, "Please type comment first");
		}else{
			// The controls stay locked until a reply, an upload failure or a missing connection
			// unlocks them, so repeated clicks cannot start parallel posts.
			m_postcomment.setEnabled(false);
			m_comment.setEnabled(false);
			m_postcommentspinner.setVisibility(View.VISIBLE);
			submitCommentToserver();
		}
	}

	/**
	 * Uploads run sequentially off the UI thread. Posting the comment follows the loop only if
	 * every file uploaded.
	 */
	protected void submitCommentToserver() {
		// Only onProgressUpdate and onPostExecute touch views, as they run on the UI thread; the
		// upload loop does not.
		new AsyncTask<Void,Integer,Void>(){
			
			private ProgressDialog mProgressDialog=null;
			private int mUploadCount=0;
			// Any failed or throwing upload sets this, yet the loop keeps uploading the rest.
			private boolean mUploadFailed=false;
			
			public void showProgressDialog(String messageToShow, Context context){
		    	  if(mProgressDialog == null){
		              mProgressDialog = new ProgressDialog(context);
		              mProgressDialog.setCancelable(false);
		              mProgressDialog.setIndeterminate(false);
		          }
		          mProgressDialog.setMessage(messageToShow);
		          mProgressDialog.show();
		    }
			
			public void cancelProgrssDialog(){
		          if(mProgressDialog != null) mProgressDialog.cancel();
		          mProgressDialog = null;
		    }

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				
				long l_user_id = m_userid;
				String l_token = "";
				
				ImageUploadMultiPart imageUploadCall = new ImageUploadMultiPart(l_user_id,l_token);
				// An empty path list skips the loop, and the post goes straight out.
				for(int i=0; i<m_filepath.size(); i++){
					mUploadCount=i+1;
					// The count starts at 1 and is published before each upload begins.
					publishProgress(mUploadCount);
					
					String l_path = m_filepath.get(i);
					 if(l_path != null){
				    	try {
							// Decoding comes first, turning %20 into a space, so the scheme check
							// sees the plain text.
							l_path = URLDecoder.decode(l_path,"UTF-8");
							
							if(l_path.startsWith("file")){
					    		l_path = l_path.substring(l_path.indexOf("/")+2);
					    	}
							
							// ImageUploadMultiPart.isUploaded judges the upload result; a false
							// answer fails the batch.
							if(!ImageUploadMultiPart.isUploaded(imageUploadCall.uploadImage(l_path,m_context)))
								mUploadFailed=true;
						} catch (Exception e) {
							Log.i("ERROR",""+e);
							mUploadFailed=true;
						}
				    	
				     }
					 
				}
				
				return null;
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				mUploadCount=values[0];
				l_context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Shows, for example, Uploading 1/2 files; the total includes null
						// entries.
						Util.customToastMessage(m_context, "Uploading "+mUploadCount+"/"+m_filepath.size()+" files");
						
					}
				});
			}
			
			@Override
			protected void onPostExecute(Void result) {
				cancelProgrssDialog();
				// A failed batch clears the folder name and unlocks the input but keeps the text
				// and attachments, and returns before posting.
				if(mUploadFailed){
					Util.toastMessage(m_context, "Can't upload attachment.Please try later");
					SharedPrefrence.saveFolderName(m_context, "");
					m_postcomment.setEnabled(true);
					m_comment.setEnabled(true);
					m_postcommentspinner.setVisibility(View.GONE);
					return;
				}
				// The request map is built inside this call, before the folder name is reset
				// below, so the folder name still reaches the server.
				postCommentsToServer();
				// These resets run right after sending, before any reply arrives.
				Util.m_attachments = new ArrayList<String>();
				m_image.removeAllViews();
				m_nonimage.removeAllViews();
				m_model.setmAttachmentView(null);
				m_model.setmNonAttachmentView(null);
				SharedPrefrence.saveFolderName(m_context, "");
				super.onPostExecute(result);
			}
		}.execute();
	}

	protected void postCommentsToServer() {
		ConnectionDetector cd = new ConnectionDetector(m_context);
		if(!cd.isConnectingToInternet()){
			// With no connection nothing is sent and no reply will come, so the input is unlocked
			// here.
			Utility.alertDialogForApp(m_context, m_context.getString(R.string.cruun_alert), m_context.getString(R.string.no_network), m_context.getString(R.string.ok));
			m_postcomment.setEnabled(true);
			m_comment.setEnabled(true);
			m_postcommentspinner.setVisibility(View.GONE);
		}else{
			EventHandler event = new EventHandler();
			Map l_map = putAllKeysForPostComments();
			event.postComments(l_map,this,l_context,false);
		}

	}

	private Map putAllKeysForPostComments(){
		// Each newline becomes <br />, so two lines a and b are sent as a<br />b.
		String l_comment = m_comment.getText().toString().replaceAll("\\n", "<br />");
		// The device id is cached in mDeviceId and sent as sessionId.
		mDeviceId=SharedPrefrence.getDeviceId(m_context);
		Map<String, Object> l_map = new HashMap<String, Object>();
		String l_folderName=SharedPrefrence.getFolderName(m_context);
		l_map.put("taskId", m_model.getmTaskId());
		l_map.put("logInUserId", m_userid);
		l_map.put("commentDetails", l_comment);
		l_map.put("sessionId", mDeviceId);
		l_map.put("isNudge", false);
		l_map.put("tempFolderName",l_folderName);
		l_map.put("dropBoxFiles", mDropBoxFilesList);
		l_map.put("passPhrase", mPassphrase);
		return l_map;
	}

	@Override
	public void update(Observable observable, Object data) {
		if(observable != null){
			if(observable instanceof EventHandler){
				EventHandler l_event = (EventHandler)observable;
				Object result = l_event.getResult();
				// A null result lands here; an empty String does not, because of the instanceof
				// test, and falls through to the switch.
				if((result == null || result.equals("")) && !(result instanceof String)){
					popupCustomDialog(m_context, "Grapple", m_context.getString(R.string.request_for_data_again),m_context.getString(R.string.yes),m_context.getString(R.string.no));
				}else{
					switch (l_event.getType()) {
						// Any event type other than 10 is ignored.
						case 10:
							m_builder.cancel();
							m_postcomment.setEnabled(true);
							m_comment.setEnabled(true);
							m_postcommentspinner.setVisibility(View.GONE);
							loadDataForPostComments(result);
							break;
						default:
							break;
					}
				}
			}
		}
	}

	private void loadDataForPostComments(Object p_result){
		// A null or empty reply shows an error toast and leaves the typed text in place.
		if(p_result != null && !p_result.equals("")){
			try {
				// A non-String result throws here; that and any later exception show the Can't
				// post toast.
				String l_all_comments = (String)p_result;

				Map<String,Object> l_total_map = JSONHelper.convertJSONStringToMap(l_all_comments);

				HomeModel cruun=m_model;
				mTotalComments++;
				m_model.setmTotalComments(mTotalComments);
				cruun.addComment(l_total_map);
				

				// Each static adapter is refreshed only if it is not null.
				if(MyPortfolioActivity.adapter != null)
					MyPortfolioActivity.adapter.notifyDataSetChanged();
				if(ActivityFeed.mHomeAdapter != null){
					ActivityFeed.mHomeAdapter.notifyDataSetChanged();
				}
				
				// Clearing happens last, so the text survives any failure above.
				m_comment.setText("");

			} catch (Exception e) {
				Util.toastMessage(m_context, "Can't post.Please try later");
			}
		}else{
			Util.toastMessage(m_context, "Problem While posting comment.Please try later.");
		}

	}

	public void popupCustomDialog(Context context,String title,String message,String positiveText,String negText){

	}

	public String getmPassphrase() {
		return mPassphrase;
	}

	/**
	 * The next post sends this value, since the map reads the field at post time.
	 */
	public void setmPassphrase(String mPassphrase) {
		this.mPassphrase = mPassphrase;
	}

}
