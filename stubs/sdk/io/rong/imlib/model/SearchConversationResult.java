/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib.model.SearchConversationResult): one
 * conversation found by RongIMClient.searchConversations and how many of its messages matched.
 * The conversation's latest message is the newest matching one. Only the members the app calls.
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchConversationResult implements Parcelable {
    private Conversation m_conversation;
    private int m_matchCount;

    public SearchConversationResult(Conversation conversation, int matchCount) {
        m_conversation = conversation;
        m_matchCount = matchCount;
    }

    public Conversation getConversation() {
        return m_conversation;
    }

    public int getMatchCount() {
        return m_matchCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(m_conversation, flags);
        dest.writeInt(m_matchCount);
    }

    public static final Creator<SearchConversationResult> CREATOR = new Creator<SearchConversationResult>() {
        @Override
        public SearchConversationResult createFromParcel(Parcel in) {
            Conversation conversation = in.readParcelable(SearchConversationResult.class.getClassLoader());
            return new SearchConversationResult(conversation, in.readInt());
        }

        @Override
        public SearchConversationResult[] newArray(int size) {
            return new SearchConversationResult[size];
        }
    };
}
