/*
 * Stand-in for the RongCloud IM SDK (io.rong.message.FileMessage, object name "RC:FileMsg"): a
 * file sent in a conversation, known here by its name. Only the members the app calls.
 */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

public class FileMessage extends MessageContent {
    private final String m_name;

    private FileMessage(String name) {
        m_name = name;
    }

    public static FileMessage obtain(String name) {
        return new FileMessage(name);
    }

    public String getName() {
        return m_name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_name);
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel in) {
            return new FileMessage(in.readString());
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
