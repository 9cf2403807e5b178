/*
 * Stand-in for RxImagePicker's HiddenActivity (the library is not served by any registry here):
 * starts the camera or gallery intent and hands the returned picture's Uri to RxImagePicker.
 */
package com.mlsdev.rximagepicker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

public class HiddenActivity extends Activity {

    public static final String IMAGE_SOURCE = "image_source";
    private static final String CAMERA_URI = "camera_uri";
    private static final int SELECT_PHOTO = 100;
    private static final int TAKE_PHOTO = 101;

    private Uri cameraPictureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraPictureUri = savedInstanceState.getParcelable(CAMERA_URI);
            return;
        }
        Sources source = (Sources) getIntent().getSerializableExtra(IMAGE_SOURCE);
        if (source == Sources.CAMERA) {
            // The camera writes the picture into a new media store entry.
            cameraPictureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPictureUri);
            startActivityForResult(intent, TAKE_PHOTO);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, SELECT_PHOTO);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(CAMERA_URI, cameraPictureUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            if (requestCode == TAKE_PHOTO) {
                uri = cameraPictureUri;
            } else if (requestCode == SELECT_PHOTO && data != null) {
                uri = data.getData();
            }
            if (uri != null) {
                RxImagePicker.with(this).onImagePicked(uri);
            }
        }
        finish();
    }
}
