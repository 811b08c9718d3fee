/*
 * Application subclass that starts crash reporting and configures the shared image loader once per
 * process. It records the screen width in the static mWidth and sets up a private on-disk cache.
 * It also sets a memory-cache size limit scaled by display density.
 */
package com.belririx.activities;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", mailTo = "crashreports@mail.example")
public class UILApplication extends Application {

	/**
	 * Size in density-independent pixels; initImageLoader converts it to pixels once.
	 */
	private int MAX_IMAGE_SIZE = 150;
	public static int mWidth;
	DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().build();

	public void onCreate() {
		super.onCreate();
		// The following line triggers the initialization of ACRA
		ACRA.init(this);
		initImageLoader(getApplicationContext());
	}

	public void initImageLoader(Context context) {

		String directoryString = "gjireviewer";
		// getDir returns a private app directory and creates it if needed; the checks below
		// recreate it only if it is still missing.
		File dir = getDir(directoryString, Context.MODE_PRIVATE);
		if ((null == dir) || !dir.exists() || !dir.isDirectory()) {
			if (null != dir) {
				dir.mkdir();
			}
		}

		DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(outMetrics);

         mWidth = outMetrics.widthPixels ;

         // For example, density 2.0 turns 150 into 300, so images kept in the memory cache are
         // limited to about 300 by 300 pixels.
         MAX_IMAGE_SIZE = (int) (MAX_IMAGE_SIZE * outMetrics.density);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(defaultOptions)
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheExtraOptions(MAX_IMAGE_SIZE, MAX_IMAGE_SIZE).discCache(new UnlimitedDiscCache(dir))
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(
						new Md5FileNameGenerator()).build();
		// Silences the image loader's own internal logging.
		L.disableLogging();

		ImageLoader.getInstance().init(config);
	}
}
