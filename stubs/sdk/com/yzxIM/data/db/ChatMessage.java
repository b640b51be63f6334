// Stand-in for the IM SDK's ChatMessage: a message's target, sender, type, content and direction.
package com.yzxIM.data.db;

import com.yzxIM.data.MSGTYPE;

public class ChatMessage {
	private String targetId;
	private String senderId;
	private MSGTYPE msgType;
	private String content;
	private boolean fromMyself;

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public MSGTYPE getMsgType() {
		return msgType;
	}

	public void setMsgType(MSGTYPE msgType) {
		this.msgType = msgType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isFromMyself() {
		return fromMyself;
	}

	public void setFromMyself(boolean fromMyself) {
		this.fromMyself = fromMyself;
	}
}
