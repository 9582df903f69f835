/*
 * Parcelable creator that rebuilds an UpdateVersionInfo through its Parcel constructor and
 * allocates empty typed arrays, with both callbacks delegating to public helpers.
 */
package com.brivanix.bbtv.update;

import android.os.Parcel;
import android.os.Parcelable;

final class UpdateVersionInfoCreator implements Parcelable.Creator<UpdateVersionInfo> {
    @Override
    public UpdateVersionInfo createFromParcel(Parcel source) {
        return createInfo(source);
    }

    @Override
    public UpdateVersionInfo[] newArray(int size) {
        return createInfoArray(size);
    }

    public UpdateVersionInfo createInfo(Parcel source) {
        return new UpdateVersionInfo(source);
    }

    public UpdateVersionInfo[] createInfoArray(int size) {
        return new UpdateVersionInfo[size];
    }
}
