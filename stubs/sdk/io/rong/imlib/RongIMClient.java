/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib.RongIMClient): no cloud here, but an
 * in-process store of messages (grouped into conversations by type and target id) that the app
 * fills after login and that the search calls really search. Texts are searched in text messages
 * (their content) and file messages (their name), case-sensitively; an empty keyword finds nothing.
 * Every call answers its callback at once, on the caller's thread. Only the members the app calls.
 */
package io.rong.imlib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class RongIMClient {

    /** Why a call failed (the in-process store never fails). */
    public enum ErrorCode {
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    private static RongIMClient s_instance;

    /** All messages, oldest first. */
    private final List<Message> m_messages = new ArrayList<Message>();
    private int m_nLastId;

    public static synchronized RongIMClient getInstance() {
        if (s_instance == null) {
            s_instance = new RongIMClient();
        }
        return s_instance;
    }

    /** Puts a message into the conversation (type, targetId) of the store. */
    public synchronized void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                           MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = new Message(++m_nLastId, type, targetId, senderUserId, content, sentTime);
        int i = m_messages.size();
        while (i > 0 && m_messages.get(i - 1).getSentTime() > sentTime) {
            i--;
        }
        m_messages.add(i, message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /** Drops the conversations of these types with all their messages. */
    public synchronized void clearConversations(ResultCallback<Boolean> callback, Conversation.ConversationType... types) {
        List<Conversation.ConversationType> list = Arrays.asList(types);
        for (int i = m_messages.size() - 1; i >= 0; i--) {
            if (list.contains(m_messages.get(i).getConversationType())) {
                m_messages.remove(i);
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /**
     * The conversations of these types holding messages of these object names whose text contains
     * the keyword, the one with the newest message first; each with its number of matches and, as
     * latest message, its newest match.
     */
    public synchronized void searchConversations(String keyword, Conversation.ConversationType[] types, String[] objectNames,
                                                 ResultCallback<List<SearchConversationResult>> callback) {
        List<SearchConversationResult> results = new ArrayList<SearchConversationResult>();
        List<String> names = Arrays.asList(objectNames);
        for (List<Message> messages : conversations().values()) {
            Message first = messages.get(0);
            if (!Arrays.asList(types).contains(first.getConversationType())) {
                continue;
            }
            Message newest = null;
            int count = 0;
            for (Message message : messages) {
                if (names.contains(objectName(message.getContent())) && matches(message, keyword)) {
                    newest = message;
                    count++;
                }
            }
            if (count > 0) {
                results.add(new SearchConversationResult(
                        new Conversation(first.getConversationType(), first.getTargetId(), newest.getContent()), count));
            }
        }
        callback.onSuccess(results);
    }

    /**
     * The messages of one conversation whose text contains the keyword, newest first: at most
     * count of them (0 = all), sent before beginTime (0 = any time).
     */
    public synchronized void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count,
                                            long beginTime, ResultCallback<List<Message>> callback) {
        List<Message> found = new ArrayList<Message>();
        for (Message message : history(type, targetId)) {
            if (matches(message, keyword) && (beginTime <= 0 || message.getSentTime() < beginTime)
                    && (count <= 0 || found.size() < count)) {
                found.add(message);
            }
        }
        callback.onSuccess(found);
    }

    /** The messages of one conversation older than the message oldestMessageId (-1 = from the newest), newest first, at most count. */
    public synchronized void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                                ResultCallback<List<Message>> callback) {
        List<Message> found = new ArrayList<Message>();
        boolean older = oldestMessageId < 0;
        for (Message message : history(type, targetId)) {
            if (older && found.size() < count) {
                found.add(message);
            }
            older |= message.getMessageId() == oldestMessageId;
        }
        callback.onSuccess(found);
    }

    // ---- the store ----

    /** Messages by conversation (oldest first in each), the conversation with the newest message first. */
    private Map<String, List<Message>> conversations() {
        Map<String, List<Message>> map = new LinkedHashMap<String, List<Message>>();
        for (int i = m_messages.size() - 1; i >= 0; i--) {
            Message message = m_messages.get(i);
            String key = message.getConversationType() + "/" + message.getTargetId();
            if (!map.containsKey(key)) {
                map.put(key, new ArrayList<Message>());
            }
            map.get(key).add(0, message);
        }
        return map;
    }

    /** The messages of one conversation, newest first. */
    private List<Message> history(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<Message>();
        for (Message message : m_messages) {
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                list.add(message);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private static boolean matches(Message message, String keyword) {
        String text = text(message.getContent());
        return keyword != null && keyword.length() > 0 && text != null && text.contains(keyword);
    }

    private static String text(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof FileMessage) {
            return ((FileMessage) content).getName();
        }
        return null;
    }

    private static String objectName(MessageContent content) {
        if (content instanceof TextMessage) {
            return "RC:TxtMsg";
        }
        if (content instanceof FileMessage) {
            return "RC:FileMsg";
        }
        if (content instanceof ImageMessage) {
            return "RC:ImgMsg";
        }
        return null;
    }
}
