/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib.model.Message): one message of the in-process
 * store of RongIMClient. Only the members the app calls.
 */
package io.rong.imlib.model;

public class Message {
    private final int m_messageId;
    private final Conversation.ConversationType m_type;
    private final String m_targetId;
    private final String m_senderUserId;
    private final MessageContent m_content;
    private final long m_sentTime;

    public Message(int messageId, Conversation.ConversationType type, String targetId, String senderUserId,
                   MessageContent content, long sentTime) {
        m_messageId = messageId;
        m_type = type;
        m_targetId = targetId;
        m_senderUserId = senderUserId;
        m_content = content;
        m_sentTime = sentTime;
    }

    public int getMessageId() {
        return m_messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return m_type;
    }

    public String getTargetId() {
        return m_targetId;
    }

    public String getSenderUserId() {
        return m_senderUserId;
    }

    public MessageContent getContent() {
        return m_content;
    }

    /** Milliseconds since the epoch. */
    public long getSentTime() {
        return m_sentTime;
    }
}
