// Stand-in for the Zoom SDK's meeting service (us.zoom.sdk.MeetingService): joins a meeting by number and reports the meeting's status to its listeners.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MeetingService {

    private final List<MeetingServiceListener> mListeners = new ArrayList<>();
    // the meeting last joined (its number, password and display name), as the SDK's meeting screen would show it
    private JoinMeetingParams mJoined;

    public void addListener(MeetingServiceListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        mListeners.remove(listener);
    }

    // MEETING_ERROR_SUCCESS (0) and, on the main thread, connecting then in the meeting; an empty number fails (MEETING_ERROR_INVALID_ARGUMENTS, 99)
    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        if (params == null || params.meetingNo == null || params.meetingNo.trim().isEmpty()) {
            return 99;
        }
        mJoined = params;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> report(MeetingStatus.MEETING_STATUS_CONNECTING, 0, 0));
        main.post(() -> report(MeetingStatus.MEETING_STATUS_INMEETING, 0, 0));
        return 0;
    }

    public JoinMeetingParams getJoinedMeeting() {
        return mJoined;
    }

    private void report(MeetingStatus status, int errorCode, int internalErrorCode) {
        for (MeetingServiceListener listener : new ArrayList<>(mListeners)) {
            listener.onMeetingStatusChanged(status, errorCode, internalErrorCode);
        }
    }
}
