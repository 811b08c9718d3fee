/*
 * Reads the point from the intent once in onCreate and keeps it in two fields. It shows the point
 * with six decimals in the US locale, so the separator is always a dot. When the button is tapped,
 * it builds a geo URI from the same fields.
 */
package com.belririx.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Locale;

/**
 * Shows a task's recorded location (its coordinates) and hands it to a map app.
 * Extra "Location": a map with "latitude" and "longtitude".
 */
public class ShowLocationOnMap extends Activity {

	private double mLatitude;

	private double mLongitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_location_on_map);

		@SuppressWarnings("unchecked")
		HashMap<String, Object> l_location = (HashMap<String, Object>) getIntent().getSerializableExtra("Location");
		// Casting to Number accepts any numeric box, so an Integer 12 is read as 12.0.
		mLatitude = ((Number) l_location.get("latitude")).doubleValue();
		mLongitude = ((Number) l_location.get("longtitude")).doubleValue();

		((TextView) findViewById(R.id.location_coordinates_textview))
				.setText(String.format(Locale.US, "%.6f, %.6f", mLatitude, mLongitude));
		((Button) findViewById(R.id.location_open_in_maps_button)).setOnClickListener(openInMapsClickListener);
	}

	private View.OnClickListener openInMapsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Double concatenation is not localized, so 12.5 and -0.25 give
			// "geo:12.5,-0.25?q=12.5,-0.25", the q part repeating the point as the query.
			String l_point = mLatitude + "," + mLongitude;
			Intent l_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + l_point + "?q=" + l_point));
			// With no app for geo URIs, a toast is shown instead of the screen crashing.
			try {
				startActivity(l_intent);
			} catch (ActivityNotFoundException e) {
				Util.toastMessage(ShowLocationOnMap.this, getString(R.string.location_no_map_app));
			}
		}
	};
}
