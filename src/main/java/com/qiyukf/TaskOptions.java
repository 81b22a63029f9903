/*
 * Holds the event names a task subscribes to and ships them through a Parcel as a string list.
 */
package com.qiyukf;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The events a registered task accepts; an empty list accepts all.
 */
public class TaskOptions implements Parcelable {

    private final List<String> events;

    public TaskOptions(List<String> events) {
        // A null list becomes an empty one, so accepts never meets null and a task registered
        // without options receives every event.
        this.events = events != null ? events : new ArrayList<>();
    }

    public boolean accepts(String event) {
        // For example, events ["a"] accepts "a" but not "b", while [] accepts both.
        return events.isEmpty() || events.contains(event);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(events);
    }

    public static final Creator<TaskOptions> CREATOR = new Creator<TaskOptions>() {
        @Override
        public TaskOptions createFromParcel(Parcel parcel) {
            return new TaskOptions(parcel.createStringArrayList());
        }

        @Override
        public TaskOptions[] newArray(int size) {
            return new TaskOptions[size];
        }
    };
}
