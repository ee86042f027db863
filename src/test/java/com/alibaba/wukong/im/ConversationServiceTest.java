/*
 * Exercises the conversation service obtained from IMEngine. Each call reports through a Result
 * whose fields the test reads right after the call, so the checks rely on callbacks arriving
 * before the call returns. One test sends three messages and pages them back; the other looks up
 * conversations by repeated creation and by an unknown id.
 */
package com.alibaba.wukong.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ConversationServiceTest {

	/**
	 * Keeps the last success value and only the code of a failure; progress is ignored.
	 */
	static class Result<T> implements Callback<T> {
		T value;
		String error;

		@Override
		public void onSuccess(T result) {
			value = result;
		}

		@Override
		public void onException(String code, String reason) {
			error = code;
		}

		@Override
		public void onProgress(T data, int progress) {
		}
	}

	@Test
	public void sentMessagesAreKeptAndPagedOldestFirst() {
		ConversationService service = IMEngine.getIMService(ConversationService.class);
		MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
		Result<Conversation> created = new Result<Conversation>();
		service.createConversation(created, "t", null, null, 2, 7L, 8L);
		Conversation conversation = created.value;
		List<Message> sent = new ArrayList<Message>();
		for (String text : new String[] { "a", "b", "c" }) {
			Message message = builder.buildTextMessage(text);
			message.sendTo(conversation, null);
			sent.add(message);
		}
		Result<List<Message>> latest = new Result<List<Message>>();
		// A null anchor asks for the newest messages: with limit 2 they are b and c, oldest first.
		conversation.listPreviousMessages(null, 2, latest);
		assertEquals(2, latest.value.size());
		assertSame(sent.get(1), latest.value.get(0));
		assertSame(sent.get(2), latest.value.get(1));
		Result<List<Message>> older = new Result<List<Message>>();
		// Anchored on b, the oldest message already seen, a limit of 20 still yields only a, the
		// one message before it.
		conversation.listPreviousMessages(latest.value.get(0), 20, older);
		assertEquals(1, older.value.size());
		assertEquals("a", ((MessageContent.TextContent) older.value.get(0).messageContent()).text());

		Result<Conversation> found = new Result<Conversation>();
		service.getConversation(found, conversation.conversationId());
		assertSame(conversation, found.value);
	}

	@Test
	public void singleChatIsFoundAgainAndUnknownIdFails() {
		ConversationService service = IMEngine.getIMService(ConversationService.class);
		Result<Conversation> first = new Result<Conversation>();
		Result<Conversation> second = new Result<Conversation>();
		service.createConversation(first, "x", null, null, 1, 42L);
		service.createConversation(second, "x", null, null, 1, 42L);
		assertSame(first.value, second.value);
		Result<Conversation> missing = new Result<Conversation>();
		service.getConversation(missing, "nope");
		// An unknown id fails through onException with code 404.
		assertEquals("404", missing.error);
	}
}
