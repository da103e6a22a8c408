/*
 * Checks the gesture detectors, both on their own and through the editor's photo view. touch
 * builds synthetic multi-pointer events with the landing or lifting index packed into the action.
 * twoFingers places two fingers symmetrically about a centre at a given angle and distance, so a
 * run of moves can be a pure twist or a pure pinch. The detector tests gather each listener report
 * and compare them with hand-computed values.
 */
package com.dalladex.lovephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    /** A touch event with a pointer at each x, y pair; index is the pointer that lands or lifts. */
    static MotionEvent touch(int action, int index, float... xy) {
        // Pointers come from consecutive x, y pairs, so an odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indices, so ids stay stable only while pointers are added or
            // removed at the end.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Packing the index above ACTION_POINTER_INDEX_SHIFT is what getActionIndex later reads
        // back; meta state, buttons, device, edge flags and flags are zero and precision is 1.
        return MotionEvent.obtain(now, now, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT), count,
                properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Two fingers at the given angle (degrees, clockwise on screen) and distance about a centre. */
    static MotionEvent twoFingers(int action, float cx, float cy, double degrees, float radius) {
        // Because screen y points down, increasing degrees turns the pair clockwise on screen. At
        // 0 degrees, radius 50 and centre (160,200), the fingers are at (110,200) and (210,200).
        float dx = (float) (radius * Math.cos(Math.toRadians(degrees)));
        float dy = (float) (radius * Math.sin(Math.toRadians(degrees)));
        return touch(action, 1, cx - dx, cy - dy, cx + dx, cy + dy);
    }

    static float[] matrixOf(ImageSelection editor) {
        float[] values = new float[9];
        // Read from botImage, the photo under the frame, whose matrix the gestures edit.
        editor.botImage.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void dragTwistAndPinchMoveTurnAndScaleThePhoto() throws Exception {
        ImageSelection editor = Photos.openEditor(1);
        float[] start = matrixOf(editor);
        editor.botImage.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 100, 100));
        editor.botImage.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 115, 125));
        editor.botImage.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 130, 150));
        editor.botImage.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, 130, 150));
        float[] dragged = matrixOf(editor);
        // Two moves of (15,25) each; the down event itself moves nothing, so the shift is (30,50).
        assertEquals(start[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01);
        assertEquals(start[Matrix.MTRANS_Y] + 50, dragged[Matrix.MTRANS_Y], 0.01);

        // This first finger is at (110,200), the same spot twoFingers gives its first pointer at 0
        // degrees, so the landing finger adds no movement of its own.
        editor.botImage.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 110, 200));
        editor.botImage.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN, 160, 200, 0, 50));
        // Nine steps of 10 degrees turn the fingers 90 degrees clockwise on screen about
        // (160,200), which holds the focus still.
        for (int degrees = 10; degrees <= 90; degrees += 10) {
            editor.botImage.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 160, 200, degrees, 50));
        }
        float[] turned = matrixOf(editor);
        // atan2(MSKEW_Y, MSCALE_X) is the matrix's turn, which should match the fingers' 90
        // degrees.
        assertEquals(90, Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X])), 0.01);

        // The finger distance grows from 100 to 400 at a fixed angle, four times over.
        for (int radius = 60; radius <= 200; radius += 10) {
            editor.botImage.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 160, 200, 90, radius));
        }
        float[] pinched = matrixOf(editor);
        // The hypotenuse of scale and skew is the scale factor whatever the turn, so the earlier
        // 90 degrees does not disturb it.
        float scale = (float) Math.hypot(pinched[Matrix.MSCALE_X], pinched[Matrix.MSKEW_Y]);
        // Only a range is required, not exactly 4.
        assertTrue("scale " + scale, scale > 2 && scale <= 4);
    }

    @Test
    public void rotationDeltaIsAnticlockwiseDegreesTheShortWayRound() {
        final List<Float> deltas = new ArrayList<>();
        RotateGestureDetector detector = new RotateGestureDetector(RuntimeEnvironment.getApplication(),
                new RotateGestureDetector.SimpleOnRotateGestureListener() {
                    @Override
                    public boolean onRotate(RotateGestureDetector d) {
                        deltas.add(d.getRotationDegreesDelta());
                        return true;
                    }
                });
        // The first move turns the line from 0 to 45 degrees by atan2, reported as -45, since
        // clockwise on screen is negative.
        detector.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0, 0));
        detector.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 1, 0, 0, 100, 0));
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 0, 100, 100));
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 0, -100, 1));
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 0, -100, -1));
        // From 45 degrees below the x axis to just below its negative end, then just above it:
        // clockwise on screen each time, the last turn across +-180 being small.
        double small = Math.toDegrees(Math.atan(0.01));
        assertEquals(-45, deltas.get(0), 0.001);
        assertEquals(45 - (180 - small), deltas.get(1), 0.001);
        assertEquals(-2 * small, deltas.get(2), 0.001);

        // Lifting one of two fingers ends the rotation at once.
        detector.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 0, 0, -100, -1));
        assertTrue(!detector.isInProgress());
    }

    @Test
    public void focusDoesNotJumpWhenAFingerLandsOrLifts() {
        final List<PointF> deltas = new ArrayList<>();
        MoveGestureDetector detector = new MoveGestureDetector(RuntimeEnvironment.getApplication(),
                new MoveGestureDetector.SimpleOnMoveGestureListener() {
                    @Override
                    public boolean onMove(MoveGestureDetector d) {
                        deltas.add(new PointF(d.getFocusDelta().x, d.getFocusDelta().y));
                        return true;
                    }
                });
        // The first report: the focus moves from (50,50) to (60,50), giving (10,0).
        detector.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0, 0));
        detector.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 1, 0, 0, 100, 100));
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 10, 0, 110, 100));
        // A lift is not reported; the focus of the remaining finger, (110,100), becomes the base
        // for the next move.
        detector.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 10, 0, 110, 100));
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 115, 105));
        assertEquals(2, deltas.size());
        assertEquals(new PointF(10, 0), deltas.get(0));
        assertEquals(new PointF(5, 5), deltas.get(1));
        // One finger is still down, so the move gesture goes on after a lift.
        assertTrue(detector.isInProgress());
        detector.onTouchEvent(touch(MotionEvent.ACTION_UP, 0, 115, 105));
        assertTrue(!detector.isInProgress());
    }
}
