// Stand-in for the IM SDK's IMManager: keeps in memory the conversations of the messages sent while UCSManager is connected.
package com.yzxIM;

import android.content.Context;

import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.listener.IConversationListener;
import com.yzxIM.listener.MessageListener;
import com.yzxtcp.UCSManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMManager {
	private static IMManager instance;

	/** Keyed by target id; the most recently updated conversation is last. */
	private final Map<String, ConversationInfo> conversations = new LinkedHashMap<String, ConversationInfo>();
	private IConversationListener conversationListener;
	private MessageListener sendMsgListener;

	private IMManager() {
	}

	public static synchronized IMManager getInstance(Context context) {
		if (instance == null) {
			instance = new IMManager();
		}
		return instance;
	}

	public synchronized void setConversationListener(IConversationListener listener) {
		conversationListener = listener;
	}

	public synchronized void setSendMsgListener(MessageListener listener) {
		sendMsgListener = listener;
	}

	/** A copy, newest first. */
	public synchronized List<ConversationInfo> getConversationList() {
		List<ConversationInfo> list = new ArrayList<ConversationInfo>(conversations.values());
		Collections.reverse(list);
		return list;
	}

	/**
	 * Unlike the real IM SDK, nothing goes over the network: the message only updates the
	 * in-memory conversation, and listeners are called at once on the caller's thread.
	 */
	public boolean sendmessage(ChatMessage message) {
		if (!UCSManager.isConnected()) {
			return false;
		}
		ConversationInfo info;
		boolean created;
		IConversationListener cl;
		MessageListener ml;
		synchronized (this) {
			String target = message.getTargetId();
			info = conversations.remove(target);
			created = info == null;
			if (created) {
				info = new ConversationInfo();
				info.setConversationTitle(target);
			}
			info.setDraftMsg(message.getContent());
			info.setLastTime(System.currentTimeMillis());
			info.setMsgUnRead(info.getMsgUnRead() + 1);
			conversations.put(target, info);
			cl = conversationListener;
			ml = sendMsgListener;
		}
		if (cl != null) {
			if (created) {
				cl.onCreateConversation(info);
			} else {
				cl.onUpdateConversation(info);
			}
		}
		if (ml != null) {
			ml.onSendMsgRespone(message);
		}
		return true;
	}
}
