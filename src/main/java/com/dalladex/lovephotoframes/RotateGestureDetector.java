/*
 * Measures the twist of two fingers: for each move it takes the angle of the line through two
 * pointers still down, in the previous and current events, and reports the change in degrees. The
 * gesture begins when a second finger lands and ends when fewer than two remain. Landings and
 * lifts refresh the stored pair without a report, so the next move is measured against a line
 * drawn through the new pair.
 */
package com.dalladex.lovephotoframes;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports how many degrees the line through the first two pointers turned between two events,
 * anticlockwise on the screen being positive. The gesture runs while two or more pointers are
 * down.
 */
public class RotateGestureDetector extends BaseGestureDetector {

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnRotateGestureListener listener;
    private float rotationDegreesDelta;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void handleTouchStart(int action, MotionEvent event) {
        // A single finger does not start a rotation; the second one landing does.
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            startGesture(event);
        }
    }

    @Override
    protected void handleTouchInProgress(int action, MotionEvent event) {
        // A pointer-up carrying two pointers leaves one finger, so no line remains and the gesture
        // ends here.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || (action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() <= 2)) {
            resetState();
            return;
        }
        updateEvents(event);
        // A finger that lands or lifts can change which two pointers draw the line, so only
        // moves are reported.
        if (action == MotionEvent.ACTION_MOVE) {
            listener.onRotate(this);
        }
        keepAsPrevious(event);
    }

    @Override
    protected void updateEvents(MotionEvent event) {
        super.updateEvents(event);
        // Screen y grows downward, so atan2 grows clockwise on screen; previous minus current
        // makes anticlockwise positive. A line going from 0 to 45 degrees by atan2 gives -45.
        double turned = Math.toDegrees(angle(previousEvent) - angle(currentEvent));
        // The short way round: a line that crosses the +-180 degree boundary turned by little.
        rotationDegreesDelta = (float) (turned - 360 * Math.floor((turned + 180) / 360));
    }

    /** The angle of the line through the first two pointers that stay down after this event. */
    private static double angle(MotionEvent event) {
        // Skips the lifted pointer. Lifted 0 gives pointers 1 and 2, lifted 1 gives 0 and 2, and
        // any other value gives 0 and 1. Taking index 2 needs three pointers, which every
        // pointer-up reaching here has, because one with two pointers resets first.
        int lifted = liftedIndex(event);
        int first = lifted == 0 ? 1 : 0;
        int second = lifted == 0 || lifted == 1 ? 2 : 1;
        return Math.atan2(event.getY(second) - event.getY(first), event.getX(second) - event.getX(first));
    }

    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }
}
