/*
 * Runs a comment-posting dialog for one portfolio item, plus a pass phrase check for secure items.
 * A click builds a new dialog and wires its speak, cancel, attachment and post controls. Views and
 * lists are shared with AttachmentWithComment and PostCommentFromPortfolio. The pass phrase prompt
 * hashes the input and sends it through EventHandler.doDecrypt with this object as observer.
 * update then reads the server reply: a valid status opens the dialog and saves the hashed phrase
 * under the portfolio id. The last hashed phrase stays in mValue so the retry dialog can send it
 * again.
 */
package com.belririx.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.activities.MyPortfolioActivity;
import com.belririx.activities.R;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.model.HomeModel;
import com.belririx.util.ImageLoadingUtils;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class PopUpListenerFromMyportfolio implements View.OnClickListener,Observer{

	private Context m_context;
	private ImageView m_speaktool;
	private LinearLayout m_cancel;
	private RelativeLayout m_middlecommentlayout;
	private EditText m_commentarea;
	private ImageView m_commentprofileimage;
	private TextView m_attetchments;
	private TextView m_postcomment;
	/**
	 * Rebuilt each time the dialog is built, and handed to the activity when the speak tool is
	 * tapped.
	 */
	private AttachmentWithComment l_attachment;
	private HomeModel m_model;
	private RelativeLayout m_bottomLayout;
	private MyPortfolioActivity m_portfolio_activity;
	private ImageLoadingUtils m_utils;
	private DisplayImageOptions m_options;
	private int m_position;
	private Activity m_activity;
	private String mPassphrase;
	private EditText m_writeComment;
	/**
	 * The dialog currently shown; every click replaces it, and the cancel and post listeners act
	 * on the instance that existed when they were built.
	 */
	private Dialog builder;
	private LinearLayout m_outer_layout;
	/**
	 * Holds the last pass phrase prompt result, hashed when it is not empty. The retry dialog
	 * resends it, and it is saved once the server accepts it.
	 */
	private String mValue;
	private long m_user_id;
	private TextView m_postcommenttext;
	private ProgressBar m_progressbar;
	private LinearLayout m_middleLayout;
	private LinearLayout m_attachmentlayout;
	private LinearLayout m_nonattachmentlayout;
	private String mStatus;
	/**
	 * Recreated for each dialog, with the same list object given to both the attachment and post
	 * listeners.
	 */
	private ArrayList<JSONObject> mDropBoxFilesList;
	private TextView mViewallpreviouscommenttext;
	private TextView mCommentCount;
	private int mTotalComments;
	private LinearLayout m_dropBoxFiles;
	private LinearLayout m_dropBoxImageFiles;
	private PopupWindow popupWindow;
	/**
	 * Tapping the comment container sets the global dialog flag and toggles the soft keyboard; if
	 * the input service is unavailable, only the flag changes.
	 */
	private View.OnClickListener openKeyBoardClickListener = new View.OnClickListener(){

		public void onClick(View pView) {
			Utility.isDialogOpen = true;
			InputMethodManager imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
			{
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			}
		}
	};
	
	/**
	 * pContext must be an Activity, since it is cast below, and pUserId must not be null, since it
	 * is unboxed into a long.
	 */
	public PopUpListenerFromMyportfolio(Context pContext,HomeModel pModel, RelativeLayout pBottomLayout, MyPortfolioActivity pPortfolioActivity, ImageLoadingUtils pUtils,DisplayImageOptions pOptions, int pPosition,LinearLayout pMiddleLayout, Long pUserId, TextView pPostCommentText, TextView pViewallpreviouscommenttext, TextView pCommentCount, int pTotalComments) {
		m_context = pContext;
		m_activity = (Activity) pContext;
		mViewallpreviouscommenttext = pViewallpreviouscommenttext;
		mCommentCount = pCommentCount;
		mTotalComments = pTotalComments;
		m_model = pModel;
		m_bottomLayout=pBottomLayout;
		m_portfolio_activity=pPortfolioActivity;
		m_utils = pUtils;
		m_options = pOptions;
		m_position = pPosition;
		m_middleLayout = pMiddleLayout;
		m_user_id = pUserId;
		m_postcommenttext = pPostCommentText;
		// Loads any pass phrase stored earlier for this portfolio, keyed by the portfolio id as a
		// string.
		mPassphrase = SharedPrefrence.getPasskey(m_context, String.valueOf(m_model.getmPortfolioId()));
	}

	@Override
	public void onClick(View arg0) {
		showPopUpToPostComment();
	}
	
	/**
	 * Method to show alert dialog asking for the pass phrase of a secure task.
	 * 
	 * @param pTitle 
	 * @param pPortfolioId
	 */
	public void showPromptForPassKey(String pTitle, final long pPortfolioId) {
		AlertDialog.Builder l_alert = new AlertDialog.Builder(m_context);
		l_alert.setTitle("View Secure Task");
		l_alert.setMessage("Task: " + pTitle);

		// Set an EditText view to get user input 
		final EditText l_input = new EditText(m_context);
		l_input.setHint("Enter pass phrase");
		l_alert.setView(l_input);
		l_alert.setPositiveButton("View", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The raw text is stored first, and is replaced by its MD5 hash only when it is
				// non-empty. An empty entry sends no request and only shows a toast.
				mValue = l_input.getText().toString();
				if (mValue != null && !mValue.equals("")) {
					mValue = Utility.md5(mValue);
					callForViewPortfolio(mValue, pPortfolioId);
				} else {
					Util.toastMessage(m_context, "Enter pass phrase!");
				}

			}
		});

		l_alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Util.toastMessage(m_context, "Cancelled");
			}
		});
		l_alert.show();
	}
	
	/**
	 * Method to call for decrypting portfolio.
	 * 
	 * @param pValue
	 * @param pId
	 */
	private void callForViewPortfolio(String pValue, long pId) {

		EventHandler lhandler = new EventHandler();
		// The same hashed value fills both the pass phrase and its confirmation, together with the
		// portfolio and user ids.
		Map lKeys = putAllKeysForViewingPortfolio(pValue, pId);		
		// Passing this as observer means the server reply arrives in update below.
		lhandler.doDecrypt(lKeys, m_activity, this, true);
	}
	
	
	/**
	 * Method to put Request Param as a HashTable.
	 * 
	 * @param pPassPhrase
	 * @return Map
	 */
	private Map putAllKeysForViewingPortfolio(String pPassPhrase, long id) {
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("PortfolioId", id);
		lMap.put("passPhrase", pPassPhrase);
		lMap.put("ConfirmPassPhrase", pPassPhrase);
		lMap.put("logInUserId", m_user_id);
		return lMap;
	}

	private void showPopUpToPostComment() {
		
		View l_view = LayoutInflater.from(m_context).inflate(R.layout.post_comment_bottom_home, null); 
		// Each call makes a new dialog and re-finds every view, so the fields always point at the
		// latest dialog.
		builder = new Dialog(m_context);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window l_window = builder.getWindow();
		l_window.getAttributes().windowAnimations = R.style.DialogAnimation;
		l_window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams l_layoutparams = l_window.getAttributes();
		l_layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
		l_window.setAttributes(l_layoutparams);
		builder.setContentView(l_view);
		// Outside taps do not close the dialog; it closes only through the cancel control or the
		// post listener it is given.
		builder.setCanceledOnTouchOutside(false);
		m_outer_layout = (LinearLayout) l_view.findViewById(R.id.usercomment_linearlayout);
		m_outer_layout.setOnClickListener(openKeyBoardClickListener);
		
		
		m_speaktool = (ImageView) l_view.findViewById(R.id.speakcomment_imageview);
		m_cancel = (LinearLayout) l_view.findViewById(R.id.cancel_textview);
		m_progressbar = (ProgressBar) l_view.findViewById(R.id.progress_bar_profile_pic);
		
		m_middlecommentlayout = (RelativeLayout) l_view.findViewById(R.id.attachmentandpostbutton_relativelayout);
		m_commentarea = (EditText) l_view.findViewById(R.id.writecommentonhomescreen_edittext);
		m_commentprofileimage = (ImageView) l_view.findViewById(R.id.profilepicforcommentonhomescreen_imageview);
		m_attetchments = (TextView) l_view.findViewById(R.id.attachmentshomescreen_textview);
		m_postcomment = (TextView) l_view.findViewById(R.id.postcommentonhomescreen_button);
		m_attachmentlayout = (LinearLayout) l_view.findViewById(R.id.attachmentLayout);
		m_nonattachmentlayout = (LinearLayout) l_view.findViewById(R.id.non_image_files);
		m_dropBoxFiles = (LinearLayout) l_view.findViewById(R.id.dropbox_files);
		m_dropBoxImageFiles = (LinearLayout) l_view.findViewById(R.id.dropbox_imagefile_files);
		// The list must exist before the attachment and post listeners are built, because both
		// receive this reference.
		mDropBoxFilesList = new ArrayList<JSONObject>();
		loadProfileImageFromURL();
		setOnClickListenerForCancelDialog();
		setonClickListenerForSpeakingTool();
		setOnClickListenerForAttachments();
		// builder must already be assigned here, because the post listener is given the dialog and
		// will act on it.
		setOnClickListenerForPostComment();
		
		builder.show();
	}

	/**
	 * Method to set on click listener for speak tool
	 */
	private void setonClickListenerForSpeakingTool() {
		m_speaktool.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (m_portfolio_activity != null) {
					// The activity is given the current dialog's attachment listener before voice
					// recognition starts.
					m_portfolio_activity.setCurrentListener(l_attachment);
				}

				int check=Util.checkRecogintionServiceInDevice(m_context);	

				// 0 means no speech recognition service is available
				if(check==0)
					Util.toastMessage(m_context, "Recognizer not present");	
				else
					m_portfolio_activity.startVoiceRecognitionActivity(1,m_activity);		
			}
		});
	}

	private void setOnClickListenerForCancelDialog() {
		m_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				builder.cancel();
				// The shared attachment list is replaced with an empty one, so the next dialog's
				// listeners start without the cancelled dialog's attachments.
				Util.m_attachments=new ArrayList<>();				
			}
		});
	}
	
	/**
	 * Method to load image from profile pic url
	 * 
	 */
	private void loadProfileImageFromURL() {
		// The stored profile picture path from preferences is appended to a fixed server base.
		String l_url = "http://portfolio-app.example/"+SharedPrefrence.getUserProfilePic(m_context);
		Util.loadImageBitmapVisibleImage(m_context, l_url, m_commentprofileimage, m_options);
	}

	/**
	 * Method to show the attachment/post layout only while the comment area has text
	 */
	private void setOnClickListenerForTypingEdittext() {
		m_commentarea.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

				// For example, deleting the last character gives length 0 and hides the attachment
				// and post row; typing one character shows it again.
				if(charSequence.length() > 0)
					m_middlecommentlayout.setVisibility(View.VISIBLE);
				else
					m_middlecommentlayout.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}

		});
	}



	/**
	 * Method to set on click listener for post comment
	 */
	private void setOnClickListenerForPostComment() {
		PostCommentFromPortfolio l_post = new PostCommentFromPortfolio( m_context, m_postcomment, m_model, m_middleLayout, m_user_id, m_commentarea, m_attachmentlayout, m_nonattachmentlayout, Util.m_attachments, m_postcommenttext, m_progressbar, builder, mCommentCount, mTotalComments, mViewallpreviouscommenttext, mDropBoxFilesList );
		m_postcomment.setOnClickListener(l_post);

	}


	/**
	 * Method to set on click listener for Attachment
	 */
	private void setOnClickListenerForAttachments() {
		l_attachment = new AttachmentWithComment( m_context, m_portfolio_activity, m_utils, m_attachmentlayout , m_nonattachmentlayout,  m_options, Util.m_attachments, m_position, m_model, m_commentarea, mDropBoxFilesList, m_dropBoxFiles, m_dropBoxImageFiles );
		m_attetchments.setOnClickListener(l_attachment);
		
	}


	/**
	 * This method is used to update view, when the EventHandler notifies
	 * its observers with a server result.
	 * 
	 */
	@Override
	public void update(Observable pObservable, Object pData) {

		try {
			if (pObservable != null) { 
				if (pObservable instanceof EventHandler) {
					EventHandler l_event = (EventHandler) pObservable;
					Object l_result = l_event.getResult();
					// Only a non-empty String result is processed; any other result offers to
					// retry the request.
					if (l_result != null && !l_result.equals("") && l_result instanceof String ) {
						switch (l_event.getType()) {
						// decrypt portfolio response
						case 55:
							loadDataForDecryptPortfolios(l_result);
							break;
						default:
							break;
						}
					} else {
						popupCustomDialog(
						m_context, "Grapple",
						m_context.getString(R.string.request_for_data_again),
						m_context.getString(R.string.yes),
						m_context.getString(R.string.no));
					}
				}
			}
		} catch (Exception ex) {
			// Any failure while handling the reply is printed and does not reach the EventHandler.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Method to load data for DecryptPortfolio.
	 * 
	 * @param pResult
	 */
	@SuppressWarnings("unchecked")
	private void loadDataForDecryptPortfolios(Object pResult) {
		String l_assignee_data = (String) pResult;
		try {
			Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_assignee_data);
			if (l_total_map != null) {
				// The reply must contain a ViewDecryptPortfolioResult object with a Status string;
				// if either is missing, the cast or the call throws and is caught below.
				Map<String, Object> l_map = (Map<String, Object>) l_total_map.get("ViewDecryptPortfolioResult");
				String l_status = (String)l_map.get("Status");
				// Any status containing "Invalid" is treated as a rejected pass phrase, and
				// nothing is saved.
				if(l_status.contains("Invalid")){
					mStatus = "Invalid password";
					Util.toastMessage(m_context, mStatus);
				} else {
					// On acceptance the comment dialog opens, and the hashed phrase in mValue is
					// stored for this portfolio.
					showPopUpToPostComment();
					String lKey = String.valueOf(m_model.getmPortfolioId());
					SharedPrefrence.savePassKey(m_context, mValue, lKey);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Method to show the alert dialog to refresh server call.
	 * 
	 * @param p_context
	 * @param p_title
	 * @param p_message
	 * @param p_yes
	 * @param p_no
	 */
	private void popupCustomDialog(Context p_context, String p_title, String p_message, String p_yes, String p_no) {
		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(p_context);

		// A null or empty title leaves the dialog without a title.
		if ((p_title != null) && (p_title.length() > 0))
			dialogdbuilder.setTitle(p_title);

		dialogdbuilder.setMessage(p_message);

		dialogdbuilder.setPositiveButton(p_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Retrying resends the last hashed phrase for the model's portfolio rather than
				// prompting again.
				callForViewPortfolio(mValue, m_model.getmPortfolioId());
			}
		});

		dialogdbuilder.setNegativeButton(p_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog dialog = dialogdbuilder.create();
		dialog.show();
	}
}
