package com.galderel.kkw.sdk.utils;

import android.os.CountDownTimer;
import android.util.Log;

public class TimeUtils {
    public static MyTimer timer;

    /**
     * First call creates and stores the shared timer. If the stored timer is running, it is
     * cancelled, the field is cleared, and a new timer is returned without being stored. If it
     * exists but is not running (finished, or started and not yet ticked), it is cancelled and a
     * new timer with the new arguments is stored and returned. Callers must call start()
     * themselves.
     */
    public static MyTimer getTaskTimer(long millisInFuture, long countDownInterval, ITimerTask iTimerTask) {
        if (timer == null) {
            timer = new MyTimer(millisInFuture, countDownInterval, iTimerTask);
        } else {
            if (timer.isRunning()) {
                // cancel() does not call onFinish, so the running flag of the cancelled timer
                // stays true.
                timer.cancel();
                timer = null;
                return new MyTimer(millisInFuture, countDownInterval, iTimerTask);
            }
            timer.cancel();
            timer = new MyTimer(millisInFuture, countDownInterval, iTimerTask);
        }
        return timer;
    }

    public static class MyTimer extends CountDownTimer {
        public ITimerTask task;
        public boolean running;

        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            Log.e("Timekkw", "MyTimer1");
        }

        public MyTimer(long millisInFuture, long countDownInterval, ITimerTask task) {
            super(millisInFuture, countDownInterval);
            this.task = task;
            Log.e("Timekkw", "MyTimer2");
        }

        public boolean isRunning() {
            return running;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("Timekkw", "onTick3");
            // running only becomes true once the first tick arrives, not when start() is called.
            running = true;
            if (task != null) {
                task.onTask(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            Log.e("Timekkw", "onFinis4");
            if (task != null) {
                task.onFished();
            }
            // Cleared after the task callback, so isRunning() is still true inside onFished.
            running = false;
        }
    }

    public interface ITimerTask {
        void onTask(long time);

        void onFished();
    }

    /**
     * 设置计时器
     *
     * @param newTimer
     */
    public static void setTimer(MyTimer newTimer) {
        // Replaces the shared timer without cancelling the previous one.
        timer = newTimer;
    }
}
