/*
 * Queues user events of types 0, 1 and 2 between ticks and releases them to a callback in batches.
 * It uses the same growth rule as the command cache, but with a batch size and a queue cap per
 * type. start creates the three lists and starts the tick, cacheUserEvent appends while started,
 * and each tick flushes every type in turn.
 */
package com.belrozo.videobox.conference.context.cache;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import us.zoom.androidlib.util.ZMLog;

public final class UserEventCachePolicy extends CachePolicy {
    private static final String TAG = "ZmUserEventCachePolicy";

    @Nullable
    public UserEventCallback listener;
    @NonNull
    public SparseIntArray lastFlushCounts = new SparseIntArray();
    @NonNull
    public SparseArray<List<UserEventInfo>> eventCache = new SparseArray<>();
    @NonNull
    public SparseIntArray batchSizes = new SparseIntArray();
    @NonNull
    public SparseIntArray maxQueued = new SparseIntArray();

    /**
     * batchSizes sets the divisor in flushEvents and maxQueued the count that forces an immediate
     * flush; stopTimer leaves both in place.
     */
    public UserEventCachePolicy() {
        batchSizes.put(0, 10);
        batchSizes.put(2, 5);
        batchSizes.put(1, 10);

        maxQueued.put(0, 1000);
        maxQueued.put(2, 1500);
        maxQueued.put(1, 1000);
    }

    public final void start(@NonNull UserEventCallback listener) {
        ZMLog.d(TAG, "start mStarted =%b", started);
        if (started) {
            return;
        }

        startTimer();
        eventCache.put(0, new ArrayList<>());
        eventCache.put(2, new ArrayList<>());
        eventCache.put(1, new ArrayList<>());
        this.listener = listener;
    }

    @Override
    public final void stopTimer() {
        ZMLog.d(TAG, "end mStarted =%b", started);
        if (!started) {
            return;
        }
        super.stopTimer();
        lastFlushCounts.clear();
        eventCache.clear();
        listener = null;
    }

    @Override
    public final void onTick() {
        flushEvents(0);
        flushEvents(1);
        flushEvents(2);
    }

    public final boolean cacheUserEvent(int eventType, long userId, long value, int ext) {
        if (!started) {
            return false;
        }
        // An eventType other than 0, 1 or 2 has no list, so requireNonNull throws.
        Objects.requireNonNull(eventCache.get(eventType), "onReceiveUserEvent").add(
                new UserEventInfo(userId, value, ext));
        return true;
    }

    public final void flushEvents(int eventType) {
        List<UserEventInfo> events = eventCache.get(eventType);
        int count = events == null ? 0 : events.size();
        if (count == 0) {
            return;
        }
        int batchSize = batchSizes.get(eventType);
        // For type 2 with intervalMs 300 and batch size 5, passive needs growth under 30, and
        // immediate needs more than 60 queued or at least 1500. For types 0 and 1 the figures are
        // 15, 30 and 1000.
        boolean passive = count - lastFlushCounts.get(eventType, 0) < (intervalMs / (batchSize * 2));
        if ((passive && count > intervalMs / batchSize)
                || count >= maxQueued.get(eventType, 0)) {
            if (listener != null) {
                // The list handed over is cleared right after the call, so the callback must copy
                // what it keeps.
                listener.onBatchReady(true, eventType, events);
            }
            events.clear();
        } else {
            // 新增较少但未到阈值时，批量合并送一次
            if (passive) {
                if (listener != null) {
                    listener.onBatchReady(false, eventType, events);
                }
                events.clear();
            }
        }
        lastFlushCounts.put(eventType, events.size());
    }

    public interface UserEventCallback {
        void onBatchReady(boolean immediate, int eventType, @NonNull List<UserEventInfo> events);
    }
}
