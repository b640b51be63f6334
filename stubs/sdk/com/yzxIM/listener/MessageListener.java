// Stand-in for the IM SDK's MessageListener: told of attachment progress, received messages and sent messages.
package com.yzxIM.listener;

import com.yzxIM.data.db.ChatMessage;

import java.util.List;

public interface MessageListener {
	void onDownloadAttachedProgress(String msgId, String filePath, int sizeProgress, int currentProgress);

	void onReceiveMessage(List messages);

	void onSendMsgRespone(ChatMessage message);
}
