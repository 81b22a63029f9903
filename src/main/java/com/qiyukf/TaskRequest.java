/*
 * Wraps the name under which a task registers, passed across Binder as one string; IpcServerImpl
 * uses it as the key for that task's callbacks.
 */
package com.qiyukf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Names the task that registers with the task server.
 */
public class TaskRequest implements Parcelable {

    private final String name;

    public TaskRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // createFromParcel reads back exactly this one string, so adding a field means changing
        // both methods in the same order.
        parcel.writeString(name);
    }

    public static final Creator<TaskRequest> CREATOR = new Creator<TaskRequest>() {
        @Override
        public TaskRequest createFromParcel(Parcel parcel) {
            return new TaskRequest(parcel.readString());
        }

        @Override
        public TaskRequest[] newArray(int size) {
            return new TaskRequest[size];
        }
    };
}
