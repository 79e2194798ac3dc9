/*
 * Holds a list of MessageEntity; the setter keeps the caller's list reference, so later changes to
 * that list show through getMessages.
 */
package com.bratavik.android.truck.manager.event;

import com.bratavik.android.truck.manager.net.entity.MessageEntity;

import java.util.List;

public class MessageListHolder {
	private List<MessageEntity> messages;

	public List<MessageEntity> getMessages() {
		return messages;
	}

	public void setMessages(List<MessageEntity> messages) {
		this.messages = messages;
	}
}
