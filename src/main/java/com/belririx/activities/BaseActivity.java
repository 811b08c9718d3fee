/*
 * Base activity that fills the support action bar with a custom full-width view on a fixed-colour
 * background during onCreate, and plays a slide-in transition each time it resumes.
 */
package com.belririx.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseActivity extends ActionBarActivity
{

	/**
	 * Protected header widgets that subclasses can reach.
	 */
	protected TextView mHeaderText;
	protected ImageView mRightImage;
	protected RelativeLayout mAddNewArrow,
							 mBackArrow;
	protected EditText mSearchText;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// setStatusBarColor has an empty body, so only showActionBar changes the screen here.
		setStatusBarColor();
		showActionBar();
	}




	private void setStatusBarColor()
	{
	}

	public void showActionBar()
	{
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// No parent is given when inflating; the ActionBar.LayoutParams below set the view's size
		// instead.
		final View mView = mInflater.inflate(R.layout.base_activity, null);
		ActionBar actionBar = getSupportActionBar();
	
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#6cacc7")));
		// Custom display must be enabled or the view set below is not shown.
		actionBar.setDisplayShowCustomEnabled(true);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(mView, lp);

	}
	
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// Runs on every resume, not only at first start, so returning to the activity also uses
		// the slide-left animations.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
}
