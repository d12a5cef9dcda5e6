/*
 * Stand-in for the RongCloud IM SDK (io.rong.message.ImageMessage, object name "RC:ImgMsg"): a
 * picture sent in a conversation, known here by the address of its thumbnail. It has no text, so
 * message searches never find it. Only the members the app calls.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private final Uri m_thumUri;

    private ImageMessage(Uri thumUri) {
        m_thumUri = thumUri;
    }

    public static ImageMessage obtain(Uri thumUri) {
        return new ImageMessage(thumUri);
    }

    public Uri getThumUri() {
        return m_thumUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(m_thumUri, flags);
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage((Uri) in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
