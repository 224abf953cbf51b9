/*
 * Checks that the meeting controller passes user status, user events and native messages to the
 * main handler, the context, the video handler and the intercept handler, and that it refuses
 * calls made off the main thread. The controller, the handlers and the silent-mode flag are all
 * singletons whose state outlives a single test, so the @Before method resets each of them. Each
 * test drives the controller directly and then compares the string records that the handlers keep.
 * In silent mode, only the command ids on the controller's list get through.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.common.event.EventDispatcher;
import com.belrozo.videobox.conference.context.ConfContextMgr;
import com.belrozo.videobox.conference.controller.ConfControllerMgr;
import com.belrozo.videobox.conference.handler.ConfInterceptHandler;
import com.belrozo.videobox.conference.handler.ConfMainHandler;
import com.belrozo.videobox.conference.handler.ConfVideoHandler;
import com.belrozo.videobox.conference.model.ConfEvent;
import com.belrozo.videobox.conference.model.data.ConfCmdStatusData;
import com.belrozo.videobox.conference.model.data.MeetingInfoConfirmData;
import com.belrozo.videobox.conference.model.data.VideoDeviceRunData;
import com.belrozo.videobox.conference.model.message.ConfNativeMsg;
import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;
import com.belrozo.videobox.utils.meeting.ConfMeetingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

// The meeting's controller hands what the meeting reports to its handlers, and in silent mode only the commands it lists
@RunWith(RobolectricTestRunner.class)
public class ConfControllerMgrTest {

    /**
     * The controller and handlers are process-wide singletons. These fields hold the handlers'
     * record lists, and the tests clear and compare those same lists.
     */
    private final ConfControllerMgr mController = ConfControllerMgr.getInstance();
    private final List<String> mMain = ConfMainHandler.getInstance().getReceived();
    private final List<String> mContext = ConfContextMgr.getInstance().getReceived();

    @Before
    public void freshMeeting() {
        // Every singleton keeps what earlier tests left behind, so clearing the records and
        // restoring the default flags here keeps each test independent of the order in which tests
        // run.
        mMain.clear();
        mContext.clear();
        ConfVideoHandler.getInstance().getReceived().clear();
        ConfInterceptHandler.getInstance().getIntercepted().clear();
        ConfMainHandler.getInstance().setKeepsLeaveRequests(false);
        ConfContextMgr.getInstance().setHandlesMessages(true);
        ConfMeetingUtils.setInSilentMode(false);
    }

    /**
     * Builds a command-status message that carries only the command id. It is used both to drive
     * silent-mode filtering and to check interception.
     */
    private static ConfNativeMsg<ConfCmdStatusData> cmd(int id) {
        return new ConfNativeMsg<>(ZmConfNativeMsgType.CONF_CMD_STATUS_CHANGED, new ConfCmdStatusData(id));
    }

    @Test
    public void userStatusAndEventsReachTheMainHandlerAndTheContext() {
        // The main handler records a user event without its value and extra, while the context
        // records all four numbers, as the two expected lists show.
        assertTrue(mController.onUserStatusChanged(5, 77L, 1));
        assertTrue(mController.onUserEvent(2, 78L, 9000L, 4));
        assertEquals(List.of("userStatus 5 77 1", "userEvent 2 78"), mMain);
        assertEquals(List.of("userStatus 5 77 1", "userEvent 2 78 9000 4"), mContext);

        // an intercepted action goes no further
        ConfInterceptHandler.getInstance().getIntercepted().add(6);
        // Action 6 is now intercepted. The call still returns true, but neither record grows past
        // the 2 entries that were already there.
        assertTrue(mController.onUserStatusChanged(6, 77L, 1));
        assertEquals(2, mMain.size());
        assertEquals(2, mContext.size());
    }

    @Test
    public void callsOffTheMainThreadAreRefused() throws InterruptedException {
        // An assertion that fails on the worker thread would not fail the test, so the throwable
        // is carried back to the test thread and checked there.
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread other = new Thread(() -> {
            try {
                mController.onUserEvent(1, 1L, 1L, 0);
            } catch (Throwable e) {
                thrown.set(e);
            }
        });
        other.start();
        // Joining the thread before reading thrown makes sure the call has finished and its result
        // is visible.
        other.join();
        assertTrue(thrown.get() instanceof IllegalThreadStateException);
        assertTrue(mMain.isEmpty());
    }

    @Test
    public void silentModeDropsTheCommandsItDoesNotList() {
        // Outside silent mode, one command produces two main-handler entries (handled, then
        // processed) and one context entry that names the message type.
        assertTrue(mController.onConfNativeMsg(cmd(50)));
        assertEquals(List.of("cmd 50", "cmdProcessed 50"), mMain);
        assertEquals(List.of("msg CONF_CMD_STATUS_CHANGED"), mContext);

        ConfMeetingUtils.setInSilentMode(true);
        mMain.clear();
        mContext.clear();
        // Command 50 is not on the silent-mode list. The call returns false and leaves both
        // records empty.
        assertFalse(mController.onConfNativeMsg(cmd(50)));
        assertTrue(mMain.isEmpty());
        assertTrue(mContext.isEmpty());
        for (int listed : new int[]{0, 1, 2, 8, 39, 104, 143, 176}) {
            assertTrue(mController.onConfNativeMsg(cmd(listed)));
        }
        // Each of the 8 listed commands adds two main entries: 8 × 2 = 16.
        assertEquals(16, mMain.size());
        // device status carries no list: all of it is dropped
        assertFalse(mController.onConfNativeMsg(new ConfNativeMsg<>(ZmConfNativeMsgType.DEVICE_STATUS_CHANGED, new ConfCmdStatusData(8))));
        // The context gained one entry per listed command, and the dropped device-status message
        // added none.
        assertEquals(8, mContext.size());
    }

    @Test
    public void nativeMessagesGoToTheirHandlers() {
        // an intercepted command reaches neither handler
        ConfInterceptHandler.getInstance().getIntercepted().add(12);
        // An intercepted command still returns true, but it never reaches the main handler.
        assertTrue(mController.onConfNativeMsg(cmd(12)));
        assertTrue(mMain.isEmpty());

        // a payload of the wrong type is refused
        assertFalse(mController.onConfNativeMsg(new ConfNativeMsg<>(ZmConfNativeMsgType.CONF_STATUS_CHANGED, "15")));
        // Command status with an Integer payload instead of ConfCmdStatusData is refused, while
        // conf status accepts the Integer 15 on the next line.
        assertFalse(mController.onConfNativeMsg(new ConfNativeMsg<>(ZmConfNativeMsgType.CONF_CMD_STATUS_CHANGED, 12)));
        assertTrue(mController.onConfNativeMsg(new ConfNativeMsg<>(ZmConfNativeMsgType.CONF_STATUS_CHANGED, 15)));
        assertEquals(List.of("confStatus 15"), mMain);

        // a confirm request answers as the context does
        ConfContextMgr.getInstance().setHandlesMessages(false);
        // The result is false because the context was set not to handle messages. The main handler
        // still records the request, at index 1, right after "confStatus 15".
        assertFalse(mController.onConfNativeMsg(new ConfNativeMsg<>(ZmConfNativeMsgType.JB_CONFIRM_MEETING_INFO, new MeetingInfoConfirmData())));
        assertEquals("confirmMeetingRequest", mMain.get(1));

        VideoDeviceRunData camera = new VideoDeviceRunData();
        // The video handler receives the very same data object that was placed in the message.
        mController.onConfNativeMsg(new ConfNativeMsg<>(ZmConfNativeMsgType.MY_VIDEO_DEVICE_RUN_STARTED, camera));
        assertEquals(List.of(camera), ConfVideoHandler.getInstance().getReceived());

        // a leave request that the main handler keeps does not reach the context
        int before = mContext.size();
        ConfMainHandler.getInstance().setKeepsLeaveRequests(true);
        // While the main handler keeps leave requests, the context's record size stays where it
        // was.
        assertTrue(mController.onConfNativeMsg(new ConfNativeMsg<>(ZmConfNativeMsgType.PT_ASK_TO_LEAVE, 3)));
        assertEquals(before, mContext.size());
        ConfMainHandler.getInstance().setKeepsLeaveRequests(false);
        mController.onConfNativeMsg(new ConfNativeMsg<>(ZmConfNativeMsgType.PT_ASK_TO_LEAVE, 3));
        assertEquals(before + 1, mContext.size());
        assertEquals("askToLeave 3", mMain.get(mMain.size() - 1));

        // The count of posted events is taken first, so the new event can be read at exactly that
        // index afterwards.
        int posted = EventDispatcher.getInstance().getPosted().size();
        ConfControllerMgr.postConfEvent();
        assertTrue(EventDispatcher.getInstance().getPosted().get(posted) instanceof ConfEvent);
    }
}
