/*
 * Entry screen offering sign-up, sign-in and a tour, where each click sends an AppController event
 * number and the first two also log an analytics event. While it shows, it requests the time-zone
 * list from the server through an EventHandler that it observes, so update() receives the reply. A
 * type 26 reply with a non-null result is parsed into the shared Utility.mZoneList, with a
 * placeholder entry first. Once the views are bound, a sliding animation also starts on the
 * top-left image.
 */
package com.belririx.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.belririx.app.AppController;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.Utility;
import com.belririx.model.TimeZoneModel;
import com.belririx.util.JSONHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class TakeAppTour extends Activity implements Observer {

	private TextView bt_signin, bt_signup;
	private RelativeLayout mTakeTour;
	private EasyTracker easyTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.take_app_tour);

		easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "TakeAppTour");

		// Views and listeners are bound before the request goes out, so the screen responds while
		// the list loads.
		findViewById();
		callServerToGetTimeZoneList();

	}

	private void callServerToGetTimeZoneList() {
		// The activity is passed as both context and observer, so update() is the callback for the
		// reply.
		EventHandler l_handler = new EventHandler();
		l_handler.fetchTimeZoneList(this, this);

	}

	private void findViewById() {
		bt_signin = (TextView) findViewById(R.id.signin_textview);
		bt_signup = (TextView) findViewById(R.id.signup_textview);
		mTakeTour = (RelativeLayout) findViewById(R.id.take_app_tour_relativelayout);

		bt_signup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				easyTracker.send(MapBuilder.createEvent("TakeAppTour", "TakeAppTour_screen_events", "Register_from_initial_screen", null).build());
				AppController.handleEvent(TakeAppTour.this, (byte) 2);

			}
		});

		bt_signin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				easyTracker.send(MapBuilder.createEvent("TakeAppTour", "TakeAppTour_screen_events", "Login_from_initial_screen", null).build());
				AppController.handleEvent(TakeAppTour.this, (byte) 1);

			}
		});
		mTakeTour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppController.handleEvent(TakeAppTour.this, (byte) 8);

			}
		});
		// The Thread is used only as a Runnable: runOnUiThread executes run() on the UI thread,
		// right away here since onCreate is already on it.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				View topLeftImage = findViewById(R.id.img_init_top_left);
				Animation topLeftAnim = AnimationUtils.loadAnimation(TakeAppTour.this, R.anim.sliding_up);

				// Keeps the image at the animation's end position instead of snapping back.
				topLeftAnim.setFillAfter(true);
				topLeftImage.setAnimation(topLeftAnim);

				topLeftAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {

					}
				});
				topLeftAnim.start();

			}

		});
		runOnUiThread(thread);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Notifications from other observables, and null results, are ignored; only type 26 is
		// handled.
		if (observable != null && observable instanceof EventHandler) {
			EventHandler loginEvent = (EventHandler) observable;
			Object l_result = loginEvent.getResult();
			if (l_result != null) {
				switch (loginEvent.getType()) {
				case 26:
					setUpTimeZone(l_result);
					break;

				default:
					break;
				}

			}
		}

	}

	/**
	 * Replaces the shared list on every call, so a repeated reply does not append duplicates.
	 * Index 0 always holds the placeholder prompt, and parsed zones follow in server order. If the
	 * conversion yields null or GetTimeZonesResult is absent, the list holds only the placeholder.
	 */
	private void setUpTimeZone(Object p_result) {
		// The result must be a String; any other type throws a ClassCastException here.
		String l_time_zone_list = (String) p_result;
		Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_time_zone_list);
		Utility.mZoneList = new ArrayList<TimeZoneModel>();
		TimeZoneModel l_default_model = new TimeZoneModel();
		l_default_model.setmZoneString("Select Time Zone");

		Utility.mZoneList.add(0, l_default_model);

		if (l_total_map != null) {
			List l_list = (List) l_total_map.get("GetTimeZonesResult");

			TimeZoneModel l_model = null;

			for (int i = 0; l_list != null && i < l_list.size(); i++) {
				l_model = new TimeZoneModel();
				// Each list element must be a Map holding one zone's fields.
				l_model.setProperties((Map) l_list.get(i));
				Utility.mZoneList.add(l_model);
			}

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
