/*
 * Turns raw touch events into a running translation: each move reports how far the mean position
 * of the fingers still down shifted since the previous event. The base detector starts the
 * gesture, this class keeps a previous/current event pair and recomputes focusDelta from them, and
 * the listener is called only on ACTION_MOVE. A finger landing or lifting updates the pair without
 * a report, so the next move is measured from the new set of fingers.
 */
package com.dalladex.lovephotoframes;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Reports how far the focus, the mean position of the pointers down, moved between two events.
 * The gesture runs from the first finger down to the last finger up, or a cancel.
 */
public class MoveGestureDetector extends BaseGestureDetector {

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnMoveGestureListener listener;
    /**
     * Reused for every event, so its value holds only until the next one; callers that keep it
     * must copy it.
     */
    private final PointF focusDelta = new PointF();

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void handleTouchStart(int action, MotionEvent event) {
        // Only the first finger starts the gesture; a second finger is handled as part of the
        // gesture in progress.
        if (action == MotionEvent.ACTION_DOWN) {
            startGesture(event);
        }
    }

    @Override
    protected void handleTouchInProgress(int action, MotionEvent event) {
        // ACTION_POINTER_UP does not end the gesture; only the last finger up or a cancel does.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            resetState();
            return;
        }
        updateEvents(event);
        // A finger that lands or lifts moves the focus by itself, so only moves are reported.
        if (action == MotionEvent.ACTION_MOVE) {
            listener.onMove(this);
        }
        // Kept after the listener runs, so the listener sees this event measured against the one
        // before it.
        keepAsPrevious(event);
    }

    @Override
    protected void updateEvents(MotionEvent event) {
        super.updateEvents(event);
        PointF previous = focus(previousEvent);
        PointF current = focus(currentEvent);
        focusDelta.set(current.x - previous.x, current.y - previous.y);
    }

    /** The mean position of the pointers that stay down after this event. */
    private static PointF focus(MotionEvent event) {
        // The lifted pointer is left out even when this event is the previous one. With fingers at
        // (10,0) and (110,100) and index 0 lifting, the focus is (110,100); a following move of
        // the remaining finger to (115,105) then reports (5,5), not a jump from (60,50).
        int lifted = liftedIndex(event);
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        // count is at least one, because a pointer-up event always carries two or more pointers
        // and the last finger up resets before any focus is taken.
        return new PointF(x / count, y / count);
    }

    /**
     * Returns the shared instance, overwritten on the next event.
     */
    public PointF getFocusDelta() {
        return focusDelta;
    }
}
