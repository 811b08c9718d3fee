package com.belririx.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.RelativeLayout;

/**
 * The intro tour: pages through the five StartFragments. "Got it" on the last page is handled by
 * StartFragments, which returns to TakeAppTour and finishes this screen.
 */
public class InitialScreen extends FragmentActivity {

	private static final int PAGE_COUNT = 5;

	/** The got-it view of the last page, set by StartFragments. */
	public static RelativeLayout mGotit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_initial_screen);
		ViewPager l_pager = (ViewPager) findViewById(R.id.initial_screen_viewpager);
		l_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return new StartFragments(position);
			}

			@Override
			public int getCount() {
				return PAGE_COUNT;
			}
		});
	}
}
