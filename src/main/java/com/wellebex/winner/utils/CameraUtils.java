/*
 * Starts the system camera and crop activities for a result on behalf of the given activity. The
 * results reach that activity's onActivityResult under the two JsFunction request codes. takePhoto
 * stores the target file path in photoPath before it launches the camera, so the caller reads
 * getPhotoPath when the camera result arrives. A later takePhoto replaces the path.
 */
package com.wellebex.winner.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.wellebex.winner.browser.JsFunction;
import com.wellebex.winner.tools.FileUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * Takes a photo with the camera app (answer: JsFunction.CAMERA_REQUEST_CODE, the photo at
 * getPhotoPath) and crops a picture square (answer: JsFunction.IMAGE_REQUEST_CODE).
 */
public class CameraUtils {

    private final Activity activity;
    private String photoPath;

    public CameraUtils(Activity activity) {
        this.activity = activity;
    }

    public void takePhoto() {
        // Names are timestamps to the second, so two photos taken within the same second share one
        // path.
        String name = DateFormat.format("yyyyMMddHHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        photoPath = FileUtils.getStoragePath("images", name);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT has the camera write the full image to this file and not return it in the
        // result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        activity.startActivityForResult(intent, JsFunction.CAMERA_REQUEST_CODE);
    }

    /** Path of the last photo asked for; null before takePhoto. */
    public String getPhotoPath() {
        return photoPath;
    }

    /** Crops source into output. */
    public void cropImage(Uri output, Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values keep the crop box square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // With return-data false, the cropped image is written to output and does not travel in
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, JsFunction.IMAGE_REQUEST_CODE);
    }
}
