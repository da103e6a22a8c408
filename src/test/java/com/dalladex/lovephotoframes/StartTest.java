/*
 * Drives the app's start under Robolectric: it opens PickPhotoActivity and checks that it asks for
 * any image through ACTION_GET_CONTENT. It then answers that request with a photo from
 * Photos.write and follows the intent the launcher starts next. That intent must name
 * SelectFramesActivity and carry the photo's URI string as "image_Uri", and the launcher must be
 * finishing. Finally the test builds the chooser from that same intent and checks its twenty
 * buttons.
 */
package com.dalladex.lovephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void pickedPhotoOpensTheChooserWithTwentyFrames() throws Exception {
        Uri photo = Photos.write(Color.BLUE, 40, 40);
        // setup() drives the activity through its lifecycle to resumed, so any request it starts
        // along the way is already recorded by the shadow.
        PickPhotoActivity launcher = Robolectric.buildActivity(PickPhotoActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // receiveResult hands this result to the launcher for the recorded request, as if the user
        // had picked the photo.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(SelectFramesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photo.toString(), next.getStringExtra("image_Uri"));
        assertTrue(launcher.isFinishing());

        // Building from next gives the chooser the exact intent the launcher started, extra
        // included.
        SelectFramesActivity chooser = Robolectric.buildActivity(SelectFramesActivity.class, next).setup().get();
        assertEquals(20, chooser.imageButtons.length);
        for (int i = 0; i < 20; i++) {
            assertNotNull(chooser.imageButtons[i].getDrawable());
            // isShown also fails if any parent of the button is hidden.
            assertTrue(chooser.imageButtons[i].isShown());
        }
    }
}
