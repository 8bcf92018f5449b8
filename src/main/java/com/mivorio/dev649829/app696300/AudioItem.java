/*
 * Makes the item Parcelable so it can travel in an Intent. CREATOR is the static factory that
 * Android looks up by name to rebuild items, or arrays of them, from a Parcel.
 */
package com.mivorio.dev649829.app696300;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that the audio service's broadcast carries.
 */
public class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the item holds no file descriptors that need special marshalling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
