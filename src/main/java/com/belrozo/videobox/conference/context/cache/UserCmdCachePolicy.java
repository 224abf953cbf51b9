/*
 * Collects user ids per command id between ticks and hands them to a callback in batches, so
 * bursts of the same command arrive merged. start gives each id in cmdIds an empty list and starts
 * the tick, and cacheUserCmd appends ids while started. On each tick, onTick decides per command
 * whether to flush now, flush as a merged batch, or keep collecting. stopTimer drops every cached
 * id and the listener.
 */
package com.belrozo.videobox.conference.context.cache;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import us.zoom.androidlib.util.ZMLog;

public final class UserCmdCachePolicy extends CachePolicy {
    private static final String TAG = "ZmUserCmdCachePolicy";

    @NonNull
    public static final HashSet<Integer> cachedCmds;
    @NonNull
    public static SparseIntArray cmdLimits;
    @NonNull
    public static final int[] cmdIds;

    static {
        cachedCmds = new HashSet<>();
        cachedCmds.add(5);
        cachedCmds.add(82);
        cachedCmds.add(10);
        cachedCmds.add(13);
        cachedCmds.add(23);
        cachedCmds.add(18);
        cachedCmds.add(17);
        cachedCmds.add(16);
        cachedCmds.add(15);

        cmdIds = new int[]{5,
                82,
                10,
                13,
                23,
                18,
                17,
                16,
                15,};

        // Each id in cmdIds needs a nonzero limit here, because onTick divides by it and a missing
        // key reads as 0. Each id in cachedCmds also needs a list from cmdIds, or cacheUserCmd
        // throws.
        cmdLimits = new SparseIntArray();
        cmdLimits.put(5, 5);
        cmdLimits.put(82, 5);
        cmdLimits.put(10, 5);
        cmdLimits.put(13, 5);
        cmdLimits.put(23, 5);
        cmdLimits.put(18, 5);
        cmdLimits.put(17, 5);
        cmdLimits.put(16, 5);
        cmdLimits.put(15, 5);
    }

    @Nullable
    public UserCmdCallback listener;
    @NonNull
    public SparseArray<List<Long>> cmdCache = new SparseArray<>();
    /**
     * Size of each command's list as left after the previous tick, used to measure how many ids
     * arrived since then.
     */
    @NonNull
    public SparseIntArray cachedCounts = new SparseIntArray();

    public final void start(@NonNull UserCmdCallback listener) {
        ZMLog.d(TAG, "start mStarted =%b", started);
        if (started) {
            return;
        }

        startTimer();
        for (int id : cmdIds) {
            cmdCache.put(id, new ArrayList<>());
        }
        this.listener = listener;
    }

    @Override
    public final void stopTimer() {
        ZMLog.d(TAG, "end mStarted =%b", started);
        if (!started) {
            return;
        }
        super.stopTimer();
        cachedCounts.clear();
        cmdCache.clear();
        listener = null;
    }

    @Override
    public final void onTick() {
        for (int id : cmdIds) {
            List<Long> users = cmdCache.get(id);
            int count = users == null ? 0 : users.size();
            if (count == 0) {
                continue;
            }
            int limit = cmdLimits.get(id);
            // With intervalMs 300 and limit 5, gentle means fewer than 30 new ids since the last
            // tick, and the immediate cut-off is more than 60 ids. For example, 40 queued from 0
            // is not gentle, so they are held and 40 is recorded; at the next tick 65 is a growth
            // of 25, which is gentle and over 60, so all 65 go out as immediate.
            boolean gentle = count - cachedCounts.get(id, 0) < (intervalMs / (limit * 2));
            if ((gentle && count > intervalMs / limit) || count >= 1000) {
                if (listener != null) {
                    // The callback receives the live list, which is cleared right after it
                    // returns, so it must copy anything it keeps.
                    listener.onBatchReady(true, id, users);
                }
                users.clear();
            } else {
                // 批量合并发给UI刷新
                if (gentle) {
                    if (listener != null) {
                        listener.onBatchReady(false, id, users);
                    }
                    users.clear();
                }
            }
            cachedCounts.put(id, users.size());
        }
    }

    public final boolean cacheUserCmd(int cmd, long userId) {
        if (!started) {
            return false;
        }
        if (cachedCmds.contains(cmd)) {
            Objects.requireNonNull(cmdCache.get(cmd), "onUserStatusChanged").add(userId);
            return true;
        }
        return false;
    }

    public interface UserCmdCallback {
        void onBatchReady(boolean immediate, int cmd, @NonNull List<Long> users);
    }
}
