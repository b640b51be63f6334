// Stand-in for the IM SDK's IConversationListener: told when a conversation is created, updated or deleted.
package com.yzxIM.listener;

import com.yzxIM.data.db.ConversationInfo;

public interface IConversationListener {
	void onCreateConversation(ConversationInfo info);

	void onUpdateConversation(ConversationInfo info);

	void onDeleteConversation(ConversationInfo info);
}
