/*
 * Carries a task name and a data string across a Binder call by writing both into a Parcel and
 * reading them back through CREATOR.
 */
package com.qiyukf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request to the task server, aimed at one task, with its data.
 */
public class ServerRequest implements Parcelable {

    private final String task;
    private final String data;

    public ServerRequest(String task, String data) {
        this.task = task;
        this.data = data;
    }

    public String getTask() {
        return task;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order, task then data, must match the two readString calls in
        // createFromParcel; swapping either side would swap the fields on the receiving end.
        parcel.writeString(task);
        parcel.writeString(data);
    }

    public static final Creator<ServerRequest> CREATOR = new Creator<ServerRequest>() {
        @Override
        public ServerRequest createFromParcel(Parcel parcel) {
            return new ServerRequest(parcel.readString(), parcel.readString());
        }

        @Override
        public ServerRequest[] newArray(int size) {
            return new ServerRequest[size];
        }
    };
}
