/*
 * A mutable holder: the conversation starts null and the count starts 0 until set. It is separate
 * from the Rong class of the same name that SearchContactModel stores.
 */
package cn.melsatro.model;

import io.rong.imlib.model.Conversation;

/**
 * 聊天记录搜索结果（SearchMoreChattingRecordsActivity 的列表项）：会话和其中匹配的消息数。
 */
public class SearchConversationResult {
    private Conversation m_conversation;
    private int m_nMatchCount;

    public Conversation getConversation() {
        return m_conversation;
    }

    public void setConversation(Conversation conversation) {
        m_conversation = conversation;
    }

    public int getMatchCount() {
        return m_nMatchCount;
    }

    public void setMatchCount(int matchCount) {
        m_nMatchCount = matchCount;
    }
}
