/*
 * One type covers every kind of search row. The constructor chosen sets m_flag and fills at most
 * one payload field (m_text, m_imsUserInfo, m_imsGroupInfo or m_result). Readers switch on m_type
 * and m_flag before touching a payload.
 */
package cn.melsatro.model;

import io.rong.imlib.model.SearchConversationResult;

/**
 * 联系人搜索结果的一行（SearchContactWordActivity / SearchListViewAdapter）。
 * m_type: 0 列表行, 1 分组标题（m_text）。
 * m_flag（仅列表行）: 0 "查看更多"行（m_text）, 1 联系人, 2 群组, 3 同事, 4 聊天记录；
 * -1 分组之间的空行。
 */
public class SearchContactModel {
    public int m_type;
    /**
     * Stays -1 only with the one-argument constructor; every other constructor sets it.
     */
    public int m_flag = -1;
    public String m_text;
    public ImsUserInfo m_imsUserInfo;
    public ImsGroupInfo m_imsGroupInfo;
    /**
     * The Rong library's result type, not the class of the same name in this package.
     */
    public SearchConversationResult m_result;

    /** 分组之间的空行 */
    public SearchContactModel(int type) {
        m_type = type;
    }

    /** 分组标题（type 1）或"查看更多"行（type 0） */
    public SearchContactModel(int type, String text) {
        m_type = type;
        m_text = text;
        // A title row (type 1) also gets flag 0, so readers must test m_type before m_flag.
        m_flag = 0;
    }

    /** 联系人（flag 1）或同事（flag 3） */
    public SearchContactModel(int type, ImsUserInfo imsUserInfo, int flag) {
        m_type = type;
        m_imsUserInfo = imsUserInfo;
        m_flag = flag;
    }

    /** 群组 */
    public SearchContactModel(int type, ImsGroupInfo imsGroupInfo) {
        m_type = type;
        m_imsGroupInfo = imsGroupInfo;
        m_flag = 2;
    }

    /** 聊天记录 */
    public SearchContactModel(int type, SearchConversationResult result) {
        m_type = type;
        m_result = result;
        m_flag = 4;
    }
}
