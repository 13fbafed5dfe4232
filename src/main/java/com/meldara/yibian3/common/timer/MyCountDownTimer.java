/*
 * Runs a countdown on its own thread: after an optional delay it sleeps one interval per tick,
 * posts the remaining count to the default EventBus, and after totalSeconds ticks posts an over
 * event and ends. The loop also ends early, with no over event, when GlobalData's sysRunning turns
 * false or stopRun is called.
 */
package com.meldara.yibian3.common.timer;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class MyCountDownTimer extends Thread {
    int interval = 1000;
    int totalSeconds;
    int currentSecs = 0;
    int delay = 0;
    /**
     * Volatile so that the write from stopRun on another thread reaches this loop. It is checked
     * only at the loop head, so a tick that is already sleeping still posts once more.
     */
    volatile boolean showStop = false;

    public MyCountDownTimer(int secs , int interval){
        this.totalSeconds = secs;
        this.interval = interval;
    }

    public MyCountDownTimer(int secs , int delay , int interval){
        this.totalSeconds = secs;
        this.delay = delay;
        this.interval = interval;
    }

    @Override
    public void run() {
        currentSecs = 0;
        if(this.delay > 0) {
            try {
                // An interrupt during the delay is only logged, and the countdown then starts
                // anyway.
                Thread.sleep(this.delay);
            } catch (InterruptedException e) {
                LogUtil.error(e);
            }
        }

        while (GlobalData.instance.sysRunning && !showStop) {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                LogUtil.error(e);
            }

            // The remaining count is read before the increment. With totalSeconds 3 the ticks post
            // 3, 2, 1, and then the over event follows.
            EventBus.getDefault().post(new BaseUserEvent("COUNT_DOWN_TIMER_EVENT", Integer.valueOf(this.totalSeconds - this.currentSecs)));

            currentSecs ++;
            if(currentSecs >= this.totalSeconds){
                EventBus.getDefault().post(new BaseUserEvent("COUNT_DOWN_TIMER_OVER_EVENT"));
                break;
            }
        }
    }

    public void stopRun(){
        showStop = true;
    }
}
