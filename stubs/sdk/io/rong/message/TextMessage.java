/*
 * Stand-in for the RongCloud IM SDK (io.rong.message.TextMessage, object name "RC:TxtMsg"): a
 * text message. Only the members the app calls.
 */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    private final String m_content;

    private TextMessage(String content) {
        m_content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return m_content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_content);
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel in) {
            return new TextMessage(in.readString());
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
