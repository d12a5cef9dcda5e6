/*
 * Holds a single-chat message and a group-chat message side by side. Neither field is set by the
 * class itself, so either may be null.
 */
package cn.melsatro.model;

public class ImRedMessage {
	
	//单聊消息
	private ImsMessage message;
	//群聊消息
	private ImsGroupMessage groupMessage;
	
	public ImsMessage getMessage() {
		return message;
	}
	public void setMessage(ImsMessage message) {
		this.message = message;
	}
	public ImsGroupMessage getGroupMessage() {
		return groupMessage;
	}
	public void setGroupMessage(ImsGroupMessage groupMessage) {
		this.groupMessage = groupMessage;
	}
}
