/*
 * Runs the app's first two screens under Robolectric, without a device. The launcher's pending
 * image request is answered with the file named by the photo system property. The frame chooser is
 * then built from the intent the launcher started, drawn into a bitmap the size of its window, and
 * saved as a PNG.
 */
package com.dalladex.lovephotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as the README says (not one of the tests): the
 * launcher's photo request is answered with the file named by -Dphoto, and the screen that comes
 * up, the frame chooser, is written as a PNG to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        // The photo property must be set, or File throws on the null path.
        Uri photo = Uri.fromFile(new File(System.getProperty("photo")).getAbsoluteFile());
        ShadowActivity launcher = shadowOf(Robolectric.buildActivity(PickPhotoActivity.class).setup().get());
        // Answering with RESULT_OK and the photo as data makes the launcher start the frame
        // chooser, carrying the URI string.
        launcher.receiveResult(launcher.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        // Built from the started intent, so the chooser gets the same image_Uri extra a real
        // launch would give it.
        Activity screen = Robolectric.buildActivity(SelectFramesActivity.class, launcher.getNextStartedActivity()).setup().get();

        View window = screen.getWindow().getDecorView();
        // The decor view's size is known only because setup has already laid it out.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // Relative to the working directory; the target folder must already exist, or the stream
        // cannot be opened.
        File out = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("The frame chooser's screen is in " + out);
    }
}
