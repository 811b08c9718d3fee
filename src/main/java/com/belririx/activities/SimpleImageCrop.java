/*
 * Loads an image file, downsampled to roughly 1024 pixels on its longest side, into a crop view.
 * The save button compresses the cropped bitmap back over the source file and finishes with
 * RESULT_OK, while the discard button or an empty crop finishes with RESULT_CANCELED. onCreate
 * must fetch the content resolver before initializeViews, because getBitmap reads through it.
 * mImagePath is set from the intent there, and that one path is both read and later written.
 */
package com.belririx.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image at the path passed under SRC_PATH and lets the user crop it. Saving writes the
 * crop back over that same file as JPEG and returns that path under SRC_PATH, as a whole bitmap
 * would not fit in the result.
 */
public class SimpleImageCrop extends AppCompatActivity {

    public static final String SRC_PATH = "imagePath";
    public static final String BITMAP = "bitmap";

    private static final String TAG = "CropImage";

    private String mImagePath;

    private CropImageView mCropImageView;
    private Button mCancel , mCrop ;
    private Bitmap mBitmap;

    private ContentResolver mContentResolver;
    /**
     * Upper bound in pixels for the longer side before decoding is sampled down; getBitmap derives
     * the sample factor from it.
     */
    private int mMaxInMemoryImageRect = 1024;
    /**
     * JPEG quality on the 0 to 100 scale, passed to Bitmap.compress when the crop is written.
     */
    private int mImageQualityPercentage = 95;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_simple_image_crop);

        mContentResolver = getContentResolver();

        initializeViews();

        addListeners();

    }



    private void initializeViews() {
        mCropImageView = (CropImageView) findViewById(R.id.crop_imageview);
        mCancel = (Button) findViewById(R.id.discard);
        mCrop = (Button) findViewById(R.id.save);
        // Read before getBitmap, and the same path is reused later for writing; a missing extra
        // leaves it null, and new File(null) then throws a NullPointerException.
        mImagePath = getIntent().getStringExtra(SRC_PATH);
        mCropImageView.setImageBitmap(getBitmap(mImagePath));
    }


    /**
     * Overwrites the source file with the bitmap as JPEG, and FileOutputStream truncates existing
     * content. Creating the file first matters only if it was removed while the screen was open.
     * On an IOException it records a cancelled result and finishes, and the finally block closes
     * the stream whatever happens.
     */
    private void saveOutput(Bitmap captureImage) {
        FileOutputStream outputStream = null;
        try {
            try {
                File file = new File(mImagePath);
                if (!file.exists())
                    file.createNewFile();
                outputStream = new FileOutputStream(file);
                captureImage.compress(Bitmap.CompressFormat.JPEG, mImageQualityPercentage, outputStream);
            } catch (IOException ex) {

                ex.printStackTrace();
                setResult(RESULT_CANCELED);
                finish();
            }
        } finally {
            if (outputStream != null) {

                try {
                    outputStream.close();
                } catch (Exception e) {
                    Log.e(TAG, "Could not close file output stream.");
                }

            }
        }
    }


    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes the
     * pixels with a power-of-two inSampleSize. The stream is reopened because the bounds pass
     * consumes it. Returns null if the file cannot be opened or read.
     */
    private Bitmap getBitmap(String path) {
        Bitmap loadedBitmap = null ;
        Uri uri = Uri.fromFile(new File(path));
        InputStream in = null;
        try {
            in = mContentResolver.openInputStream(uri);

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            int scale = 1;
            // The exponent is log base 2 of the longest side over the limit, rounded to the
            // nearest whole number. For 4000 px, 1024/4000 = 0.256, which gives a ratio of about
            // 1.97, rounds to 2, and yields scale 4, about 1000 px. For 1300 px the exponent
            // rounds to 0, so that image loads at full size even though it exceeds the limit.
            if (o.outHeight > mMaxInMemoryImageRect || o.outWidth > mMaxInMemoryImageRect) {
                scale =
                        (int) Math.pow(2, (int) Math.round(Math.log(mMaxInMemoryImageRect
                                / (double) Math.max(o.outHeight, o.outWidth))
                                / Math.log(0.5)));
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();

            o2.inSampleSize = scale;
            in = mContentResolver.openInputStream(uri);
            loadedBitmap = BitmapFactory.decodeStream(in, null, o2);

            in.close();


        } catch (FileNotFoundException e) {
            Log.e(TAG, "file " + path + " not found");
        } catch (IOException e) {
            Log.e(TAG, "file " + path + " not found");
        }

        return loadedBitmap;

    }


    private void addListeners() {
        mCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null crop ends the screen with RESULT_CANCELED and writes nothing to the file.
                Bitmap cropped = mCropImageView.getCroppedBitmap();
                if (cropped == null) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                saveOutput(cropped);
                Intent resultIntent = new Intent();
                resultIntent.putExtra(SRC_PATH , mImagePath);
                setResult(RESULT_OK , resultIntent);
                finish();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
