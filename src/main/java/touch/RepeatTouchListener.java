/*
 * Turns a press-and-hold on a view into repeated clicks, using a Handler on the main looper.
 * ACTION_DOWN clicks at once and schedules the repeater after the initial delay. The repeater
 * reschedules itself at the normal interval and clicks the held view. ACTION_UP or ACTION_CANCEL
 * removes the pending repeater and clears the pressed state.
 */
package touch;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once when pressed, then again after initialInterval ms and every normalInterval ms
 * while the view is held down.
 */
public class RepeatTouchListener implements View.OnTouchListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private View downView;

    private final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before clicking, so repeats keep coming until onTouch removes the
            // callback.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(downView);
        }
    };

    public RepeatTouchListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops any repeater left from an earlier press, so two chains never run at once.
                handler.removeCallbacks(repeater);
                handler.postDelayed(repeater, initialInterval);
                downView = view;
                downView.setPressed(true);
                clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeater);
                if (downView != null) {
                    downView.setPressed(false);
                }
                // Cleared so a later stray repeat can't refer to a released view.
                downView = null;
                return true;
        }
        return false;
    }
}
