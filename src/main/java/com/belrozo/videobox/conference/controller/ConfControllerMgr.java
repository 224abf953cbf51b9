/*
 * Routes conference callbacks (user status, user events and typed messages) to the UI handlers on
 * the main thread. Each entry point checks the thread before dispatching, and where it applies
 * lets ConfInterceptHandler swallow the message. It then calls ConfMainHandler for meeting-wide
 * handling and ConfContextMgr for context-specific handling, in an order fixed per message type.
 * Typed messages are picked by type and checked for the expected payload class, and silent mode
 * filters command and device messages.
 */
package com.belrozo.videobox.conference.controller;

import androidx.annotation.NonNull;

import com.belrozo.videobox.common.event.EventDispatcher;
import com.belrozo.videobox.conference.handler.ConfMainHandler;
import com.belrozo.videobox.conference.handler.ConfInterceptHandler;
import com.belrozo.videobox.conference.handler.ConfVideoHandler;
import com.belrozo.videobox.conference.context.ConfContextMgr;
import com.belrozo.videobox.conference.model.data.ConfCmdStatusData;
import com.belrozo.videobox.conference.model.data.MeetingInfoConfirmData;
import com.belrozo.videobox.conference.model.data.MeetingStatusConfirmData;
import com.belrozo.videobox.conference.model.data.VideoDeviceRunData;
import com.belrozo.videobox.conference.model.ConfEvent;
import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;
import com.belrozo.videobox.conference.model.message.ConfNativeMsg;
import com.belrozo.videobox.utils.meeting.ConfMeetingUtils;

import java.util.HashSet;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAppUtils;

/**
 * 会议中UI Controller的分发处理类
 *
 */
public final class ConfControllerMgr {
    private static final String TAG = "ZmConfControllerMgr";

    public static ConfControllerMgr instance = new ConfControllerMgr();
    // 静默模式下仍需处理的cmd
    @NonNull
    public final HashSet<Integer> silentModeCmds = new HashSet();

    public ConfControllerMgr() {
        silentModeCmds.add(2);
        silentModeCmds.add(0);
        silentModeCmds.add(1);
        silentModeCmds.add(8);
        silentModeCmds.add(39);
        silentModeCmds.add(104);
        silentModeCmds.add(143);
        silentModeCmds.add(176);
    }

    public static ConfControllerMgr getInstance() {
        return instance;
    }

    /**
     * 会议event更新时调用
     */
    public static void postConfEvent() {
        // Posts a fresh ConfEvent through EventDispatcher; it carries nothing from the caller.
        EventDispatcher.getInstance().post(new ConfEvent());
    }


    public final boolean onUserStatusChanged(int action, long userId, int userEvent) {
        ZMLog.i(TAG, "onUserStatusChanged, cmd=%d, userId=%d", action, userId);
        // Calling from any other thread throws IllegalThreadStateException rather than returning
        // false.
        if (!ZmAppUtils.isMainThread()) {
            throw new IllegalThreadStateException("onUserStatusChanged is not called from main thread");
        }

        // An intercepted status stops here and reaches neither handler, yet the method still
        // reports true, as it does on every path.
        boolean ret = ConfInterceptHandler.getInstance().interceptUserStatus(action);
        if (ret) {
            return true;
        }
        //总控类处理
        ConfMainHandler.getInstance().onUserStatusChanged(action, userId, userEvent);

        //分类控制处理:依据环境处理
        ConfContextMgr.getInstance().onUserStatusChanged(action, userId, userEvent);

        ZMLog.i(TAG, "onUserStatusChanged end");
        return true;
    }

    /**
     * Unlike onUserStatusChanged, no interceptor is consulted, and the main handler gets only the
     * action and user id while the context manager also gets value and ext.
     */
    public final boolean onUserEvent(int action, long userId, long value, final int ext) {
        ZMLog.i(TAG, "onUserEvent, eventType=%d, userId=%d, uuid=%d, flag=%d", action, userId, value, ext);
        if (!ZmAppUtils.isMainThread()) {
            throw new IllegalThreadStateException("onUserEvent is not called from main thread");
        }

        //总控类处理
        ConfMainHandler.getInstance().onUserEvent(action, userId);
        //分类控制处理
        ConfContextMgr.getInstance().onUserEvent(action, userId, value, ext);

        ZMLog.i(TAG, "onUserEvent end");
        return true;
    }

    public final <T> boolean onConfNativeMsg(@NonNull ConfNativeMsg<T> msg) {
        ZMLog.d(TAG, "onConfNativeMsg, msg=%s", msg.toString());
        if (!ZmAppUtils.isMainThread()) {
            throw new IllegalThreadStateException("onConfNativeMsg is not called from main thread");
        }

        T data = msg.getData();
        ZmConfNativeMsgType type = msg.getMsgType();
        // Returns false when a status, command or device message has a payload of the wrong class
        // or is dropped by silent mode. The meeting confirm and video device types return the
        // context manager's result, and every other path returns true.
        if (type == ZmConfNativeMsgType.CONF_STATUS_CHANGED) {
            if (data instanceof Integer) {
                int status = (Integer) data;
                ZMLog.i(TAG, "start processConfStatus, status=%d", status);

                // The context manager sees the new status before the main handler does.
                ConfContextMgr.getInstance().onConfNativeMsg(msg);

                //总控类处理
                ConfMainHandler.getInstance().onConfStatusChanged(status);

                ZMLog.i(TAG, "end processConfStatus");
                return true;
            } else {
                return false;
            }
        } else if (type == ZmConfNativeMsgType.CONF_CMD_STATUS_CHANGED) {
            if (data instanceof ConfCmdStatusData) {
                ConfCmdStatusData cmd = (ConfCmdStatusData) data;
                int cmdId = cmd.getCmd();
                ZMLog.i(TAG, "start processConfCmdStatus isInSilentMode =%b", ConfMeetingUtils.isInSilentMode());
                // For example, cmd 8 passes in silent mode while cmd 5 is dropped, returning false
                // before any interceptor or handler runs.
                if (ConfMeetingUtils.isInSilentMode() && !silentModeCmds.contains(cmdId)) {
                    ZMLog.i(TAG, "processConfCmdStatus need not process the cmd=%d", cmdId);
                    return false;
                }

                boolean ret = ConfInterceptHandler.getInstance().interceptConfCmd(cmd);
                if (ret) {
                    return true;
                }

                //总控类处理
                ConfMainHandler.getInstance().onConfCmdStatusChanged(cmd);
                //分类处理
                ConfContextMgr.getInstance().onConfNativeMsg(msg);
                //cmd类通用处理
                ConfMainHandler.getInstance().onConfCmdStatusProcessed(cmd);

                ZMLog.i(TAG, "end processConfCmdStatus");
                return true;
            } else {
                return false;
            }
        } else if (type == ZmConfNativeMsgType.DEVICE_STATUS_CHANGED) {
            // Device status also carries ConfCmdStatusData; in silent mode it is dropped entirely,
            // and otherwise only the context manager sees it.
            if (data instanceof ConfCmdStatusData) {
                if (ConfMeetingUtils.isInSilentMode()) {
                    return false;
                }
                ConfContextMgr.getInstance().onConfNativeMsg(msg);
            } else {
                return false;
            }
        } else if (type == ZmConfNativeMsgType.LAUNCH_CONF_PARAM_READY) {
            // There is no payload check here: the main handler is notified before the context
            // manager whatever the data.
            ConfMainHandler.getInstance().onLaunchConfParamReady();
            ConfContextMgr.getInstance().onConfNativeMsg(msg);
        } else if (type == ZmConfNativeMsgType.PT_ASK_TO_LEAVE) {
            if (data instanceof Integer) {
                int reason = (Integer) data;
                ZMLog.i(TAG, "onPTAskToLeave, reason=%d", reason);
                // If the main handler intercepts the leave request, neither the context manager
                // nor onPTAskToLeave runs; a non-Integer payload skips all handling yet returns
                // true.
                boolean ret = ConfMainHandler.getInstance().interceptPTAskToLeave(reason);
                if (ret) {
                    return true;
                }
                ConfContextMgr.getInstance().onConfNativeMsg(msg);
                ConfMainHandler.getInstance().onPTAskToLeave(reason);
            }
        } else if (type == ZmConfNativeMsgType.JB_CONFIRM_MEETING_INFO) {
            if (data instanceof MeetingInfoConfirmData) {
                ConfMainHandler.getInstance().onConfirmMeetingRequest();
                // The context manager's result becomes the return value; with any other payload
                // class the message is not dispatched and true is returned.
                return ConfContextMgr.getInstance().onConfNativeMsg(msg);
            }
        } else if (type == ZmConfNativeMsgType.JB_CONFIRM_MEETING_STATUS) {
            if (data instanceof MeetingStatusConfirmData) {
                ConfMainHandler.getInstance().onConfirmMeetingRequest();
                return ConfContextMgr.getInstance().onConfNativeMsg(msg);
            }
        } else if (type == ZmConfNativeMsgType.MY_VIDEO_DEVICE_RUN_STARTED) {
            if (data instanceof VideoDeviceRunData) {
                ConfVideoHandler.getInstance().onMyVideoDeviceRunStarted((VideoDeviceRunData) data);
                return ConfContextMgr.getInstance().onConfNativeMsg(msg);
            }
        } else {
            // Every other message type goes only to the context manager.
            ConfContextMgr.getInstance().onConfNativeMsg(msg);
        }
        return true;
    }
}
