/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib.model.Conversation): one conversation of the
 * in-process store of RongIMClient - its type, the other side's id (a user id for PRIVATE, a
 * group id for GROUP) and its latest message. Only the members the app calls.
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Conversation implements Parcelable {

    public enum ConversationType {
        PRIVATE("private"), GROUP("group");

        private final String m_name;

        ConversationType(String name) {
            m_name = name;
        }

        /** The type's name as it appears in conversation addresses: "private", "group". */
        public String getName() {
            return m_name;
        }
    }

    private ConversationType m_type;
    private String m_targetId;
    private MessageContent m_latestMessage;

    public Conversation(ConversationType type, String targetId, MessageContent latestMessage) {
        m_type = type;
        m_targetId = targetId;
        m_latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return m_type;
    }

    public String getTargetId() {
        return m_targetId;
    }

    public MessageContent getLatestMessage() {
        return m_latestMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_type.name());
        dest.writeString(m_targetId);
        dest.writeParcelable(m_latestMessage, flags);
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(ConversationType.valueOf(in.readString()), in.readString(),
                    (MessageContent) in.readParcelable(Conversation.class.getClassLoader()));
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
