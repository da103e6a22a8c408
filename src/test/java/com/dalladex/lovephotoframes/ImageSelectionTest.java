/*
 * Exercises the editor through its public fields, reading back the pixels of the frame and photo
 * views. Frames are identified by the colour at x=1, mid-height, compared with the same spot in a
 * named drawable. The tests follow the frame panel's lock, network and reward steps, and the
 * effects strip's filters and highlight.
 */
package com.dalladex.lovephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectionTest {

    static Bitmap bitmapOf(ImageView view) {
        // Assumes the view holds a BitmapDrawable; anything else throws ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The border colour of a full frame drawable, such as "love_5". */
    static int frameColor(ImageSelection editor, String name) {
        int id = editor.getResources().getIdentifier(name, "drawable", editor.getPackageName());
        Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), id);
        // Reads the frame's left border at mid-height, where frames differ by colour.
        return frame.getPixel(1, frame.getHeight() / 2);
    }

    static int shownFrameColor(ImageSelection editor) {
        Bitmap frame = bitmapOf(editor.topFrame);
        return frame.getPixel(1, frame.getHeight() / 2);
    }

    @Test
    public void editorShowsThePhotoUnderTheChosenFrame() throws Exception {
        // Opening with value 3 shows the drawable img_3.
        ImageSelection editor = Photos.openEditor(3);
        Bitmap frame = bitmapOf(editor.topFrame);
        assertEquals(frameColor(editor, "img_3"), shownFrameColor(editor));
        // The frame's centre is fully transparent, so the photo below shows through.
        assertEquals(0, Color.alpha(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)));
        // The frame is scaled to the screen width, and the frame, the root layout and the photo
        // view all share its height.
        assertEquals(editor.screenWidth, frame.getWidth());
        assertEquals(frame.getHeight(), editor.rootLayout.getHeight());
        assertEquals(frame.getHeight(), editor.botImage.getHeight());

        Bitmap photo = bitmapOf(editor.botImage);
        assertEquals(editor.screenWidth, photo.getWidth());
        assertEquals(Photos.PHOTO_COLOR, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
    }

    @Test
    public void framePanelAppliesFreeFramesAndUnlocksLockedOnes() throws Exception {
        ImageSelection editor = Photos.openEditor(1);
        editor.framesButton.performClick();
        assertEquals(View.VISIBLE, editor.framesScrollView.getVisibility());
        // Twenty buttons in index order; button i applies love_(i+1).
        assertEquals(20, editor.frameButtons.length);
        editor.framesButton.performClick();
        assertEquals(View.INVISIBLE, editor.framesScrollView.getVisibility());

        editor.framesButton.performClick();
        editor.frameButtons[4].performClick();
        assertEquals(frameColor(editor, "love_5"), shownFrameColor(editor));
        assertEquals(View.INVISIBLE, editor.framesScrollView.getVisibility());

        editor.framesButton.performClick();
        ConnectivityManager connectivity = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setDefaultNetworkActive(false);
        editor.frameButtons[1].performClick();
        // Without a network a locked frame only raises this toast, and the reward prompt stays
        // hidden.
        assertEquals("Please connect to internet to unlock this category ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, editor.adDialogLayout.getVisibility());

        shadowOf(connectivity).setDefaultNetworkActive(true);
        editor.frameButtons[1].performClick();
        assertEquals(View.VISIBLE, editor.adDialogLayout.getVisibility());
        // Showing the prompt does not change the current frame.
        assertEquals(frameColor(editor, "love_5"), shownFrameColor(editor));
        editor.watchNowButton.performClick();
        // Watching stores frames1 in the preferences and hides that frame's lock, after which the
        // same button applies love_2.
        assertTrue(editor.preferences.getBoolean("frames1", false));
        assertEquals(View.INVISIBLE, editor.lockButtons[1].getVisibility());
        editor.frameButtons[1].performClick();
        assertEquals(frameColor(editor, "love_2"), shownFrameColor(editor));
    }

    static int highlightedFilter(ImageSelection editor) {
        int highlighted = 0;
        for (int n = 1; n <= 20; n++) {
            View button = editor.findViewById(editor.getResources().getIdentifier("Filter" + n, "id", editor.getPackageName()));
            // The selected filter is the one with a bitmap background; the assertion fails if two
            // are found.
            if (button.getBackground() instanceof BitmapDrawable) {
                assertEquals("only one filter is highlighted", 0, highlighted);
                highlighted = n;
            }
        }
        // Returns 0 if none is highlighted.
        return highlighted;
    }

    @Test
    public void effectsStripFiltersThePhotoAndFilter1RestoresIt() throws Exception {
        ImageSelection editor = Photos.openEditor(1);
        editor.framesButton.performClick();
        // Opening effects hides the frames panel, and each button toggles its own panel.
        editor.effectsButton.performClick();
        assertEquals(View.VISIBLE, editor.effectsScroll.getVisibility());
        assertEquals(View.INVISIBLE, editor.framesScrollView.getVisibility());
        editor.effectsButton.performClick();
        assertEquals(View.INVISIBLE, editor.effectsScroll.getVisibility());
        assertEquals(1, highlightedFilter(editor));

        editor.findViewById(R.id.Filter5).performClick();
        Bitmap bright = bitmapOf(editor.botImage);
        int c = Photos.PHOTO_COLOR;
        // Filter5 adds 30 to each channel: (40,90,200) becomes (70,120,230).
        assertEquals(Color.rgb(Color.red(c) + 30, Color.green(c) + 30, Color.blue(c) + 30), bright.getPixel(10, 10));
        assertEquals(5, highlightedFilter(editor));

        editor.findViewById(R.id.Filter1).performClick();
        // Filter1 brings back the exact original pixel, not a reversed brightening.
        assertEquals(c, bitmapOf(editor.botImage).getPixel(10, 10));
        assertEquals(1, highlightedFilter(editor));
    }
}
