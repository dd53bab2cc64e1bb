/*
 * Countdown that runs on the main looper. start resets the seconds left and fires the first tick
 * at once. Each tick reports the count, decrements it and reposts itself one second later. When
 * the count reaches zero, the tick clears the running flag and reports the finish text. With 60
 * seconds, the listener gets 60, 59 and so on down to 1, then onFinish about 60 seconds after
 * start.
 */
package cn.com.garravo.djd_v2.login.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 验证码倒计时：每秒回调一次剩余秒数，结束时回调重新获取的文字
 */
public class CaptchaCountdownTimer {
    private static final String FINISH_TEXT = "重新获取";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int seconds;
    private final CountdownListener listener;
    private int remain;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remain <= 0) {
                running = false;
                listener.onFinish(FINISH_TEXT);
                return;
            }
            listener.onTick(remain);
            remain--;
            handler.postDelayed(this, 1000);
        }
    };

    public CaptchaCountdownTimer(int seconds, CountdownListener listener) {
        this.seconds = seconds;
        this.listener = listener;
    }

    public void start() {
        // Removing pending ticks first keeps a restart from running two tick chains at once.
        handler.removeCallbacks(tick);
        remain = seconds;
        running = true;
        tick.run();
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public interface CountdownListener {
        void onTick(int secondsLeft);

        void onFinish(String finishText);
    }
}
