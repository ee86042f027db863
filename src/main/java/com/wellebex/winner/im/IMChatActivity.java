/*
 * Runs one chat screen on the IM engine. Once the session is ready, it finds the partner, either
 * from the intent or, on the service screen, the first type "2" user. It then opens or creates a
 * conversation and fills a list adapter with rows that toChatItem builds from messages. Sent
 * messages, history pages and finished image downloads are posted to the UI thread and pass
 * through appendMessages or prependMessages, which also insert time-marker rows. The static
 * listener classes share the activity's fields: nothing can be sent until ConversationCallback has
 * set conversation and messageBuilder, and oldestMessage anchors the next history page.
 */
package com.wellebex.winner.im;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.emojicon.EmojiconsFragment;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.listener.UserListener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.network.http.ImageCallback;
import com.wellebex.winner.network.request.ImageRequest;

import com.wellebex.winner.tools.FileUtils;
import com.wellebex.winner.tools.WinnerUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class IMChatActivity extends IMAbstractActivity {

	KeyboardMonitorLayout rootLayout;

	ListView messageList;

	EditText inputText;

	TextView audioText;

	EmojiconsFragment emojiFragment;

	Button sendTextButton;

	Button sendImageButton;

	/**
	 * Rows of item type 2 are time markers holding a millisecond timestamp; other rows use content
	 * type "0" for text, "1" for an image file path and "2" for "duration,url" audio.
	 */
	ChatAdapter messageAdapter;

	/**
	 * The chat partner; messages whose sender id equals its getUserIds() are shown with this user.
	 */
	IMUser user;

	/**
	 * Stays null until ConversationCallback succeeds; clicks, long presses and scroll loads check
	 * it first.
	 */
	Conversation conversation;

	MessageBuilder messageBuilder;

	ChatRecorder recorder;

	Handler handler = new Handler();

	/**
	 * Anchor passed to listPreviousMessages for the next page; it is null while a page request is
	 * pending.
	 */
	private Message oldestMessage;

	/**
	 * Anchor of the pending history request, put back into oldestMessage if the request fails.
	 */
	private Message requestedMessage;

	/**
	 * createdAt of the last time marker added by appendMessages; -1 until the first one.
	 */
	private long oldestTime = -1;

	/**
	 * Set only when the recorder really started, so a release without a recording sends nothing.
	 */
	boolean isRecording = false;

	private View.OnLongClickListener audioLongClickListener = new AudioLongClickListener(this);
	
	private View.OnTouchListener audioTouchListener = new AudioTouchListener(this);

	private CompoundButton.OnCheckedChangeListener checkedListener = new CheckedListener(this);

	private UserListener userListener = new ConversationUserListener(this);

	private View.OnClickListener clickListener = new ClickListener(this);

	private Callback<Conversation> conversationCallback = new ConversationCallback(this);

	Callback<Message> sendCallback = new SendCallback(this);

	private Callback<List<Message>> historyCallback =  new HistoryCallback(this);

	private ImageCallback imageDownloadCallback = new ImageDownloadCallback(this);

	/**
	 * Null until the conversation has been opened.
	 */
	@Override
	public String getActiveConversationId() {
		return conversation == null ? null : conversation.conversationId();
	}

	/**
	 * Requires user to be set. With a stored conversation id the conversation is fetched.
	 * Otherwise one is created from the comma-separated user ids, with the id string passed twice.
	 * Both paths report to conversationCallback.
	 */
	final void loadConversation() {
		String cid = user.getConversationId();
		if (TextUtils.isEmpty(cid)) {
			String toIds = user.getUserIds();
			if (TextUtils.isEmpty(toIds)) {
				WinnerUtils.showWarningDialogWithListener(this, "会话信息为空.", new EmptySessionListener(this));
			} else {
				// For "12,34" this gives two ids and conversation type 2. A part that does not
				// parse stays null in the array but still counts in its length.
				String[] ids = toIds.split(",");
				Long[] userIds = new Long[ids.length];
				for (int i = 0; i < ids.length; i++) {
					long uid = WinnerUtils.parseLongOrDefault(ids[i], -1);
					if(uid != -1)
						userIds[i] = uid;
				}
				
				// After this greeting row the adapter is no longer empty, so HistoryCallback
				// prepends the first history page above it rather than appending it.
				addServiceGreeting();

				// conversation type 1 for a single partner, 2 for a group
				IMEngine.getIMService(ConversationService.class)
						.createConversation(conversationCallback, toIds, toIds,
								null, userIds.length == 1 ? 1 : 2, userIds);
			}
		} else {
			
			addServiceGreeting();
			
			IMEngine.getIMService(ConversationService.class).getConversation(conversationCallback, cid);
		}

	}

	
	/**
	 * Acts only on the activity id "1-88-2-1". With no "im_service_has" preference yet, it shows
	 * the long welcome and stores the flag, so later visits show only the short line. The row is
	 * on the partner's side (type 0) and attributed to user.
	 */
	private void addServiceGreeting() {
		if("1-88-2-1".equals(getActivityId())) {
			String preMessage = ImPreferences.getString("im_service_has");
			String message = "投资赢家客服经理为您服务";
			if(TextUtils.isEmpty(preMessage)) {
				message = "您好，欢迎使用投资赢家！我是投资赢家客服经理~在使用中有任何问题或建议，可随时发消息给我~我会在第一时间回复你。";
				ImPreferences.putString("im_service_has", "true");
			}
			ChatItem item1 = new ChatItem(0);
			item1.setContent("0", message);
			item1.setUser(user);
			messageAdapter.addItem(item1);
			messageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Side 1 for the current user's own messages, 0 otherwise. Returns null for an image that is
	 * not cached yet and for content that yields no text. Only messages that produce a row path
	 * reach message.read().
	 */
	private ChatItem toChatItem(Message message) {
		ChatItem item = new ChatItem(ImManager.getInstance()
				.isCurrentUser(message.senderId()) ? 1 : 0);
		MessageContent content = message.messageContent();
		if (content.type() == 1) {
			MessageContent.TextContent textContent = (MessageContent.TextContent) content;
			item.setContent("0", textContent.text());
		} else if (content.type() == 2) {
			MessageContent.ImageContent imageContent = (MessageContent.ImageContent) content;
			String url = imageContent.url();
			URI uri = URI.create(url);
			File temp = null;
			// A URL with no scheme is taken as a local file path, such as the paths
			// onActivityResult sends. Remote images are cached under im/images/ with the slashes
			// removed from the URL path, so "/a/b.jpg" becomes "ab.jpg".
			if(TextUtils.isEmpty(uri.getScheme())) {
				temp = new File(uri.toString());
			}else {
				temp = new File(FileUtils.getSdCardWinnerDir() + "im/images/"
						+ uri.getPath().replace("/", ""));
			}
			item.setContent("1", temp.toString());
			// the image is not cached yet: download it and show it once it arrives
			if (!temp.exists()) {
				ImageRequest imageRequest = new ImageRequest(uri
						.toASCIIString());
				// The message rides along as the request tag so ImageDownloadCallback can find the
				// URL again and re-show the message.
				imageRequest.setTag(message);
				ConnectionManager2.getInstance().sendPacket(imageRequest,
						imageDownloadCallback);
				return null;
			}
		} else if (content.type() == 3) {
			MessageContent.AudioContent audioContent = (MessageContent.AudioContent) content;
			String url = audioContent.url();
			item.setContent("2",
					audioContent.duration() + "," + url);
		}

		message.read();

		// Content of another type sets nothing, so no row is made.
		if (TextUtils.isEmpty(item.getContent())) {
			item = null;
		} else {
			String senderId = String.valueOf(message.senderId());
			// Senders other than the partner, such as the current user or group members, are
			// looked up by the partner's type and the sender id.
			if (!senderId.equals(user.getUserIds())) {
				item.setUser(ImManager.getInstance().getUser(user.getType(), senderId));
			} else {
				item.setUser(user);
			}

		}
		return item;
	}
	
	/**
	 * Expects messages ordered oldest first and a non-empty adapter, since HistoryCallback only
	 * prepends when rows exist. Walking from newest to oldest and inserting each at index 0 keeps
	 * the page in its order above the existing rows.
	 */
	private synchronized void prependMessages(List<Message> messages) {
		if (messages != null && messages.size() != 0) {
			List<ChatItem> list = messageAdapter.getItems();
			int pre = list.size();
			int count = messages.size();
			long lastTime = -1;
			for (int i = count - 1; i >= 0; i--) {
				Message message = messages.get(i);

				ChatItem pto = list.get(0);

				if (i == count - 1) {
					// A time marker's content is its timestamp. A text row does not parse, so
					// lastTime becomes 0 and no gap marker is added for the first message.
					lastTime = WinnerUtils.parseLongOrDefault(pto.getContent(), 0L);

					// drop the leading time marker; the check below puts it back for a gap of
					// five minutes or more
					if (pto.getItemType() == 2) {
						list.remove(0);
					}
				}

				// Worked example: top marker 900000, page messages at 100000 and 200000. For
				// 200000 the gap is 700000, so marker 900000 goes back in and the message sits
				// above it. For 100000 the gap is 100000, so no marker. A new marker 100000 then
				// tops the list.
				if (lastTime - message.createdAt() >= 300000L) {
					ChatItem citem = new ChatItem(2);
					citem.setContent("0", String.valueOf(lastTime));
					list.add(0, citem);
				}

				lastTime = message.createdAt();

				ChatItem item = toChatItem(message);

				if (item != null) {

					list.add(0, item);

					// The oldest message gets a time marker above it when it yields an item.
					if (i == 0) {
						ChatItem ti = new ChatItem(2);
						ti.setContent("0", String.valueOf(message.createdAt()));
						list.add(0, ti);
					}
				}

				// The oldest message becomes the anchor for the next scroll load.
				if (i == 0) {
					oldestMessage = message;
				}
			}
			messageAdapter.notifyDataSetChanged();
			// The index equals the number of rows gained, which is about where the former top row
			// now sits, so the view does not jump to the new rows.
			messageList.setSelection(list.size() - pre);
		}
	}

	/**
	 * oldestMessage is cleared when 20 earlier messages are requested. Repeated scrolls then cannot
	 * resend the request until prependMessages sets a new anchor, or a failure restores it.
	 */
	private void loadHistory(boolean isNext) {
		// isNext forces the request even without an anchor. ConversationCallback uses this for the
		// first page, whose anchor is null. Each page asks for 20 messages.
		if (oldestMessage == null && !isNext) {
		} else {
			requestedMessage = oldestMessage;
			oldestMessage = null;
			conversation.listPreviousMessages(requestedMessage, 20, historyCallback);
		}
	}

	/**
	 * A new marker is compared with oldestTime, the last marker's time, not with the previous
	 * message. With a marker at 0 and messages at 200000 and 400000, only the second gets a
	 * marker, at 400000. A message whose image is still downloading gets its marker now, and its
	 * row only later.
	 */
	private synchronized void appendMessages(List<Message> messages) {
		
		if (messages != null && messages.size() != 0) {
			for (Message message : messages) {
				// a time marker starts the list and follows every gap of five minutes or more
				if (oldestTime == -1) {
					// The first message of an empty list becomes the anchor for loading older history.
					if (messageAdapter.getCount() == 0) {
						oldestMessage = message;
					}
					oldestTime = message.createdAt();
					ChatItem citem = new ChatItem(2);
					citem.setContent("0", String.valueOf(oldestTime));
					messageAdapter.addItem(citem);
				} else if (message.createdAt() - oldestTime >= 300000L) {
					oldestTime = message.createdAt();
					ChatItem citem = new ChatItem(2);
					citem.setContent("0", String.valueOf(oldestTime));
					messageAdapter.addItem(citem);
				}
				ChatItem item = toChatItem(message);
				if(item != null)
					messageAdapter.addItem(item);
			}
			messageAdapter.notifyDataSetChanged();
			if (messageAdapter.getCount() > 0) {
				// Keeps the newest row in view after new rows are added.
				messageList.smoothScrollToPosition(messageAdapter.getCount() - 1);
			}
		}
	}

	/**
	 * Every event goes to the base class first; only code 110 adds rows.
	 */
	@Override
	public void onImEvent(int what, List<Message> list) {

		super.onImEvent(what, list);

		if (what == 110) {
			// 有消息
			appendMessages(list);
		}
	}
	
	
	/**
	 * Closing the warning dialog finishes the activity.
	 */
	final void showError(String message) {
		WinnerUtils.showWarningDialogWithListener(this, message, new ErrorDialogListener(this));
	}

	/**
	 * Only builds views and wires listeners; the partner and conversation are resolved later in
	 * onSessionReady.
	 */
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {

		setContentView(R.layout.im_chat_activity);

		CheckBox audioImage = (CheckBox) findViewById(R.id.im_audio_edit);
		
		rootLayout = (KeyboardMonitorLayout) findViewById(R.id.im_chat_root);
		messageList = (ListView) findViewById(R.id.list);
		inputText = (EditText) findViewById(R.id.im_text);
		audioText = (TextView) findViewById(R.id.im_audio);
		CheckBox keyboardImage = (CheckBox) findViewById(R.id.im_phiz_keyboard);
		sendTextButton = (Button) findViewById(R.id.im_send_text);
		sendImageButton = (Button) findViewById(R.id.im_send_images);
		emojiFragment = (EmojiconsFragment) findViewById(R.id.im_emoji);
		
		messageAdapter = new ChatAdapter(this);
		messageList.setAdapter(messageAdapter);
		
		emojiFragment.setEditText(inputText);

		sendTextButton.setOnClickListener(clickListener);
		sendImageButton.setOnClickListener(clickListener);

		audioImage.setOnCheckedChangeListener(checkedListener);
		keyboardImage.setOnCheckedChangeListener(checkedListener);
		
		inputText.addTextChangedListener(new MessageTextWatcher(this));
		
		messageList.setOnScrollListener(new ListScrollListener(this));
		
		audioText.setOnLongClickListener(audioLongClickListener);
		
		audioText.setOnTouchListener(audioTouchListener);
	}
	
	
	/**
	 * Does nothing once a conversation exists. The partner comes from the serializable "chat"
	 * extra. Without it, only the service screen continues, taking the first type "2" user or
	 * waiting for one through userListener. Any other screen shows an error that closes the chat.
	 */
	@Override
	protected void onSessionReady() {

		if (conversation == null) {

			user = (IMUser) getIntent().getSerializableExtra("chat");
			
			if(user == null) {
				if("1-88-2-1".equals(getActivityId())) {
					List<IMUser> list = ImManager.getInstance().getUsers("2");
					if(list == null || list.size() == 0) {
						ImManager.getInstance().addUserListener(userListener);
					}else {
						user = list.get(0);
						loadConversation();
						setCustomeTitle(user.getUserName());
					}
				}else {
					showError("连接对方失败, 请稍后");
				}
			}else{
				loadConversation();
				setCustomeTitle(user.getUserName());
			}
		}
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 is the one ClickListener uses for the image picker.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			JSONObject imageObject = (JSONObject) data.getParcelableExtra("json");
			try {
				// Each array entry carries base64 "data" and a file "name". Entries without data
				// or with an unsafe name are skipped, and a JSONException stops the remaining
				// entries.
				JSONArray array = imageObject.getJSONArray("json");

				String path = FileUtils.getSdCardWinnerDir();
				// Without an SD-card directory no image is sent.
				if (path == null)
					return;
				
				path = path + "im/";
				
				for (int i = 0; i < array.length(); i++) {
					JSONObject image = array.getJSONObject(i);
					String data64 = image.getString("data");
					if (!TextUtils.isEmpty(data64)) {
						byte[] bytes = Base64.decode(data64, Base64.DEFAULT);
						String name = image.getString("name");
						if (!isPlainFileName(name)) {
							continue;
						}
						
						// Only an image that was written is sent. Its path under the "im/"
						// directory is the schemeless path that toChatItem later reads directly.
						if(FileUtils.writeBytes(bytes, "winner/im", name)) {
							String ipath = path + name;
							Message msg = messageBuilder.buildImageMessage(ipath);
							msg.sendTo(conversation, sendCallback);
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	
	/**
	 * Accepts only a bare name. "a/b.png" fails because File.getName() returns just "b.png". "."
	 * and ".." are rejected as well.
	 */
	private static boolean isPlainFileName(String name) {
		return !TextUtils.isEmpty(name)
				&& name.equals(new File(name).getName())
				&& !".".equals(name)
				&& !"..".equals(name);
	}

	/**
	 * Stores a preview of the last row on the partner: the text itself, "[图片]" for an image or
	 * "[语音]" for a voice clip.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		ChatItem item = messageAdapter.getItem(messageAdapter.getCount() - 1);
		if(item != null) {
			if(item.getContentType().equals("0")) {
				user.setMsg(item.getContent());
			}else if(item.getContentType().equals("1")) {
				user.setMsg("[图片]");
			}else if(item.getContentType().equals("2")) {
				user.setMsg("[语音]");
			}
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener may still be registered if no service user ever appeared.
		ImManager.getInstance().removeUserListener(userListener);
	}

	/**
	 * Wraps one message so that single sends and downloads reuse appendMessages.
	 */
	private static List<Message> single(Message message) {
		List<Message> list = new ArrayList<Message>(1);
		list.add(message);
		return list;
	}

	/** A long press on the voice button starts recording. */
	private static class AudioLongClickListener implements View.OnLongClickListener {
		private final IMChatActivity activity;

		AudioLongClickListener(IMChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onLongClick(View v) {
			String dir = FileUtils.getSdCardWinnerDir();
			// Without storage or an open conversation, a toast says recording is impossible. The
			// press is still consumed.
			if (dir == null || activity.conversation == null) {
				activity.showToast("无法录音");
				return true;
			}
			new File(dir + "im/audios/").mkdirs();
			// Each recording gets a new file named by the current time in milliseconds, with a
			// ".amr" suffix.
			activity.recorder = new ChatRecorder(dir + "im/audios/" + System.currentTimeMillis() + ".amr");
			if (activity.recorder.start()) {
				activity.isRecording = true;
				activity.audioText.setText("松开 发送");
			}
			return true;
		}
	}

	/** Letting go of the voice button ends the recording and sends it (one second at least). */
	private static class AudioTouchListener implements View.OnTouchListener {
		private final IMChatActivity activity;

		AudioTouchListener(IMChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			// Cancel is handled like a release, so a recording always ends. Returning false lets
			// the view keep processing touches, which the long press needs.
			if (activity.isRecording && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
				activity.isRecording = false;
				activity.audioText.setText("按住 说话");
				activity.recorder.stop();
				// A clip shorter than 1000 is not sent; only a "too short" toast is shown.
				if (activity.recorder.getDuration() < 1000) {
					activity.showToast("说话时间太短");
				} else {
					activity.messageBuilder.buildAudioMessage(activity.recorder.getPath(), activity.recorder.getDuration())
							.sendTo(activity.conversation, activity.sendCallback);
				}
			}
			return false;
		}
	}

	/** The voice toggle swaps text input for the voice button; the emoji toggle shows the emoji board. */
	private static class CheckedListener implements CompoundButton.OnCheckedChangeListener {
		private final IMChatActivity activity;

		CheckedListener(IMChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (buttonView.getId() == R.id.im_audio_edit) {
				activity.audioText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				activity.inputText.setVisibility(isChecked ? View.GONE : View.VISIBLE);
				// Choosing voice also hides the emoji board. Switching back to text leaves the
				// board as it was.
				if (isChecked) {
					activity.emojiFragment.setVisibility(View.GONE);
				}
			} else {
				activity.emojiFragment.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		}
	}

	/** Waits for the first customer-service partner on the service screen and opens the chat. */
	private static class ConversationUserListener implements UserListener {
		private final IMChatActivity activity;

		ConversationUserListener(IMChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onUserAdded(final IMUser added) {
			// Ignores the event once a partner is known, or when the user is not of type "2".
			if (activity.user != null || !"2".equals(added.getType())) {
				return;
			}
			// Removing itself first means only one added user opens a conversation. The rest runs
			// on the UI thread because it sets the title and adapter.
			ImManager.getInstance().removeUserListener(this);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.user = added;
					activity.loadConversation();
					activity.setCustomeTitle(added.getUserName());
				}
			});
		}
	}

	/** Send sends the typed text; the image button picks images (answered in onActivityResult). */
	private static class ClickListener implements View.OnClickListener {
		private final IMChatActivity activity;

		ClickListener(IMChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.conversation == null || activity.messageBuilder == null) {
				return;
			}
			if (v.getId() == R.id.im_send_text) {
				String text = activity.inputText.getText().toString();
				// Whitespace-only text is not sent. The field is cleared only after a send has
				// been started.
				if (!TextUtils.isEmpty(text.trim())) {
					activity.messageBuilder.buildTextMessage(text).sendTo(activity.conversation, activity.sendCallback);
					activity.inputText.setText("");
				}
			} else if (v.getId() == R.id.im_send_images) {
				// Request code 100 brings the chosen images back to onActivityResult.
				PageRouter.openPageWithIntentAndCode(activity, "9-889", new Intent(), 100);
			}
		}
	}

	/** The conversation is open: messages can be built and its latest history is shown. */
	private static class ConversationCallback implements Callback<Conversation> {
		private final IMChatActivity activity;

		ConversationCallback(IMChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(final Conversation result) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// conversation and messageBuilder must both be set before any send, which is
					// why ClickListener checks both.
					activity.conversation = result;
					activity.messageBuilder = IMEngine.getIMService(MessageBuilder.class);
					activity.loadHistory(true);
				}
			});
		}

		@Override
		public void onException(String code, String reason) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.showError("连接对方失败, 请稍后");
				}
			});
		}

		@Override
		public void onProgress(Conversation data, int progress) {
		}
	}

	/** A sent message joins the list. */
	private static class SendCallback implements Callback<Message> {
		private final IMChatActivity activity;

		SendCallback(IMChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(final Message result) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.appendMessages(single(result));
				}
			});
		}

		@Override
		public void onException(String code, String reason) {
			// A failed send only shows a toast; the message does not join the list.
			activity.showToast("发送失败");
		}

		@Override
		public void onProgress(Message data, int progress) {
		}
	}

	/** Earlier messages: the first load fills the empty list, later ones go above the rows. */
	private static class HistoryCallback implements Callback<List<Message>> {
		private final IMChatActivity activity;

		HistoryCallback(IMChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(final List<Message> result) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// An empty list takes the page through appendMessages, which also sets the
					// anchor. Otherwise the page goes above the existing rows.
					if (activity.messageAdapter.getCount() == 0) {
						activity.appendMessages(result);
					} else {
						activity.prependMessages(result);
					}
				}
			});
		}

		@Override
		public void onException(String code, String reason) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Restoring the anchor lets the next scroll to the top retry the same page.
					activity.oldestMessage = activity.requestedMessage;
				}
			});
		}

		@Override
		public void onProgress(List<Message> data, int progress) {
		}
	}

	/** A downloaded image is stored where toChatItem looks for it, and its message is shown. */
	private static class ImageDownloadCallback implements ImageCallback {
		private final IMChatActivity activity;

		ImageDownloadCallback(IMChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onHttpResponse(HttpResponse2 response) {
			final Message message = (Message) response.getTag();
			byte[] body = response.getBody();
			if (message == null || body == null) {
				return;
			}
			String url = ((MessageContent.ImageContent) message.messageContent()).url();
			// The file name is derived as in toChatItem, so once the write succeeds,
			// appendMessages finds the cached file and shows a row.
			String name = URI.create(url).getPath().replace("/", "");
			if (FileUtils.writeBytes(body, "winner/im/images", name)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.appendMessages(single(message));
					}
				});
			}
		}
	}

	/** Send shows while there is text, the image button otherwise. */
	private static class MessageTextWatcher implements TextWatcher {
		private final IMChatActivity activity;

		MessageTextWatcher(IMChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any character, even a space, shows Send, although ClickListener ignores blank text.
			boolean hasText = s.length() > 0;
			activity.sendTextButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
			activity.sendImageButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
		}
	}

	/** Scrolling to the top loads earlier messages. */
	private static class ListScrollListener implements AbsListView.OnScrollListener {
		private final IMChatActivity activity;

		ListScrollListener(IMChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loads only when scrolling has stopped with the first row visible. loadHistory(false)
			// does nothing while no anchor is set.
			if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0
					&& activity.conversation != null) {
				activity.loadHistory(false);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	/** Closing the error dialog leaves the chat. */
	private static class ErrorDialogListener implements DialogInterface.OnClickListener {
		private final IMChatActivity activity;

		ErrorDialogListener(IMChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Any dialog button closes the chat.
			activity.finish();
		}
	}

	/** Without a partner there is nothing to chat with: the dialog closes the chat. */
	private static class EmptySessionListener extends ErrorDialogListener {
		EmptySessionListener(IMChatActivity activity) {
			super(activity);
		}
	}
}
