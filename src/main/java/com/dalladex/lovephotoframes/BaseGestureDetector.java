/*
 * Abstract base for touch-gesture detectors that keeps its own copies of the previous and current
 * MotionEvent. onTouchEvent strips the pointer-index bits from the action and sends the event to
 * handleTouchStart until inProgress is set, then to handleTouchInProgress. A subclass begins a
 * gesture with startGesture, which clears old copies, stores the event as previous and fills in
 * the current copy, time delta and pressures. updateEvents and keepAsPrevious both read
 * previousEvent, so startGesture must run before either. Every copy comes from MotionEvent.obtain
 * and is recycled before it is replaced.
 */
package com.dalladex.lovephotoframes;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGestureDetector {
    protected final Context context;
    protected boolean inProgress;

    protected MotionEvent previousEvent;
    protected MotionEvent currentEvent;

    protected float currentPressure;
    protected float previousPressure;
    protected long timeDelta;

    public BaseGestureDetector(Context context) {
        this.context = context;
    }

    /**
     * Recycles both copies so that a later start begins with none, and clears the in-progress
     * flag.
     */
    protected void resetState() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        inProgress = false;
    }

    /**
     * Starts a gesture at this event, which both held copies then hold.
     */
    protected void startGesture(MotionEvent event) {
        resetState();
        previousEvent = MotionEvent.obtain(event);
        // At the start both copies hold the same event, so timeDelta is 0 and the two pressures
        // match.
        updateEvents(event);
        inProgress = true;
    }

    /**
     * Once an event has been handled, it becomes the previous one for the next.
     */
    protected void keepAsPrevious(MotionEvent event) {
        // This needs a previous copy already in place, as set by startGesture.
        previousEvent.recycle();
        previousEvent = MotionEvent.obtain(event);
    }

    /**
     * The index of the pointer that lifts at this event, or -1 when none does.
     */
    protected static int liftedIndex(MotionEvent event) {
        // For example, a second finger lifting at pointer index 1 gives 1, while a move event
        // gives -1.
        return event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
    }

    protected abstract void handleTouchStart(int action, MotionEvent event);

    protected abstract void handleTouchInProgress(int action, MotionEvent event);

    protected void updateEvents(MotionEvent event) {
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        currentEvent = MotionEvent.obtain(event);

        // Milliseconds between the two held events, for example 1016 minus 1000 gives 16.
        timeDelta = event.getEventTime() - previousEvent.getEventTime();

        currentPressure = event.getPressure(event.getActionIndex());

        // Each pressure is read at its own event's action index.
        previousPressure = previousEvent.getPressure(previousEvent.getActionIndex());
    }

    public long getEventTime() {
        return currentEvent.getEventTime();
    }

    public long getTimeDelta() {
        return timeDelta;
    }


    public boolean isInProgress() {
        return inProgress;
    }

    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // masked action without the pointer index bits
        int mAction = action & MotionEvent.ACTION_MASK;
        if (!inProgress) {
            handleTouchStart(mAction, event);
        } else {
            handleTouchInProgress(mAction, event);
        }
        // Always returns true, so the view keeps receiving the rest of the event stream.
        return true;
    }
}
