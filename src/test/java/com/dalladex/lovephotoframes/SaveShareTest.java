/*
 * Checks the save and share flow and the editor's back-button order. Done writes the framed
 * picture as a numbered PNG in a LovePhotoFrames folder under external storage, records it in
 * MediaStore and opens ShareImage with its URI. When the folder cannot be used, nothing is
 * recorded or started and a toast reports it. ShareImage is tested on its own with a small red
 * PNG.
 */
package com.dalladex.lovephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Test
    public void doneSavesTheFramedPhotoAndOpensShareImage() throws Exception {
        ImageSelection editor = Photos.openEditor(2);
        editor.doneButton.performClick();
        // Runs main-looper tasks due within the next second, so the save has finished before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        // The extra is a file URI string; its path names the saved picture.
        File saved = new File(Uri.parse(share.getStringExtra("imageToShare")).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "LovePhotoFrames"), saved.getParentFile());
        // Files are named LovePhotoFrames_ followed by digits, with a .png suffix.
        assertTrue(saved.getName(), saved.getName().matches("LovePhotoFrames_\\d+\\.png"));
        ShadowContentResolver.InsertStatement insert = shadowOf(editor.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The MediaStore row points at the saved file through its _data column.
        assertEquals(saved.getAbsolutePath(), insert.getContentValues().getAsString("_data"));

        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The picture is as tall as the root layout, shows img_2's border at its left edge and the
        // photo colour at its centre.
        assertEquals(editor.rootLayout.getHeight(), picture.getHeight());
        assertEquals(ImageSelectionTest.frameColor(editor, "img_2"), picture.getPixel(1, picture.getHeight() / 2));
        assertEquals(Photos.PHOTO_COLOR, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }

    @Test
    public void saveKeepsEarlierPicturesAndReportsAFileThatCantBeWritten() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "LovePhotoFrames");
        assertTrue(folder.mkdirs());
        // Files numbered 0 to 999, each holding one byte, fill the low names.
        for (int n = 0; n < 1000; n++) {
            Files.write(new File(folder, "LovePhotoFrames_" + n + ".png").toPath(), new byte[] {1});
        }
        ImageSelection editor = Photos.openEditor(2);
        editor.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One new entry, and every old file keeps its single byte, so the save picks an unused
        // name.
        assertEquals(1001, folder.list().length);
        for (int n = 0; n < 1000; n++) {
            assertEquals(1, new File(folder, "LovePhotoFrames_" + n + ".png").length());
        }

        // A file stands where the folder should be, so the picture can't be written.
        for (File old : folder.listFiles()) {
            assertTrue(old.delete());
        }
        // The folder becomes a plain file of the same name, so the save cannot create or use it.
        assertTrue(folder.delete() && folder.createNewFile());
        // Cleared so the null check below sees only what the second click started.
        shadowOf(editor).clearNextStartedActivities();
        editor.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Still the single insert from the first save; the failed one adds none.
        assertEquals(1, shadowOf(editor.getContentResolver()).getInsertStatements().size());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareImageShowsThePictureAndSendsIt() throws Exception {
        Uri picture = Photos.write(Color.RED, 30, 20);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareImage.class);
        intent.putExtra("imageToShare", picture.toString());
        ShareImage screen = Robolectric.buildActivity(ShareImage.class, intent).setup().get();
        // An intrinsic width of 30 shows the file really was decoded.
        assertEquals(30, screen.sharedImage.getDrawable().getIntrinsicWidth());

        screen.shareButton.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, which carries the same URI as its stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(picture, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backClosesThePromptThenThePanelThenAsksBeforeLeaving() throws Exception {
        ImageSelection editor = Photos.openEditor(1);
        editor.framesButton.performClick();
        editor.frameButtons[1].performClick();
        // Back closes the open layer first: the reward prompt, then the frames panel, and only
        // then does it show the exit question.
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, editor.adDialogLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.framesScrollView.getVisibility());
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, editor.framesScrollView.getVisibility());
        assertEquals(View.INVISIBLE, editor.exitLayout.getVisibility());
        editor.onBackPressed();
        assertEquals(View.VISIBLE, editor.exitLayout.getVisibility());

        editor.noButton.performClick();
        assertEquals(View.INVISIBLE, editor.exitLayout.getVisibility());
        // No hides the question and stays; Yes finishes the editor.
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        editor.yesButton.performClick();
        assertTrue(editor.isFinishing());
    }
}
