/*
 * Starts the app by asking the system for one image of any type. On success it opens
 * SelectFramesActivity with the picked URI as a string; whether picked or cancelled, the launcher
 * then finishes and leaves the back stack.
 */
package com.dalladex.lovephotoframes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: asks the system picker for one photo and hands it to SelectFramesActivity as the
 * "image_Uri" extra.
 */
public class PickPhotoActivity extends AppCompatActivity {

    static final int PICK_PHOTO = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent i = new Intent(this, SelectFramesActivity.class);
            // The URI travels as a string; the frame chooser and editor pass it on under the same
            // key.
            i.putExtra("image_Uri", data.getData().toString());
            startActivity(i);
        }
        // Also reached on cancel, when no screen is started, so the app simply closes.
        finish();
    }
}
