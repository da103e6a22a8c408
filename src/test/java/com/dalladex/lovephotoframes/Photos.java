/*
 * Test fixtures: write saves a single-colour PNG to a fresh temp file in the app cache and returns
 * its file URI. openEditor starts ImageSelection, through the full Robolectric lifecycle, with the
 * same extras the frame chooser sends.
 */
package com.dalladex.lovephotoframes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test photos: PNG files of one colour, and the editor started as the chooser starts it. */
class Photos {

    /**
     * The colour every test photo is filled with, checked at the centre of the framed result.
     */
    static final int PHOTO_COLOR = Color.rgb(40, 90, 200);

    static Uri write(int color, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // createTempFile gives each call its own name, so photos from one test never overwrite
        // each other.
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static ImageSelection openEditor(int frame) throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelection.class);
        // "value" is the frame number, counted from 1, as the chooser passes it.
        intent.putExtra("value", frame);
        // 400 by 400; the editor scales the photo to the screen width.
        intent.putExtra("image_Uri", write(PHOTO_COLOR, 400, 400).toString());
        return Robolectric.buildActivity(ImageSelection.class, intent).setup().get();
    }
}
