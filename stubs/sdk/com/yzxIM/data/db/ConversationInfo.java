// Stand-in for the IM SDK's ConversationInfo: one conversation's title, last message, last time and unread count.
package com.yzxIM.data.db;

public class ConversationInfo {
	private String conversationTitle;
	private String draftMsg;
	private long lastTime;
	private int msgUnRead;

	public String getConversationTitle() {
		return conversationTitle;
	}

	public void setConversationTitle(String conversationTitle) {
		this.conversationTitle = conversationTitle;
	}

	public String getDraftMsg() {
		return draftMsg;
	}

	public void setDraftMsg(String draftMsg) {
		this.draftMsg = draftMsg;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public int getMsgUnRead() {
		return msgUnRead;
	}

	public void setMsgUnRead(int msgUnRead) {
		this.msgUnRead = msgUnRead;
	}
}
