package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.videobox.conference.context.cache.UserCmdCachePolicy;
import com.belrozo.videobox.conference.context.cache.UserEventCachePolicy;
import com.belrozo.videobox.conference.context.cache.UserEventInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// The meeting's caches hand on what they were given in batches, one look a tick (300 ms)
@RunWith(RobolectricTestRunner.class)
public class CachePolicyTest {

    // one batch as handed on: immediate or not, the command or event type, and a copy of its items
    private static final class Batch {
        final boolean immediate;
        final int kind;
        final List<Object> items;

        Batch(boolean immediate, int kind, List<?> items) {
            this.immediate = immediate;
            this.kind = kind;
            this.items = new ArrayList<>(items);
        }
    }

    private final List<Batch> mBatches = new ArrayList<>();

    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private UserCmdCachePolicy startedCmds() {
        UserCmdCachePolicy policy = new UserCmdCachePolicy();
        policy.start((immediate, cmd, users) -> mBatches.add(new Batch(immediate, cmd, users)));
        shadowOf(Looper.getMainLooper()).idle();
        return policy;
    }

    private static void cache(UserCmdCachePolicy policy, int cmd, int from, int count) {
        for (int i = 0; i < count; i++) {
            assertTrue(policy.cacheUserCmd(cmd, from + i));
        }
    }

    @Test
    public void aFewCommandsAreHandedOnTogetherAtTheNextTick() {
        UserCmdCachePolicy policy = startedCmds();
        cache(policy, 5, 100, 3);
        cache(policy, 82, 200, 1);
        assertTrue(mBatches.isEmpty());
        tick();
        assertEquals(2, mBatches.size());
        Batch five = mBatches.get(0).kind == 5 ? mBatches.get(0) : mBatches.get(1);
        assertFalse(five.immediate);
        assertEquals(List.of(100L, 101L, 102L), five.items);
        // each batch is handed on once
        tick();
        assertEquals(2, mBatches.size());
        policy.stopTimer();
    }

    @Test
    public void onlyTheCachedCommandsAreTakenAndOnlyWhileStarted() {
        UserCmdCachePolicy policy = new UserCmdCachePolicy();
        assertFalse(policy.cacheUserCmd(5, 1));
        policy.start((immediate, cmd, users) -> mBatches.add(new Batch(immediate, cmd, users)));
        assertFalse(policy.cacheUserCmd(7, 1));
        assertTrue(policy.cacheUserCmd(15, 1));
        policy.stopTimer();
        assertFalse(policy.cacheUserCmd(15, 2));
        tick();
        assertTrue(mBatches.isEmpty());
    }

    @Test
    public void aFastGrowingListWaitsAndALargeOneGoesImmediately() {
        UserCmdCachePolicy policy = startedCmds();
        // 40 new in one tick grows too fast: it waits; with no growth at the next tick it goes as a batch
        cache(policy, 10, 0, 40);
        tick();
        assertTrue(mBatches.isEmpty());
        tick();
        assertEquals(1, mBatches.size());
        assertFalse(mBatches.get(0).immediate);
        assertEquals(40, mBatches.get(0).items.size());

        // 35 wait, 26 more is slow growth over 60 in all: immediate
        cache(policy, 13, 0, 35);
        tick();
        cache(policy, 13, 35, 26);
        tick();
        assertEquals(2, mBatches.size());
        assertTrue(mBatches.get(1).immediate);
        assertEquals(61, mBatches.get(1).items.size());

        // 1000 at once: immediate whatever the growth
        cache(policy, 23, 0, 1000);
        tick();
        assertEquals(3, mBatches.size());
        assertTrue(mBatches.get(2).immediate);
        assertEquals(23, mBatches.get(2).kind);
        policy.stopTimer();
    }

    @Test
    public void userEventsAreBatchedByTypeWithTheirOwnLimits() {
        UserEventCachePolicy policy = new UserEventCachePolicy();
        policy.start((immediate, type, events) -> mBatches.add(new Batch(immediate, type, events)));
        shadowOf(Looper.getMainLooper()).idle();
        // type 2 (batch 5): 20 new is slow growth and at most 60: one batch
        for (int i = 0; i < 20; i++) {
            policy.cacheUserEvent(2, i, 1000 + i, 3);
        }
        // type 0 (batch 10): 20 new in a tick grows too fast, it waits a tick
        for (int i = 0; i < 20; i++) {
            policy.cacheUserEvent(0, i, i, 0);
        }
        tick();
        assertEquals(1, mBatches.size());
        assertEquals(2, mBatches.get(0).kind);
        assertFalse(mBatches.get(0).immediate);
        UserEventInfo first = (UserEventInfo) mBatches.get(0).items.get(0);
        assertEquals(0, first.getUserId());
        assertEquals(1000, first.getValue());
        assertEquals(3, first.getExt());
        tick();
        assertEquals(2, mBatches.size());
        assertEquals(0, mBatches.get(1).kind);
        assertEquals(20, mBatches.get(1).items.size());

        // type 1: 31 new at once is fast growth: it waits a tick, then goes immediately as over 30
        for (int i = 0; i < 14; i++) {
            policy.cacheUserEvent(1, i, i, 0);
        }
        for (int i = 0; i < 17; i++) {
            policy.cacheUserEvent(1, i, i, 0);
        }
        tick();
        assertEquals(2, mBatches.size());
        tick();
        assertEquals(3, mBatches.size());
        assertTrue(mBatches.get(2).immediate);
        assertEquals(31, mBatches.get(2).items.size());
        policy.stopTimer();
        assertFalse(policy.cacheUserEvent(1, 1, 1, 0));
    }
}
