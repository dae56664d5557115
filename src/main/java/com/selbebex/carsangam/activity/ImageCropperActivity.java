package com.selbebex.carsangam.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.android.theme.activity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user pick an image, centre-crops it to the 4:3 box of the sell-car photo slots and
 * leaves it in {@link #bitmap}, finishing with RESULT_OK. A cancelled or unreadable pick finishes
 * with RESULT_CANCELED.
 */
public class ImageCropperActivity extends BaseActivity {
    /**
     * The last cropped image; callers read it when they get RESULT_OK.
     */
    public static Bitmap bitmap;
    private static final int PICK_IMAGE = 501;
    /**
     * Photos are decoded at most about this many pixels on their longest side, so that a screen
     * full of camera photos fits in memory.
     */
    private static final int MAX_SIDE = 1280;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the picker is already open and its result still comes here.
        if (savedInstanceState == null) {
            Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                decode(data.getData(), options);
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap picked = decode(data.getData(), options);
                if (picked != null) {
                    int width = Math.min(picked.getWidth(), picked.getHeight() * 4 / 3);
                    int height = Math.max(1, width * 3 / 4);
                    bitmap = Bitmap.createBitmap(picked, (picked.getWidth() - width) / 2, (picked.getHeight() - height) / 2, width, height);
                    setResult(RESULT_OK);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Without setResult(RESULT_OK) the caller gets RESULT_CANCELED.
        finish();
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream inputStream = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            inputStream.close();
        }
    }
}
