/*
 * Drives a repeating tick on the looper of the thread that builds it: startTimer queues MSG_FLUSH,
 * each handled MSG_FLUSH calls onTick and requeues itself intervalMs later while started is true,
 * and stopTimer clears started and drops every pending message.
 */
package com.belrozo.videobox.conference.context.cache;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public abstract class CachePolicy {
    // 启动后每隔 intervalMs 调用一次 onTick
    @NonNull
    public Handler handler;
    public long intervalMs = 300;

    public boolean started = false;

    public CachePolicy() {
        handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FLUSH:
                        // The chain ends here once started is false, even if a message was already
                        // queued when stopTimer ran.
                        if (started) {
                            onTick();
                            handler.sendEmptyMessageDelayed(MSG_FLUSH, intervalMs);
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
    }

    public abstract void onTick();

    public void stopTimer() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public final void startTimer() {
        started = true;
        handler.removeMessages(MSG_FLUSH);
        handler.sendEmptyMessage(MSG_FLUSH);
    }

    public static final int MSG_FLUSH = 1;
}
