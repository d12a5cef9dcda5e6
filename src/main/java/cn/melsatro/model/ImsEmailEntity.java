package cn.melsatro.model;

/**
 * 科技信箱的一封信（v1/email 列表与 v1/email/{id} 详情）。askTime / replyTime 是日期文本，
 * 由 CMTool.getFormatedTimes 解析；isReply 表示是否已回复。
 */
public class ImsEmailEntity {

    public String base_Id;
    public String title;
    public String askMan;
    public String askTime;
    public String queryPwd;
    public boolean isReply;
    public String contents;
    public String replyUser;
    public String replyTime;
    public String replyMsg;
}
