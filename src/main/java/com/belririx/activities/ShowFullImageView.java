package com.belririx.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shows an attachment image full screen under its original name. The full-size "FileUrl" is
 * preferred to "fullPath" (often a thumbnail); a relative FileUrl is taken from the host of
 * fullPath, and an external-vendor FileUrl is already absolute.
 */
public class ShowFullImageView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_full_image_view);

		String l_full_path = getIntent().getStringExtra("fullPath");
		String l_file_url = getIntent().getStringExtra("FileUrl");
		String l_original_name = getIntent().getStringExtra("originalName");

		((TextView) findViewById(R.id.full_image_name_textview)).setText(l_original_name);

		DisplayImageOptions l_options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();
		Util.loadImageBitmapVisibleImage(this, imageUrl(l_full_path, l_file_url),
				(ImageView) findViewById(R.id.full_image_imageview), l_options);
	}

	private static String imageUrl(String fullPath, String fileUrl) {
		if (fileUrl == null || fileUrl.trim().equals("")) {
			return fullPath;
		}
		if (Uri.parse(fileUrl).getScheme() != null) {
			return fileUrl;
		}
		Uri l_base = fullPath == null ? null : Uri.parse(fullPath);
		if (l_base == null || l_base.getScheme() == null || l_base.getAuthority() == null) {
			return fullPath;
		}
		String l_path = fileUrl.startsWith("/") ? fileUrl.substring(1) : fileUrl;
		return l_base.getScheme() + "://" + l_base.getAuthority() + "/" + l_path;
	}
}
