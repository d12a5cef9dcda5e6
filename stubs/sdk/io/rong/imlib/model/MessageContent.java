/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib.model.MessageContent): the content of a
 * message (text, file, image - see io.rong.message). Only what the app uses.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
