/*
 * Posts a comment for one model item. A click checks the text and locks the post controls, then a
 * background task uploads each attached file path in turn. Only after that is the comment sent,
 * together with the task id, temp folder name, dropBoxFiles list and passphrase. The listener
 * passes itself as the Observer to the EventHandler that sends the post, so the server's answer
 * comes back through update, which unlocks the controls and hands the reply to
 * loadDataForPostComments. That method turns the reply into a new comment on the shared model,
 * raises the listener's own comment total by one and asks the two static adapters to redraw.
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
import com.belririx.model.NewHomeModel;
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

public class PostCommentFromHome  implements View.OnClickListener,Observer,Constants.GetTaskKeys{

	private Context m_context;
	private TextView m_postcomment,mViewallpreviouscommenttext,mCommentCount,m_postcommenttext;
	private LinearLayout m_view,m_image,m_nonimage;
	private long m_userid;
	private EditText m_comment;
	/**
	 * Paths uploaded before posting; entries may be percent-encoded or file: URIs, and null
	 * entries are skipped.
	 */
	private ArrayList<String> m_filepath;
	private HomeAdapter m_adapter;
	private NewHomeModel m_model;
	private ProgressBar m_postcommentspinner;
	/**
	 * Same object as m_context, cast in the constructor, so constructing with a context that is
	 * not an Activity throws ClassCastException.
	 */
	private Activity l_context;
	/**
	 * Dialog that is cancelled when the server answers a post with event type 10.
	 */
	private Dialog m_builder;
	private String mDeviceId;
	private List<JSONObject> mDropBoxFilesList;
	/**
	 * if encrypted then stores passphrase key
	 */
	private String							mPassphrase;
	/**
	 * Starts at the count given to the constructor and rises by one per successful post, so 5
	 * becomes 6 and then 7 after two posts through this listener.
	 */
	private int mTotalComments;

	public PostCommentFromHome(Context p_context,TextView p_postcomment,NewHomeModel p_model,LinearLayout p_view,long p_userid,EditText p_comment,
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
        // The passphrase is read once, keyed by the portfolio id as text; a key saved later is not
        // seen unless setmPassphrase is called.
        mPassphrase = SharedPrefrence.getPasskey(p_context, String.valueOf(m_model.getmPortfolioId()));
	}

	@Override
	public void onClick(View v) {
		// Text made only of spaces or newlines counts as empty, so it is refused without locking
		// the controls.
		if(m_comment.getText().toString().trim().equals("")){
			Util.toastMessage(m_context, "Please type comment first");
		}else{
			// The button and input stay disabled until the post ends or cannot be sent, so a
			// second click cannot start another upload and post.
			m_postcomment.setEnabled(false);
			m_comment.setEnabled(false);
			m_postcommentspinner.setVisibility(View.VISIBLE);
			submitCommentToserver();
		}
	}

	/**
	 * Files upload one after another in the background. The comment is posted only after the loop
	 * ends, and only if no upload failed.
	 */
	protected void submitCommentToserver() {
		// doInBackground runs off the UI thread and touches no views; onProgressUpdate and
		// onPostExecute run on the UI thread and do the view work.
		new AsyncTask<Void,Integer,Void>(){
			
			private ProgressDialog mProgressDialog=null;
			private int mUploadCount=0;
			// Set by any upload that fails or throws; the loop still goes on to the remaining
			// paths.
			private boolean mUploadFailed=false;
			
			public void showProgressDialog(String messageToShow, Context context){
		    	  if(mProgressDialog == null) {
		              mProgressDialog = new ProgressDialog(context);
		              mProgressDialog.setCancelable(false);
		              mProgressDialog.setIndeterminate(false);
		          }
		          mProgressDialog.setMessage(messageToShow);
		          mProgressDialog.show();
		    }
			
			// Works when no dialog exists: the null check skips cancel, and the field is cleared
			// either way.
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
				// With an empty list the loop does nothing, mUploadFailed stays false and the
				// comment is posted at once.
				for(int i=0; i<m_filepath.size(); i++){
					// Progress is published before each upload, counting from 1, so the toast for
					// a file appears as that file starts.
					mUploadCount=i+1;
					publishProgress(mUploadCount);
					
					String l_path = m_filepath.get(i);
					 if(l_path != null){
				    	try {
							l_path = URLDecoder.decode(l_path,"UTF-8");
							
							if(l_path.startsWith("file")){
					    		l_path = l_path.substring(l_path.indexOf("/")+2);
					    	}
							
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
						// Null paths are counted in both numbers, so the second of three paths
						// reads Uploading 2/3 files.
						Util.customToastMessage(m_context, "Uploading "+mUploadCount+"/"+m_filepath.size()+" files");
						
					}
				});
			}
			
			@Override
			protected void onPostExecute(Void result) {
				cancelProgrssDialog();
				// On failure the folder name is cleared and the controls are unlocked, and nothing
				// is posted; the typed text and attachment views stay for another try.
				if(mUploadFailed){
					Util.toastMessage(m_context, "Can't upload attachment.Please try later");
					SharedPrefrence.saveFolderName(m_context, "");
					m_postcomment.setEnabled(true);
					m_comment.setEnabled(true);
					m_postcommentspinner.setVisibility(View.GONE);
					return;
				}
				// postCommentsToServer builds its request map at once and reads the saved folder
				// name there, so this call must stay ahead of the saveFolderName reset below.
				postCommentsToServer();
				// Attachments and their preview views are reset as soon as the post is sent off,
				// without waiting for the server reply.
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
		// Without a connection no EventHandler is made and update is not called for this attempt,
		// so the controls are unlocked here.
		if(!cd.isConnectingToInternet()){
			Utility.alertDialogForApp(m_context, m_context.getString(R.string.cruun_alert), m_context.getString(R.string.no_network), m_context.getString(R.string.ok));
			m_postcomment.setEnabled(true);
			m_comment.setEnabled(true);
			m_postcommentspinner.setVisibility(View.GONE);
		}else{
			EventHandler event = new EventHandler();
			Map l_map = putAllKeysForPostComments();
			// The request goes out with this listener as its observer, so the reply arrives in
			// update.
			event.postComments(l_map,this,l_context,false);
		}

	}

	private Map putAllKeysForPostComments(){
		// Line breaks are sent as HTML breaks, so a\nb goes out as a<br />b.
		String l_comment = m_comment.getText().toString().replaceAll("\\n", "<br />");
		mDeviceId= SharedPrefrence.getDeviceId(m_context);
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

				// Only null takes this branch. An empty String fails the instanceof test and goes
				// on to the switch, where, for type 10, loadDataForPostComments shows the
				// posting-problem toast.
				if((result == null || result.equals("")) && !(result instanceof String)){
					popupCustomDialog(m_context, "Grapple", m_context.getString(R.string.request_for_data_again),m_context.getString(R.string.yes),m_context.getString(R.string.no));

				}else{
					// Only event type 10 is handled; other types are ignored.
					switch (l_event.getType()) {
						// The post controls are re-enabled here once the server has answered.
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
		if(p_result != null && !p_result.equals("")){
			try {
				// A result that is not a String throws ClassCastException here, and that or any
				// exception in the steps below ends in the Can't post toast.
				String l_all_comments = (String)p_result;
				Map<String,Object> l_total_map = JSONHelper.convertJSONStringToMap(l_all_comments);
				NewHomeModel cruun=m_model;
				// The new total comes from this listener's counter, not from the model.
				mTotalComments++;
				m_model.setmTotalComments(mTotalComments);
				cruun.addComment(l_total_map);
				// Both adapters are static fields; each is refreshed only when it is not null.
				if(ActivityFeed.mHomeAdapter != null){
					ActivityFeed.mHomeAdapter.notifyDataSetChanged();
				}
				
				if(MyPortfolioActivity.adapter != null){
					MyPortfolioActivity.adapter.notifyDataSetChanged();	
				}
				// The text is cleared only after the comment reached the model, so any failure
				// above keeps what the user typed.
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
	 * The new value is used by the next post, since the request map reads this field when it is
	 * built.
	 */
	public void setmPassphrase(String mPassphrase) {
		this.mPassphrase = mPassphrase;
	}

}
