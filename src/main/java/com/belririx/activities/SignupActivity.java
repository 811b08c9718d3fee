/*
 * Runs the registration screen, which creates an account either from a form or from a Google+
 * profile and then leads the new user into a sample project. Form sign-up validates the fields,
 * uploads the picked profile picture in the background, and only then sends the register request.
 * Google+ sign-up connects the shared GoogleApiClient and first tries a login with the account's
 * email and id. When that login fails, it asks for a time zone and registers with the collected
 * profile map. Every server request goes through EventHandler, and its result comes back to
 * update(), which switches on the event type to continue each flow. After a form registration a
 * welcome-project dialog appears, and picking or skipping a project ends on the dashboard or with
 * AppController event 3.
 */
package com.belririx.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.belririx.adapter.WelcomeProjectsAdapter;
import com.belririx.app.AppController;
import com.belririx.interfaces.IWelcomeProjectListener;
import com.belririx.library.api.calls.ImageUploadMultiPart;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.model.TimeZoneModel;
import com.belririx.model.WelcomeProjectsModel;
import com.belririx.util.CircularImageView;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.ErrorUtils;
import com.belririx.util.ImageLoadingUtils;
import com.belririx.util.JSONHelper;
import com.belririx.util.ServerUtilities;
import com.belririx.util.Util;
import com.belririx.util.WakeLocker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Register screen: sign up with the form or with Google+.
 */
public class SignupActivity extends BaseActivityForCruun implements Observer, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult>, IWelcomeProjectListener, Constants.GetTaskKeys
{
	/**
	 * Log tag used by the Google+ sign-in callbacks and by the sample-project parsing.
	 */
	private static final String	TAG					= "android-plus-quickstart";

	/**
	 * Google+ time zone dialog, kept in a field so that update() can dismiss it once the Google
	 * registration (event 53) succeeds.
	 */
	private Dialog				builder;

	/**
	 * Welcome-project dialog, kept so that getProject() and the skip link can dismiss it.
	 */
	private Dialog				builder1;

	/**
	 * Google+ sign-in state, one of STATE_DEFAULT, STATE_SIGN_IN or STATE_IN_PROGRESS. SIGN_IN
	 * means the user asked to sign in, so connection failures are resolved. IN_PROGRESS means a
	 * resolution screen is already open, so further failures are only stored.
	 */
	private int					mSignInProgress;

	/**
	 * Bundle key from which initializeGooglePlusVariables restores mSignInProgress.
	 */
	private static final String	SAVED_PROGRESS		= "sign_in_progress";

	/* Request code used to invoke sign in user interactions. */
	private static final int	RC_SIGN_IN			= 0;

	/* Keep track of the sign-in intent. */
	private PendingIntent		mSignInIntent;

	/* Keep track of the sign in ConnectionResult. */
	private int					mSignInError;

	// Control Variables

	private TextView			mTermsCondition;

	private Button				mSignInButton;

	private TextView			backToLogin;

	private EditText			firstName;

	private EditText			lastName;

	private EditText			emailId;

	private EditText			password;

	private EditText			confirmPassword;

	private Spinner				timeZone;

	/**
	 * Assigned by the register and Gmail click listeners. update() and getProject() reuse it, so
	 * they rely on one of those clicks having run first.
	 */
	protected ConnectionDetector cd;

	private LinearLayout mWholeLayout;

	private Button				registerUser;

	// Variable
	private ArrayList			mZoneList;

	/**
	 * Email trimmed from the field at validation time. doRegister sends this value, and a
	 * successful registration saves it to preferences after clearAllFields has already emptied the
	 * field.
	 */
	protected String			mEmailId			= "";

	private DisplayImageOptions mOptions;

	private TextView			mTermsConditionAccept;

	/**
	 * Terms-acceptance state, toggled by acceptTermsConditionClickListener. It starts true, so the
	 * form passes the terms check until the user toggles it off.
	 */
	private boolean				mTermsConditionFlag	= true;

	/**
	 * Selected time zone string. The initial value matches the placeholder row that setUpTimeZone
	 * puts first. Both the form validation and the Google+ dialog reject this placeholder, and
	 * they also reject an empty string.
	 */
	protected String			mSelectTimeZone		= "Select Time Zone";

	private String				mTermsConditionText	= "";

	private boolean				mRequestServerAuthCode	= false;

	/**
	 * Google+ profile built in onConnected: first and last name, email, the account id as
	 * password, and the picture URL. The dialog spinner adds timeZone, and the whole map is sent
	 * to doRegisterWithGmail.
	 */
	private HashMap<String, Object> mUserData;

	private static final String	SERVER_BASE_URL			= "SERVER_BASE_URL";

	private static final String	WEB_CLIENT_ID			= "WEB_CLIENT_ID";

	private static final String	EXCHANGE_TOKEN_URL		= SERVER_BASE_URL + "/exchangetoken";

	private static final String	SELECT_SCOPES_URL		= SERVER_BASE_URL + "/selectscopes";

	private static final int	STATE_DEFAULT			= 0;

	private static final int	STATE_SIGN_IN			= 1;

	private static final int	STATE_IN_PROGRESS		= 2;

	private EasyTracker			easyTracker;

	private String				mSelectedImage= "";

	private CircularImageView	mUserImage;

	private ImageLoadingUtils	mUtils;

	private Bitmap mScaledBitmap;

	private AlertDialog			mImageChangeDialog;

	/**
	 * Pending server-side GCM registration. It is set to null when it finishes, so onDestroy only
	 * cancels a task that is still running.
	 */
	private AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * Google+ display name, set in onConnected and used in the time zone dialog greeting.
	 */
	private String				mDisplayName;

	private ImageView			logo;

	private Button				leftButton;

	private Button				rightButton;

	private TextView headerLeft;

	/**
	 * Sample projects for the welcome dialog. setupWelcomeProjects appends to this list and the
	 * adapter reads it.
	 */
	private ArrayList<WelcomeProjectsModel> projectsModels = new ArrayList<WelcomeProjectsModel>();

	private RecyclerView projects;

	private RecyclerView.Adapter adapter;

	/**
	 * Name reported by getProject(). callDialogAfterSuccessfullySignUp falls back to My Project
	 * when it is null.
	 */
	private String				mWelcomeProjectName;

	private Button				priority;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setBackgroundDrawableResource(R.drawable.background);
		// requestWindowFeature must run before setContentView, because the platform throws when a
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setStatusBarColor();
		mUtils = new ImageLoadingUtils(this);
		// Get an Analytics tracker to report screen views.
		easyTracker = EasyTracker.getInstance(SignupActivity.this);
		// Sets the screen name on the Analytics tracker for the hits sent later from this screen.
		easyTracker.set("&cd", "SignUpActivity");
		setContentView(R.layout.newdesign_register);
		// Read before initializeControls, which formats this text into the terms view.
		mTermsConditionText = getResources().getString(R.string.terms_and_conditions);
		// Profile picture display options: the placeholder drawable shows while loading, for an
		// empty URI and on failure, and images are cached in memory and on disk.
		mOptions =  new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.profile_picture) 
        .showImageForEmptyUri(R.drawable.profile_picture) 
        .showImageOnFail(R.drawable.profile_picture)  
        .cacheInMemory(true) 
        .cacheOnDisc(true) 
        .build();
		// Device GCM registration comes first, then the check whether the device is also
		// registered on the app server.
		initializaGCM();
		callServerForGCM();
		initializeControls();
		// Built last. It restores the saved sign-in state and stores the new client in the shared
		// Utility.mGoogleApiClient, which the sign-in callbacks and onSignedOut use.
		initializeGooglePlusVariables(savedInstanceState);
	}

	/**
	 * Set the color of the status bar ( only for lollipop and above, because
	 * setting state bar color is possible only in these versions)
	 */

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setStatusBarColor()
	{
		// The TargetApi annotation only affects lint. This runtime check keeps older devices from
		// calling the Lollipop-only window methods.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// Without this flag the status bar color set on the next line is not drawn.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(getResources().getColor(R.color.statusBarColor));
		}
	}

	/**
	 * Built the google plus variable
	 * 
	 * @param pSavedInstanceState
	 */
	private void initializeGooglePlusVariables(Bundle pSavedInstanceState)
	{
		if (pSavedInstanceState != null)
		{
			// Restores the sign-in state across recreation. Without a saved value the field keeps
			// its default of STATE_DEFAULT.
			mSignInProgress = pSavedInstanceState.getInt(SAVED_PROGRESS, STATE_DEFAULT);
		}
		Utility.mGoogleApiClient = buildGoogleApiClient();

	}

	/*
	 * Builds a GoogleApiClient. Uses the addApi() method to request the Google
	 * Plus API.
	 */
	private GoogleApiClient buildGoogleApiClient()
	{
		// This activity is both the connection listener and the failure listener, so onConnected
		// and onConnectionFailed receive every outcome. The Plus API is added with the login
		// scope. The client is only built here; connect() is called from signInWithGooglePlus.
		GoogleApiClient.Builder l_builder = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Plus.API, Plus.PlusOptions.builder().build()).addScope(Plus.SCOPE_PLUS_LOGIN);
		return l_builder.build();
	}

	private void initializaGCM()
	{
		try
		{
			// checkDevice and checkManifest throw when the device or manifest cannot use GCM. The
			// catch below then skips the receiver and the registration.
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			// Receiver for message broadcasts. onDestroy unregisters it inside a try block because
			// of the case where this line was never reached. An empty registration id then
			// triggers a new GCM registration.
			registerReceiver(mHandleMessageReceiver, new IntentFilter("com.cruun.activities.DISPLAY_MESSAGE"));
			// Get GCM registration id
			final String regId = GCMRegistrar.getRegistrationId(this);
			// Check if regid already presents
			if (regId.equals(""))
			{
				// Registration is not present, register now with GCM
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void callServerForGCM()
	{
		// Register on our server
		// On server creates a new user
		if (!GCMRegistrar.isRegisteredOnServer(this))
		{
			// Context captured for the background thread, which registers the device on the app
			// server only while GCMRegistrar does not yet mark it as registered there.
			final Context l_context = this;
			mRegisterTask = new AsyncTask<Void, Void, Void>()
			{
				protected Void doInBackground(Void... params)
				{
					ServerUtilities.register(l_context);
					return null;
				}

				protected void onPostExecute(Void result)
				{
					mRegisterTask = null;
				}
			};
			mRegisterTask.execute(null, null, null);
		}
	}

	/**
	 * Initialize the controls of the register screen.
	 */
	private void initializeControls()
	{
		// Every view looked up here must exist in newdesign_register. findViewById returns null
		// for a missing id, and the listener assignments below would then throw.
		mSignInButton = (Button)findViewById(R.id.loginwithgmail_button);

		mTermsCondition = (TextView)findViewById(R.id.terms_condition);
		// setTextOnCheckBox, called at the end of this method, later replaces this text on the
		// same view with the clickable sentence.
		mTermsCondition.setText(Util.formattedText(mTermsConditionText, "#ffffff"));
		backToLogin = (TextView)findViewById(R.id.gotologin_tv);

		firstName = (EditText)findViewById(R.id.firstname_edittext);
		lastName = (EditText)findViewById(R.id.lastname_edittext);
		emailId = (EditText)findViewById(R.id.emailid_edittext);
		timeZone = (Spinner)findViewById(R.id.timezone_spinner);
		password = (EditText)findViewById(R.id.password_edittext);
		confirmPassword = (EditText)findViewById(R.id.confirmpassword_edittext);
		registerUser = (Button)findViewById(R.id.registerButton);

		backToLogin.setOnClickListener(backToLoginClickListener);
		registerUser.setOnClickListener(registerClickListener);
		mSignInButton.setOnClickListener(loginWithGmailClickListener);

		mUserImage = (CircularImageView)findViewById(R.id.user_profile_imageview);
		mUserImage.setOnClickListener(pickimageClickListener);

		mWholeLayout = (LinearLayout)findViewById(R.id.wholeLayout_ll);
		mWholeLayout.setOnClickListener(wholeLayoutClickListener);

		mTermsConditionAccept = (TextView)findViewById(R.id.termscondition_sc);
		mTermsConditionAccept.setOnClickListener(acceptTermsConditionClickListener);
		// Relies on mTermsCondition having been assigned above.
		setTextOnCheckBox();

	}

	/**
	 * Shows the dialog to select image from
	 */
	private void showImageChangeDialog()
	{
		// Offers two choices, gallery or camera. Each listener opens its picker and then dismisses
		// mImageChangeDialog, which is kept in a field for that reason.
		View l_view = getLayoutInflater().inflate(R.layout.dialog_image_change, null);
		final TextView l_gallery = (TextView)l_view.findViewById(R.id.gallery_textview);
		final TextView l_camera = (TextView)l_view.findViewById(R.id.camera_textview);

		l_gallery.setOnClickListener(gallaryClickListener);

		l_camera.setOnClickListener(cameraClickListener);
		mImageChangeDialog = new AlertDialog.Builder(this).setView(l_view).create();
		mImageChangeDialog.show();
	}

	/**
	 * Opens the gallery so that user can select an image
	 */
	private void openGalleryInDevice()
	{
		Intent lintent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		lintent.setType("image/*");
		// Request code 3: onActivityResult compresses the chosen image and sends it to the crop
		// screen.
		startActivityForResult(lintent, 3);
	}

	/*
	 * To open the camera app
	 */
	private void openCameraInDevice()
	{
		Intent lintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Request code 4: when no data URI comes back, onActivityResult saves the thumbnail from
		// the data extra to a URI before cropping.
		startActivityForResult(lintent, 4);
	}

	/**
	 * Sets the text of select terms and condition check box
	 */
	private void setTextOnCheckBox()
	{

		// The click spans below use fixed character offsets into this sentence, so any change to
		// the wording must update them too.
		String l_main_txt = "By using Taskhub you accept our Terms and Conditions as well as Taskhub Privacy Policy.";

		SpannableString l_ss = new SpannableString(l_main_txt);

		ClickableSpan clickableSpan1 = new ClickableSpan()
		{
			@Override
			public void onClick(View textView)
			{
				openTermCondition();
			}
		};

		ClickableSpan clickableSpan2 = new ClickableSpan()
		{
			@Override
			public void onClick(View textView)
			{
				openPrivacyPolicy();
			}
		};

		// The prefix ending with "our " is 32 characters long, so index 32 is the T of Terms and
		// Conditions. That phrase has 20 characters, which gives the exclusive end index 52.
		l_ss.setSpan(clickableSpan1, 32, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Privacy Policy starts at index 72 and has 14 characters, so the exclusive end is 86,
		// which is the final period.
		l_ss.setSpan(clickableSpan2, 72, 86, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		mTermsCondition.setText(l_ss);
		// Without LinkMovementMethod the ClickableSpans never receive taps.
		mTermsCondition.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Open the term and condition on web site
	 */
	protected void openTermCondition()
	{

		// Opens the terms page in whichever app handles ACTION_VIEW for this URL.
		String url = "http://www.signup-app.example/terms";
		Intent l_intent = new Intent(Intent.ACTION_VIEW);
		l_intent.setData(Uri.parse(url));
		startActivity(l_intent);
	}

	/**
	 * Open the privacy policy on web site
	 */
	protected void openPrivacyPolicy()
	{
		String l_url = "http://www.signup-app.example/privacy-policy";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(l_url));
		startActivity(i);
	}

	/*
	 * A helper method to flip on the sign in flag and kick off the resolution.
	 */
	protected void signInWithGooglePlus()
	{
		// Skips a second connect while one is pending. Setting STATE_SIGN_IN before connecting
		// tells onConnectionFailed to resolve errors rather than only store them.
		if (!Utility.mGoogleApiClient.isConnecting())
		{
			mSignInProgress = STATE_SIGN_IN;
			Utility.mGoogleApiClient.connect();
		}
	}

	/**
	 * To upload the user image to server.
	 */
	protected void uploadUserImage()
	{
		// Progress dialog, upload and registration run in order. The dialog opens on the UI
		// thread, the upload runs in the background, and only onPostExecute calls doRegister, so
		// registration starts only after the upload call has returned.
		AsyncTask<Void, Integer, Void> l_uplod_task = new AsyncTask<Void, Integer, Void>()
		{

			private ProgressDialog		mProgressDialog	= null;

			private int	mUploadCount = 0;

			public void showProgressDialog(String messageToShow, Context context)
				{
				// One non-cancelable dialog is reused for each task instance; a second call only
				// changes the message.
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
				// Set to null so that a later showProgressDialog builds a fresh dialog.
				mProgressDialog = null;

			}

			@Override
			protected void onPreExecute()
			{
				showProgressDialog(getString(R.string.waiting_string), SignupActivity.this);
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params)
			{
				String l_token = "";
				
				//Upload single image
				ImageUploadMultiPart imageUploadCall = new ImageUploadMultiPart(l_token);
				try
				{
					// Decoding turns escapes such as %20 back into characters. If decoding fails,
					// the error is logged and the raw value is kept.
					mSelectedImage= URLDecoder.decode(mSelectedImage, "UTF-8");
				}
				catch (Exception e)
				{
					Log.i("ERROR", "" + e);
				}

				if (mSelectedImage.startsWith("file"))
				{
					mSelectedImage= mSelectedImage.substring(mSelectedImage.indexOf("/") + 2);
				}
				// The upload's outcome is not examined here, and onPostExecute goes on to
				// doRegister whatever it was.
				imageUploadCall.uploadImage(mSelectedImage, SignupActivity.this);
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values)
			{
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(Void result)
			{
				cancelProgrssDialog();
				// doRegister reads the folder name from preferences, so it must run before the
				// next line resets that name to empty.
				doRegister();
				SharedPrefrence.saveFolderName(SignupActivity.this, "");
				super.onPostExecute(result);
			}
		};
		l_uplod_task.execute();
	}

	/**
	 * Cruun user registration
	 */
	public void doRegister()
	{
		EventHandler l_event = new EventHandler();
		
		// The folder name stored in preferences is sent with the registration, and uploadUserImage
		// resets it right after this method returns.
		String l_folderName = SharedPrefrence.getFolderName(this);
		
		// The names and password are trimmed, as in validation. The email is mEmailId as captured
		// by the register listener, not a new read of the field.
		l_event.doRegister(firstName.getText().toString().trim(), lastName.getText().toString().trim(), mEmailId, password.getText().toString().trim(), mSelectTimeZone, l_folderName, this);
		// The result arrives in update() as event type 1.
		Utility.hideKeyboard(this, password);
	}

	/**
	 * To Call server to get time zone
	 */
	private void callServerToGetTimeZoneList()
	{
		EventHandler l_handler = new EventHandler();
		// The result returns to update() as event 26 and fills the spinner through setUpTimeZone.
		l_handler.fetchTimeZoneList(this, SignupActivity.this);
	}

	/****
	 * Click Listener
	 */
	private View.OnClickListener	wholeLayoutClickListener = new View.OnClickListener()
																{

																	@Override
																	public void onClick(View v)
																	{
																		// Taps on the background layout hide the soft
																		// keyboard.
																		Utility.hideKeyboard(SignupActivity.this, v);
																	}
																};

	private View.OnClickListener acceptTermsConditionClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Index 0 is the left compound drawable, the only one this listener sets. It must be a
			// BitmapDrawable for the cast below to succeed.
			Drawable[] l_icons = mTermsConditionAccept.getCompoundDrawables();

			Bitmap l_bitmap1 = ((BitmapDrawable)l_icons[0]).getBitmap();
			Bitmap l_bitmap2 = ((BitmapDrawable)getResources().getDrawable(R.drawable.inactive_button)).getBitmap();

			// The state is read from the shown icon rather than from the flag. sameAs compares
			// pixel content, so an icon equal to inactive_button means the box was off and is now
			// switched on.
			if (l_bitmap1.sameAs(l_bitmap2))
			{
				mTermsConditionFlag = true;
				mTermsConditionAccept.setCompoundDrawablesWithIntrinsicBounds(R.drawable.active_button, 0, 0, 0);
			}
			else
			{
				// Any other icon, including the active one, switches the box off.
				mTermsConditionFlag = false;
				mTermsConditionAccept.setCompoundDrawablesWithIntrinsicBounds(R.drawable.inactive_button, 0, 0, 0);
			}
		}
	};

	private View.OnClickListener	pickimageClickListener	= new View.OnClickListener()
															{

																@Override
																public void onClick(View v)
																{
																	showImageChangeDialog();
																}
															};

	private View.OnClickListener	gallaryClickListener	= new View.OnClickListener()
															{

																@Override
																public void onClick(View v)
																{
																	openGalleryInDevice();
																	// Dismissed after the picker intent has started; the
																	// picked image arrives in onActivityResult.
																	mImageChangeDialog.dismiss();
																}
															};

	private View.OnClickListener	cameraClickListener		= new View.OnClickListener()
															{

																@Override
																public void onClick(View v)
																{
																	openCameraInDevice();
																	mImageChangeDialog.dismiss();
																}
															};

	private View.OnClickListener	loginWithGmailClickListener	= new View.OnClickListener()
																{
																	@Override
																	public void onClick(View v)
																	{
																		// Set before connecting, because on a failed login
																		// (event 0) update() uses it to show the time zone
																		// dialog instead of the invalid-credentials alert.
																		Utility.isGmailLogin = true;
																		// Also kept in cd so that update() can check
																		// connectivity later.
																		cd = new ConnectionDetector(getApplicationContext());
																		if (!cd.isConnectingToInternet())
																		{
																			// Records the failed network check in Analytics
																			// before the offline alert appears.
																			easyTracker.send(MapBuilder.createEvent("SignInActivity", "Network_check_while_login", "Error_in_network", null).build());
																			Utility.alertDialogForApp(SignupActivity.this, getString(R.string.cruun_alert), getString(R.string.no_network), getString(R.string.ok));
																		}
																		else
																		{
																			signInWithGooglePlus();
																		}
																	}
																};

	/**
	 * Click listener for register
	 */
	private View.OnClickListener	registerClickListener		= new View.OnClickListener()
																{
																	public void onClick(View v)
																	{
																		// Analytics
																		easyTracker.send(MapBuilder.createEvent("SignUpActivity", "Register_screen_events", "register_from_application", null).build());
																		// Validation
																		ErrorUtils l_error_handler = ErrorUtils.getInstance();
																		// Each check adds to the same ErrorUtils instance,
																		// so every failing field contributes a message and
																		// all of them appear in one toast.
																		if (firstName.getText() == null || firstName.getText().toString().trim().equals(""))
																		{
																			l_error_handler.addMessage(getString(R.string.firstNameRequired), firstName);
																		}
																		// Validate the last name
																		if (lastName.getText() == null || lastName.getText().toString().trim().equals(""))
																		{
																			l_error_handler.addMessage(getString(R.string.dialoglastname), lastName);
																		}

																		// Stored in the field because doRegister and the
																		// save after registration use this exact value.
																		mEmailId = emailId.getText().toString().trim();
																		if (mEmailId == null || mEmailId.equals(""))
																		{
																			l_error_handler.addMessage(getString(R.string.login_email_required), emailId);
																		}
																		else if (!Utility.isValidEmail(mEmailId))
																		{
																			l_error_handler.addMessage(getString(R.string.varifyemailid), emailId);
																		}

																		if (password.getText() == null || password.getText().toString().trim().equals(""))
																		{
																			l_error_handler.addMessage(getString(R.string.dialogpassword), password);
																		}
																		// Runs independently of the empty check, so a blank
																		// password adds both the required message and the
																		// length message. Five trimmed characters fail and
																		// six pass.
																		if (password.getText().toString().trim().length() < 6)
																		{
																			l_error_handler.addMessage(getString(R.string.password_length), password);
																		}
																		// Rejects both an empty value and the placeholder
																		// row that setUpTimeZone inserts at index 0.
																		if (mSelectTimeZone.equals("") || mSelectTimeZone.equalsIgnoreCase("Select Time Zone"))
																		{
																			l_error_handler.addMessage("Time zone is required", timeZone);
																		}
																		if (!mTermsConditionFlag)
																		{
																			// The terms message is attached to the time zone
																			// spinner, so the spinner takes focus when this is
																			// the first error.
																			l_error_handler.addMessage(getString(R.string.accept_terms_condition), timeZone);
																		}

																		// Validations
																		if (l_error_handler.hasError())
																		{
																			// There
																			// is
																			// one
																			// or
																			// more
																			// errors
																			Util.toastMessage(SignupActivity.this, l_error_handler.getMessageString(), R.color.holo_red_dark);
																			(l_error_handler.getFirstWidget()).requestFocus();
																			// Cleared before returning, so the next click's
																			// checks start with no messages.
																			l_error_handler.clear();
																			return;
																		}
																		else
																		{
																			// Connectivity is checked only after validation
																			// passes. When online, uploadUserImage uploads the
																			// picture and then registers.
																			cd = new ConnectionDetector(getApplicationContext());
																			if (!cd.isConnectingToInternet())
																			{
																				Utility.alertDialogForApp(SignupActivity.this, getString(R.string.cruun_alert), getString(R.string.no_network), getString(R.string.ok));
																			}
																			else
																			{
																				uploadUserImage();
																			}
																		}
																	}
																};
	/**
	 * Click listener for going to login screen from register screen.
	 */
	private View.OnClickListener	backToLoginClickListener	= new View.OnClickListener()
																{
																	@Override
																	public void onClick(View v)
																	{
																		easyTracker.send(MapBuilder.createEvent("SignUpActivity", "Register_screen_events", "Goto_login_from_register_screen", null).build());
																		AppController.handleEvent(SignupActivity.this, (byte) 1);
																	}
																};

	/**
	 * Single callback for every EventHandler request started on this screen. Each result is routed
	 * by getType(), and a null result skips the switch. super.update runs at the end, except where
	 * a case returns early.
	 */
	public void update(Observable observable, Object data)
	{
		if (observable != null)
		{
			if (observable instanceof EventHandler)
			{
				EventHandler loginEvent = (EventHandler)observable;
				Object l_result = loginEvent.getResult();
				if (l_result != null)
					{

					switch (loginEvent.getType())
					{
						// Login
						case 0:
							// Event 0 answers the Google login from onConnected. A positive id
							// means the account already exists.
							Long result = (Long)loginEvent.getResult();
							if (result > 0)
							{
								try
								{
									// The Gmail click listener sets cd before this login starts.
									if (cd.isConnectingToInternet())
									{
										// Save the user id in shared
										// preferences
										Util.USERID = String.valueOf(SharedPrefrence.getUserID(getApplicationContext()));
										// Event code 3 goes to AppController. The same code is
										// used after a Google registration and after a skipped
										// welcome dialog.
										AppController.handleEvent(SignupActivity.this, (byte) 3);
									}
									else
									{
										Utility.alertDialogForApp(SignupActivity.this, getString(R.string.cruun_alert), getString(R.string.no_network), getString(R.string.ok));

									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
							else
							{
								// A failed Google login leads to the time zone dialog, whose next
								// button registers with the Google profile.
								if (Utility.isGmailLogin)
								{
									showDialogToSelectTimeZone();
								}
								else
								{
									Utility.alertDialogForApp(SignupActivity.this, getString(R.string.cruun_alert), getString(R.string.invaild_username_or_password), getString(R.string.ok));
									firstName.requestFocus();
									return;
								}
								
							}
							break;

						// Register
						case 1:
							// Event 1 answers the form registration sent by doRegister. A positive
							// value means success.
							Long result1 = (Long)loginEvent.getResult();
							if (result1 > 0)
							{
								if (result1 instanceof Long)
								{
									try
									{
										// The fields are cleared before the email is saved, which
										// is why the saved value comes from mEmailId and not from
										// the field.
										clearAllFields();
										SharedPrefrence.saveUseremailid(SignupActivity.this, mEmailId);
										SharedPrefrence.saveFolderName(this, "");
										if (cd.isConnectingToInternet())
										{
											EventHandler eventHandler = new EventHandler();
											// The result returns as event 62 and opens the
											// welcome-project dialog.
											eventHandler.getWelcomeProjects(this);
										}
										else
										{
											Utility.alertDialogForApp(SignupActivity.this, getString(R.string.cruun_alert), getString(R.string.no_network), getString(R.string.ok));

										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							}
							else
							{
								Utility.alertDialogForApp(SignupActivity.this, getString(R.string.cruun_alert), getString(R.string.problem_register), getString(R.string.ok));
								return;
							}

							break;

						// Register with Google
						case 53:
							// Event 53 answers doRegisterWithGmail from the time zone dialog, so
							// builder is the dialog that is open at this point.
							if ((Long)l_result > 0)
							{
								builder.dismiss();
								Util.USERID = String.valueOf(SharedPrefrence.getUserID(getApplicationContext()));
								AppController.handleEvent(SignupActivity.this, (byte) 3);
							}
							else
							{
								Utility.alertDialogForApp(SignupActivity.this, getString(R.string.cruun_alert), getString(R.string.problem_register), getString(R.string.ok));
							}
							break;

						// Time zone list
						case 26:
							setUpTimeZone(l_result);
							break;

						// Welcome projects list
						case 62:
							// Event 62 delivers the sample project list. Event 63, below, answers
							// the copy request started by getProject().
							setupWelcomeProjects(l_result);
							break;

						// Copy of a sample project
						case 63:
							setUpSelectedPRoject(l_result);
							break;
					}
				}
			}
		}
		super.update(observable, data);
	}

	/**
	 * Fill the selected projects model
	 * 
	 * @param l_result
	 */
	private void setUpSelectedPRoject(Object l_result)
	{
		// The result's string form is parsed as JSON, and a null map leaves the screen as it is. A
		// missing or non-numeric CopyProjectForSampleResult lands in the catch and continues with
		// -1, which routes to AppController instead of the dashboard.
		String l_selected_project_details = l_result.toString();
		Map<String, Object> l_detail_project_map = JSONHelper.convertJSONStringToMap(l_selected_project_details);

		if (l_detail_project_map != null)
		{
			try
			{
				long l_project_id = ((Number)l_detail_project_map.get("CopyProjectForSampleResult")).longValue();
				callDialogAfterSuccessfullySignUp(l_project_id);
			}
			catch (Exception e)
			{
				Log.d(TAG, "Exception : " + e.getMessage());
				callDialogAfterSuccessfullySignUp(-1);
			}
		}
	}

	/**
	 * Fill the selected welcome projects model here.
	 * @param l_result
	 */
	private void setupWelcomeProjects(Object l_result)
	{
		try
		{
			String l_total_projects_list = l_result.toString();
			Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(l_total_projects_list);
			if (lTotal_map != null)
			{
				// Each entry of GetSampleProjectsResult is a map passed to setProperties. The
				// dialog opens whenever this key exists, even when the list is empty.
				List lResult_list = (List)lTotal_map.get("GetSampleProjectsResult");
				if (lResult_list != null)
				{

					for (int i = 0; i < lResult_list.size(); i++)
					{
						WelcomeProjectsModel l_projects_model = new WelcomeProjectsModel();
						l_projects_model.setProperties((Map)lResult_list.get(i));
						// Appended to the list that callWelcomeProjectsDialog hands to the
						// adapter.
						projectsModels.add(l_projects_model);
					}
					callWelcomeProjectsDialog();
				}
			}
		}
		catch (Exception e)
		{
			// Any parse or cast failure ends with a toast and no dialog.
			Log.d("Training", "Exception : " + e.getMessage());
			Util.toastMessage(this, "Something went wrong.");
		}
	}

	/**
	 * Show the Dialog to show time zone.
	 */
	private void showDialogToSelectTimeZone()
	{

		builder = new Dialog(this);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(R.layout.time_zone, null);
		TextView l_thanks = (TextView) view.findViewById(R.id.thanks_textview);
		// mDisplayName was set in onConnected, which runs before the failed login that opens this
		// dialog.
		l_thanks.setText("Thanks " + mDisplayName + ". Just setup your timezone, and your Taskhub account is ready to go.");

		String l_termsConditionText = getResources().getString(R.string.terms_and_conditions);
		TextView l_termsCondition = (TextView) view.findViewById(R.id.terms_condition);
		l_termsCondition.setText(Util.formattedText(l_termsConditionText, "#ffffff"));
		l_termsCondition.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String l_url = "https://app.signup-app.example/Subscription/CheckoutTermCondition/";
				Intent l_intent = new Intent(Intent.ACTION_VIEW);
				l_intent.setData(Uri.parse(l_url));
				startActivity(l_intent);
			}
		});
		Button l_next = (Button) view.findViewById(R.id.next_button);
		Button l_cancel = (Button) view.findViewById(R.id.cancel_button);
		
		l_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel also signs out of Google, so the next sign-in starts with a new
				// connection.
				onSignedOut();
				builder.dismiss();
			}
		});
		
		l_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Applies the same time zone rule as the form. Only a real zone sends the Google
				// registration, which is answered as event 53.
				if(!mSelectTimeZone.equals("") && !mSelectTimeZone.equalsIgnoreCase("Select Time Zone")){
					EventHandler l_handler = new EventHandler();
					l_handler.doRegisterWithGmail(mUserData, SignupActivity.this);
				}else{
					Util.toastMessage(SignupActivity.this, "Select time zone", R.color.holo_red_dark);
				}
			}
		});
		
		
		final Spinner l_timeZone = (Spinner)view.findViewById(R.id.timezone_edittext);
		// Reuses mZoneList from the form spinner, so the time zone list must have loaded before
		// this dialog opens.
		ArrayAdapter<TimeZoneModel> l_adapter = new ArrayAdapter<TimeZoneModel>(SignupActivity.this, android.R.layout.simple_spinner_dropdown_item, mZoneList);
		l_timeZone.setAdapter(l_adapter);
		l_timeZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				TimeZoneModel l_model = (TimeZoneModel)parent.getItemAtPosition(position);
				mSelectTimeZone = l_model.getmZoneString();
				// Keeps the timeZone entry of mUserData in step with every selection. mUserData
				// exists because onConnected built it before the login that led here.
				mUserData.put("timeZone", mSelectTimeZone);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		builder.setContentView(view);
		Window l_window = builder.getWindow();
		// The animation, centering and full width are set on the window's attributes after
		// setContentView.
		l_window.getAttributes().windowAnimations = R.style.DialogAnimation;
		l_window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams l_layoutparams = l_window.getAttributes();
		l_layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
		l_window.setAttributes(l_layoutparams);

		// A touch outside dismisses the dialog without signing out, unlike the cancel button.
		builder.setCanceledOnTouchOutside(true);
		builder.show();
	}

	/**
	 * Show the dialog for welcome projects.
	 */
	public void callWelcomeProjectsDialog()
	{

		// Full-screen, non-cancelable dialog with a transparent background. The only ways out are
		// picking a project, which calls getProject, or the skip link.
		builder1 = new Dialog(this);
		WindowManager.LayoutParams mDialogLayoutParams = new WindowManager.LayoutParams();
		builder1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		builder1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogLayoutParams.copyFrom(builder1.getWindow().getAttributes());
		mDialogLayoutParams.windowAnimations = R.style.DialogAnimation;

		mDialogLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mDialogLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		mDialogLayoutParams.gravity = Gravity.CENTER;

		View view = LayoutInflater.from(this).inflate(R.layout.custom_welcome_dialog, null);
		
		projects = (RecyclerView)view.findViewById(R.id.rv_welcome_projects);
		// Two-column grid. The adapter calls back into getProject through this activity in its
		// role as IWelcomeProjectListener.
		projects.setLayoutManager(new GridLayoutManager(this, 2));
		adapter = new WelcomeProjectsAdapter(this, SignupActivity.this, projectsModels, this);
		projects.setAdapter(adapter);

		builder1.setCancelable(false);

		builder1.setContentView(view);

		builder1.show();

		// The parameters copied from the window earlier, now set to full width, full height and
		// centered, are applied once the dialog is showing.
		builder1.getWindow().setAttributes(mDialogLayoutParams);

		TextView skip = (TextView)view.findViewById(R.id.tv_welcome_skip);
		skip.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				builder1.dismiss();
				// -1 takes the AppController branch of callDialogAfterSuccessfullySignUp.
				callDialogAfterSuccessfullySignUp(-1);
			}
		});
	}

	/**
	 * After successfully signedup
	 */
	public void callDialogAfterSuccessfullySignUp(long id)
	{
		// Only a positive project id opens the dashboard on that project. Zero or -1 hands off to
		// AppController with event code 3.
		if (id > 0)
		{
			String l_project_name = "";
			if (mWelcomeProjectName == null)
				l_project_name = "My Project";
			else
				l_project_name = mWelcomeProjectName;

			// Example: picking a project named Design sets Project-Design, and with no picked name
			// the value becomes Project-My Project.
			Constants.SELECTED_PROJECT = "Project-" + l_project_name;

			Intent intent = new Intent(SignupActivity.this, DashBoardActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("projectId", id);
			// The extras give DashBoardActivity the project id and name, a fixed portfolio name,
			// the first-time flag and the project_signup task marker.
			bundle.putBoolean("FIRST TIME", true);
			bundle.putString("ProjectName", l_project_name);
			bundle.putString("portfolioName", "My Portfolio");
			bundle.putString("TASK", "project_signup");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else
		{
			AppController.handleEvent(SignupActivity.this, (byte) 3);
		}
	}

	/**
	 * Set up the time zone model
	 * 
	 * @param p_result
	 */
	private void setUpTimeZone(Object p_result)
	{
		// The result is cast to String, so a result of any other type throws here.
		String l_time_zone_list = (String)p_result;
		Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_time_zone_list);
		mZoneList = new ArrayList();
		TimeZoneModel l_default_model = new TimeZoneModel();
		// The placeholder row at index 0 has the same text that mSelectTimeZone starts with, so an
		// untouched spinner still fails validation.
		l_default_model.setmZoneString("Select Time Zone");
		mZoneList.add(0, l_default_model);
		if (l_total_map != null)
		{
			List l_list = (List)l_total_map.get("GetTimeZonesResult");
			// The null check sits in the loop condition, so a missing GetTimeZonesResult leaves
			// only the placeholder in the list.
			for (int i = 0; l_list != null && i < l_list.size(); i++)
			{
				TimeZoneModel l_model = new TimeZoneModel();
				l_model.setProperties((Map)l_list.get(i));
				mZoneList.add(l_model);
			}
		}

		// The adapter is rebuilt on each call. The same list object is later reused by the Google+
		// time zone dialog.
		ArrayAdapter<TimeZoneModel> l_adapter = new ArrayAdapter<TimeZoneModel>(SignupActivity.this, R.layout.textview, mZoneList);
		l_adapter.setDropDownViewResource(R.layout.spinner_dropdown);
		timeZone.setAdapter(l_adapter);
		timeZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				TimeZoneModel l_model = (TimeZoneModel)parent.getItemAtPosition(position);
				// Choosing the placeholder row sets the value back to the placeholder text, which
				// validation rejects.
				mSelectTimeZone = l_model.getmZoneString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		return;
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		Log.i(TAG, "onConnected");
		// Reads the signed-in profile from the shared client. A null profile ends with an error
		// toast and no login.
		Person l_current_user = Plus.PeopleApi.getCurrentPerson(Utility.mGoogleApiClient);
		
		if(l_current_user == null){
			Util.toastMessage(SignupActivity.this, getString(R.string.problem_with_google_signup), R.color.holo_red_dark);
			return;
		}
		if (l_current_user != null && !l_current_user.equals(""))
		{
			PendingResult<People.LoadPeopleResult> l_pending_results = Plus.PeopleApi.loadVisible(Utility.mGoogleApiClient, null);
			l_pending_results.setResultCallback(this);

			// The string form of the name object is parsed as JSON to read givenName and
			// familyName.
			String l_person_obj = l_current_user.getName().toString();
			Map<String, Object> lFullName = JSONHelper.convertJSONStringToMap(l_person_obj);

			// The account name is used as the email for both the login and the registration.
			String lEmail = Plus.AccountApi.getAccountName(Utility.mGoogleApiClient);
			String lId = l_current_user.getId();

			mDisplayName = l_current_user.getDisplayName();

			String lFirstName = (String)lFullName.get("givenName");
			String lLastName = (String)lFullName.get("familyName");
			String lUserImage = l_current_user.getImage().toString();
			Map<String, Object> lImageMap = JSONHelper.convertJSONStringToMap(lUserImage);
			// The picture URL is read the same way from the string form of the image object. The
			// next line then drops its last six characters, so the URL must be at least six
			// characters long.
			lUserImage = (String)lImageMap.get("url");
			// Drop the size parameter at the end of the image url
			lUserImage = lUserImage.substring(0, lUserImage.length() - 6);

			mUserData = new HashMap<String, Object>();
			mUserData.put("firstName", lFirstName);
			mUserData.put("lastName", lLastName);
			mUserData.put("email", lEmail);
			// The Google account id goes in the password slot, here and in the doGmailLogin call
			// below.
			mUserData.put("password", lId);

			mUserData.put("picUrl", lUserImage);
			
			EventHandler l_handler = new EventHandler();
			// Login is tried first and its result arrives as event 0. A failure there leads to the
			// time zone dialog and to registration with mUserData.
			l_handler.doGmailLogin(lEmail, lId,SignupActivity.this);

			// Sign-in is done, so later connection failures are only stored, not resolved.
			mSignInProgress = STATE_DEFAULT;
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		Log.i(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = " + result.getErrorCode());

		if (result.getErrorCode() == ConnectionResult.API_UNAVAILABLE)
		{
			// An API requested for GoogleApiClient is not available. The
			// device's current
			// configuration might not be supported with the requested API or a
			// required component
			// may not be installed, such as the Android Wear application.
			// You may need to use a second GoogleApiClient to manage the
			// application's optional APIs.
			Log.w(TAG, "API Unavailable.");

		}
		else if (mSignInProgress != STATE_IN_PROGRESS)
		{
			// We do not have an intent in progress so we should store the
			// latest
			// error resolution intent for use when the sign in button is
			// clicked.
			mSignInIntent = result.getResolution();
			// Saved for createErrorDialog, which uses it when no resolution intent is available.
			mSignInError = result.getErrorCode();

			if (mSignInProgress == STATE_SIGN_IN)
			{
				// STATE_SIGN_IN indicates the user already clicked the sign in
				// button
				// so we should continue processing errors until the user is
				// signed in
				// or they click cancel.
				resolveSignInError();
			}
		}
	}

	/**
	 * Resolve the sign in error
	 */
	private void resolveSignInError()
	{
		if (mSignInIntent != null)
		{
			try
			{
				// Set before launching, so failures reported while the resolution screen is open
				// do not start another one.
				mSignInProgress = STATE_IN_PROGRESS;
				// The outcome returns to onActivityResult under RC_SIGN_IN.
				startIntentSenderForResult(mSignInIntent.getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);
			}
			catch (IntentSender.SendIntentException e)
			{
				// The intent was canceled before it was sent. Return to the
				// default
				// state and attempt to connect to get an updated
				// ConnectionResult.
				Log.i(TAG, "Sign in intent could not be sent: " + e.getLocalizedMessage());
				mSignInProgress = STATE_SIGN_IN;
				Utility.mGoogleApiClient.connect();
			}
		}
		else
		{
			// Google Play services wasn't able to provide an intent for some
			// error types, so we show the default Google Play services error
			// dialog which may still start an intent on our behalf if the
			// user can resolve the issue.
			createErrorDialog().show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		// Request codes: RC_SIGN_IN (0) for Google resolution, 3 for the gallery, 4 for the
		// camera, and 10 and 11 for crop results. The switch handles 0 and the if chain below
		// handles the rest, so no code reaches both.
		switch (requestCode)
		{
			case RC_SIGN_IN:
				if (responseCode == RESULT_OK)
				{
					// If the error resolution was successful we should continue
					// processing errors.
					mSignInProgress = STATE_SIGN_IN;
				}
				else
				{
					// If the error resolution was not successful or the user
					// canceled,
					// we should stop processing errors.
					mSignInProgress = STATE_DEFAULT;
				}

				if (!Utility.mGoogleApiClient.isConnecting())
				{
					// If Google Play services resolved the issue with a dialog
					// then
					// onStart is not called so we need to re-attempt
					// connection here.
					Utility.mGoogleApiClient.connect();
				}
				break;
		}
		
		if(requestCode == 3){
			if(responseCode == RESULT_OK){
				try{
					// The gallery URI is compressed to a file path and then cropped under request
					// code 11.
					String l_path = intent.getDataString();
					mSelectedImage= Util.compressImage(l_path, SignupActivity.this, mUtils);
					Utility.launchSimpleCropActivity(SignupActivity.this, 11, mSelectedImage, Util.mScaledBitmap);
				}
				catch (Exception e) {
					Util.toastMessage(SignupActivity.this, getString(R.string.could_not_set_image), R.color.holo_red_dark);
				}
				
			}else if (responseCode == RESULT_CANCELED) {
				Util.toastMessage(SignupActivity.this, getString(R.string.cancel), R.color.button_green);
			}
		}else if(requestCode == 4){
			if(responseCode == RESULT_OK){
				try
				{
				// Resolve Image URI to actual file path
				Bitmap imageBitmap;
				String l_path = intent.getDataString();
				// When no URI comes back, the thumbnail Bitmap in the data extra is saved to a
				// URI, so both cases continue with a path.
				if (l_path == null)
				{
					imageBitmap = (android.graphics.Bitmap)intent.getExtras().get("data");
					Uri tempUri = Util.getImageUri(getApplicationContext(), imageBitmap);
					l_path = tempUri.toString();
				}

					mSelectedImage = URLDecoder.decode(l_path, "UTF-8");
					// Decoded and resolved to a file path before cropping under code 11.
					mSelectedImage = Util.getRealPathFromURI(mSelectedImage, this);
					Utility.launchSimpleCropActivity(SignupActivity.this, 11, mSelectedImage, Util.mScaledBitmap);
				}
				catch (Exception e)
				{
					Util.toastMessage(SignupActivity.this, getString(R.string.could_not_set_image), R.color.holo_red_dark);
				}
			}
			else if (responseCode == RESULT_CANCELED)
			{
				Util.toastMessage(SignupActivity.this, getString(R.string.cancel), R.color.button_green);
			}
		}
		else if(requestCode == 10){
			// Code 10 is handled the same way as 11.
			if(intent != null && responseCode == RESULT_OK)
			{
				try
				{
					mSelectedImage = Util.compressImage(mSelectedImage, SignupActivity.this, mUtils);
					File l_file = new File(mSelectedImage);
					mSelectedImage = Uri.fromFile(l_file).toString();
					Util.loadImageBitmapFromString(SignupActivity.this, mSelectedImage,mUserImage, null, mOptions);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Util.toastMessage(SignupActivity.this, getString(R.string.could_not_set_image), R.color.holo_red_dark);
				}
			}
		}
		else if(requestCode == 11){
			if(intent != null && responseCode == RESULT_OK)
			{
				try
				{
					mSelectedImage = Util.compressImage(mSelectedImage, SignupActivity.this, mUtils);
					File l_file = new File(mSelectedImage);
					mSelectedImage = Uri.fromFile(l_file).toString();
					Util.loadImageBitmapFromString(SignupActivity.this, mSelectedImage,mUserImage,null,mOptions);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Util.toastMessage(SignupActivity.this, getString(R.string.could_not_set_image), R.color.holo_red_dark);
				}
			}
		}
	}

	@Override
	public void onResult(People.LoadPeopleResult peopleData)
	{

	}

	/**
	 * On sign out from gmail
	 */
	public static void onSignedOut()
	{
		// Works on the shared static client and does nothing when that client is missing or not
		// connected. The default account is cleared before disconnecting.
		if (Utility.mGoogleApiClient != null && Utility.mGoogleApiClient.isConnected())
		{
			Plus.AccountApi.clearDefaultAccount(Utility.mGoogleApiClient);
			Utility.mGoogleApiClient.disconnect();
		}
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		// The connection to Google Play services was lost for some reason.
		// We call connect() to attempt to re-establish the connection or get a
		// ConnectionResult that we can attempt to resolve.

		Utility.mGoogleApiClient.connect();
	}

	/**
	 * Create a dialog to show status of sign in
	 * 
	 * @return
	 */
	private Dialog createErrorDialog()
	{
		// Recoverable errors get the Google Play services dialog. Its request code 0 equals
		// RC_SIGN_IN, so a resolution started from it returns through that branch of
		// onActivityResult. Backing out of either dialog resets the state to STATE_DEFAULT.
		if (GooglePlayServicesUtil.isUserRecoverableError(mSignInError))
		{
			return GooglePlayServicesUtil.getErrorDialog(mSignInError, this, 0, new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					Log.e(TAG, SignupActivity.this.getString(R.string.google_play_resolution_cancelled));
					mSignInProgress = STATE_DEFAULT;
				}
			});
		}
		else
		{
			return new AlertDialog.Builder(this).setMessage(R.string.play_services_error).setPositiveButton(R.string.close, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Log.e(TAG, "Google Play services error could not be resolved: " + mSignInError);
					mSignInProgress = STATE_DEFAULT;
				}
			}).create();
		}
	}

	/**
	 * Clears all the input fields of the register form.
	 */
	private void clearAllFields()
	{
		firstName.setText("");
		lastName.setText("");
		emailId.setText("");
		password.setText("");
		// findViewById returns null when the layout has no such id, hence the check.
		if (confirmPassword != null)
			confirmPassword.setText("");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Cancels the server GCM registration only if it has not finished.
		if (mRegisterTask != null)
		{
			mRegisterTask.cancel(true);
		}
		// Unregister GCM.
		try
		{
			// Throws when the receiver was never registered, for example when the GCM checks in
			// onCreate failed. The catch logs that case.
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		}
		catch (Exception e)
		{
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
	}

	/*
	 * Broadcast Receiver for when the application is up, it receives the GCM
	 * message over here
	 */
	private final BroadcastReceiver	mHandleMessageReceiver	= new BroadcastReceiver()
															{
																@Override
																public void onReceive(Context context, Intent intent)
																{
																	String newMessage = intent.getExtras().getString("message");
																	// Waking up
																	// mobile
																	// if it is
																	// sleeping
																	WakeLocker.acquire(getApplicationContext());
																	// Releasing
																	// wake lock
																	WakeLocker.release();
																}
															};

	@Override
	public void onResume()
	{
		super.onResume();
		// Requested on every resume until the list holds at least one entry. setUpTimeZone always
		// adds the placeholder, so one handled response stops further requests.
		if (mZoneList == null || mZoneList.size() < 1)
		{
			callServerToGetTimeZoneList();
		}
	}

	/***
	 * ANALYTICS SETTINGS
	 ***/
	@Override
	public void onStart()
	{
		super.onStart();
		// Paired with activityStop in onStop for Analytics screen tracking.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		
	
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.belririx.interfaces.IWelcomeProjectListener#getProject(java.lang.String
	 * , com.belririx.model.WelcomeProjectsModel)
	 */
	@Override
	public void getProject(String projectName, WelcomeProjectsModel projectsModel)
	{
		// Called by WelcomeProjectsAdapter when a sample is picked. The name is kept for the
		// dashboard title, and the copy request is answered as event 63.
		mWelcomeProjectName = projectName;
		if(builder1 != null)
			builder1.dismiss();
		
		try
		{
			// cd comes from a click listener that ran before the registration.
			if (cd.isConnectingToInternet()){
				EventHandler eventHandler = new EventHandler();
				eventHandler.getSelectedWelcomeProject(this, projectsModel);
			}
			else{	
				Utility.alertDialogForApp(SignupActivity.this, getString(R.string.cruun_alert), getString(R.string.no_network), getString(R.string.ok));
			}
		}
		catch (Exception e)
		{
		}
	}
}
