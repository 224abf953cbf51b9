// Stand-in for the video SDK's intercepting handler (com.belrozo.videobox.conference.handler.ConfInterceptHandler): claims the user actions and commands it is set to intercept (none unless set).
package com.belrozo.videobox.conference.handler;

import com.belrozo.videobox.conference.model.data.ConfCmdStatusData;

import java.util.HashSet;
import java.util.Set;

public class ConfInterceptHandler {

    private static final ConfInterceptHandler INSTANCE = new ConfInterceptHandler();
    private final Set<Integer> mIntercepted = new HashSet<>();

    public static ConfInterceptHandler getInstance() {
        return INSTANCE;
    }

    // the user actions and command ids claimed here
    public Set<Integer> getIntercepted() {
        return mIntercepted;
    }

    public boolean interceptUserStatus(int action) {
        return mIntercepted.contains(action);
    }

    public boolean interceptConfCmd(ConfCmdStatusData cmd) {
        return mIntercepted.contains(cmd.getCmd());
    }
}
