// Stand-in for the video SDK's event bus (com.belrozo.videobox.common.event.EventDispatcher): keeps the events posted.
package com.belrozo.videobox.common.event;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();
    private final List<Object> mPosted = new ArrayList<>();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        mPosted.add(event);
    }

    public List<Object> getPosted() {
        return mPosted;
    }
}
