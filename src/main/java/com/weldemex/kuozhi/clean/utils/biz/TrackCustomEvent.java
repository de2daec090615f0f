/*
 * Collects a context and an event name through the builder, and track() turns them into one info
 * log line: the event, the word "from", then the simple class name of the context.
 */
package com.weldemex.kuozhi.clean.utils.biz;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be had here: track() writes the event to the
 * log (tag "TrackCustomEvent") instead of sending it.
 */
public class TrackCustomEvent {

    private final Context mContext;
    private final String  mEvent;

    private TrackCustomEvent(Builder builder) {
        mContext = builder.context;
        mEvent = builder.event;
    }

    public void track() {
        // A context must be set before track(), since its class is read here. The tests take the
        // event back as the first space-separated word of this line, so only an event name without
        // spaces comes back whole.
        Log.i("TrackCustomEvent", mEvent + " from " + mContext.getClass().getSimpleName());
    }

    public static class Builder {
        private Context context;
        private String  event;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setEvent(String event) {
            this.event = event;
            return this;
        }

        public TrackCustomEvent build() {
            return new TrackCustomEvent(this);
        }
    }
}
