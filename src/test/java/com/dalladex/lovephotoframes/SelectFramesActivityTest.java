/*
 * Tests the frame chooser's grid and its paths to the editor. Tiles are indexed from 0, but the
 * editor receives index plus 1 together with the photo string. Locked tiles open a reward prompt
 * or a network toast, and a watched reward stores "frames<index>" in "loveframes_pref" for good.
 * Each test builds the controller first and calls show only once any preferences are set, because
 * the locks are read during setup.
 */
package com.dalladex.lovephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectFramesActivityTest {

    /**
     * Tile indexes that start locked.
     */
    static final List<Integer> LOCKED = Arrays.asList(1, 2, 3, 6, 7, 8, 11, 12, 18, 19);

    String photo;
    ActivityController<SelectFramesActivity> controller;
    SelectFramesActivity chooser;

    @Before
    public void openChooser() throws Exception {
        // A fresh 40 by 40 blue photo per test; its URI string must come back unchanged in the
        // editor intent.
        photo = Photos.write(Color.BLUE, 40, 40).toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectFramesActivity.class);
        intent.putExtra("image_Uri", photo);
        controller = Robolectric.buildActivity(SelectFramesActivity.class, intent);
    }

    void show() {
        chooser = controller.setup().get();
    }

    void assertEditorStarted(int frame) {
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ImageSelection.class.getName(), next.getComponent().getClassName());
        assertEquals(frame, next.getIntExtra("value", 0));
        assertEquals(photo, next.getStringExtra("image_Uri"));
    }

    boolean locked(int i) {
        // A tile counts as locked only if its lock view has an image and is visible.
        return chooser.lockButtons[i].getDrawable() != null && chooser.lockButtons[i].getVisibility() == View.VISIBLE;
    }

    @Test
    public void tilesStandInRowsOfTwoAndLockedOnesCarryTheLockUntilUnlocked() {
        // Pre-unlocks tile 6; commit writes synchronously, before show reads the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("loveframes_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("frames6", true).commit();
        show();
        for (int i = 0; i < 20; i++) {
            View row = (View) chooser.imageButtons[i].getParent().getParent();
            // A tile's grandparent is its row, shared with the even tile i - i % 2, so tiles pair
            // up as 0-1, 2-3 and so on.
            assertSame(row, chooser.imageButtons[i - i % 2].getParent().getParent());
            assertEquals("frame " + i, LOCKED.contains(i) && i != 6, locked(i));
        }
        assertFalse(((View) chooser.imageButtons[1].getParent().getParent()) == chooser.imageButtons[2].getParent().getParent());
    }

    @Test
    public void freeFrameOpensTheEditorThroughAReadyInterstitial() {
        show();
        chooser.imageButtons[4].performClick();
        // Tile 4 opens frame 5, and here the chooser also finishes.
        assertEditorStarted(5);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void freeFrameOpensTheEditorDirectlyAfterAPause() {
        show();
        // After a pause and resume the editor still opens, but the chooser stays alive.
        controller.pause().resume();
        chooser.imageButtons[0].performClick();
        assertEditorStarted(1);
        assertFalse(chooser.isFinishing());
    }

    @Test
    public void lockedFrameShowsTheRewardPromptWhichWatchLaterAndBackHide() {
        show();
        chooser.imageButtons[7].performClick();
        assertEquals(View.VISIBLE, chooser.adDialogLayout.getVisibility());
        chooser.watchLaterButton.performClick();
        assertEquals(View.INVISIBLE, chooser.adDialogLayout.getVisibility());
        // Watch later only hides the prompt: the tile stays locked and nothing starts.
        assertTrue(locked(7));
        assertNull(shadowOf(chooser).getNextStartedActivity());

        chooser.imageButtons[7].performClick();
        chooser.onBackPressed();
        // The first back closes the prompt; only the second one finishes the chooser.
        assertEquals(View.INVISIBLE, chooser.adDialogLayout.getVisibility());
        assertFalse(chooser.isFinishing());
        chooser.onBackPressed();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void lockedFrameWithoutANetworkAsksForOne() {
        show();
        ConnectivityManager connectivity = (ConnectivityManager) chooser.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setDefaultNetworkActive(false);
        chooser.imageButtons[2].performClick();
        assertEquals("Please connect to internet to unlock this category ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, chooser.adDialogLayout.getVisibility());
    }

    @Test
    public void watchedVideoUnlocksTheFrameForGood() {
        show();
        chooser.imageButtons[2].performClick();
        chooser.watchNowButton.performClick();
        // The unlock is written to the preferences, so it survives the pause and resume below and
        // the tile then opens frame 3.
        assertTrue(chooser.prefs.getBoolean("frames2", false));
        assertFalse(locked(2));

        controller.pause().resume();
        assertFalse(locked(2));
        chooser.imageButtons[2].performClick();
        assertEditorStarted(3);
    }

    @Test
    public void secondUnlockWithoutAReadyVideoAsksForALoad() {
        show();
        chooser.imageButtons[2].performClick();
        chooser.watchNowButton.performClick();
        chooser.imageButtons[3].performClick();
        chooser.watchNowButton.performClick();
        // The video was used by the first unlock, so the second attempt gets this toast, stores
        // nothing and keeps the lock.
        assertEquals("There is no ad, Please try later ", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.prefs.getBoolean("frames3", false));
        assertTrue(locked(3));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the looper lets a new video load, which shows the failed attempt requested one.
        assertTrue(chooser.rewardedVideoAd.isLoaded());
    }
}
