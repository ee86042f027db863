package com.wellebex.winner.im;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wukong.im.Message;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.listener.UserListener;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's IM session: signs the logged-in user in (the IM user id is the numeric hs_openid),
 * tells the listening screens of IM events and keeps the chat partners by section ("1" chat
 * room, "2" customer service, "3" friends).
 */
public class ImManager {

	public static final int EVENT_READY = 100;
	public static final int EVENT_LOGIN_FAILED = 101;
	public static final int EVENT_CONVERSATIONS_CHANGED = 120;

	private static ImManager instance;

	private final Context context;
	private final List<ImListener> listeners = new CopyOnWriteArrayList<ImListener>();
	private final List<UserListener> userListeners = new CopyOnWriteArrayList<UserListener>();
	private final Map<String, List<IMUser>> users = new HashMap<String, List<IMUser>>();
	private long currentUserId = -1;

	private ImManager(Context context) {
		this.context = context;
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new ImManager(context.getApplicationContext());
		}
	}

	public static ImManager getInstance() {
		return instance;
	}

	public void addListener(ImListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ImListener listener) {
		listeners.remove(listener);
	}

	public void addUserListener(UserListener listener) {
		if (!userListeners.contains(listener)) {
			userListeners.add(listener);
		}
	}

	public void removeUserListener(UserListener listener) {
		userListeners.remove(listener);
	}

	/** Ready (100) for a logged-in user with a numeric open id, login failed (101) otherwise. */
	public void connect() {
		String openId = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
		currentUserId = TextUtils.isEmpty(openId) ? -1 : WinnerUtils.parseLongOrDefault(openId, -1);
		notifyEvent(currentUserId == -1 ? EVENT_LOGIN_FAILED : EVENT_READY, null);
	}

	public boolean isCurrentUser(long userId) {
		return currentUserId != -1 && userId == currentUserId;
	}

	private void notifyEvent(int what, List<Message> list) {
		for (ImListener listener : listeners) {
			listener.onImEvent(what, list);
		}
	}

	/** The partners of one section, in the order they became known; empty when none. */
	public synchronized List<IMUser> getUsers(String type) {
		List<IMUser> list = users.get(type);
		return list == null ? new ArrayList<IMUser>() : new ArrayList<IMUser>(list);
	}

	/** The partner with this user id in the section; a new one is added when it is not known yet. */
	public IMUser getUser(String type, String userId) {
		IMUser user;
		synchronized (this) {
			List<IMUser> list = users.get(type);
			if (list == null) {
				list = new ArrayList<IMUser>();
				users.put(type, list);
			}
			for (IMUser known : list) {
				if (known.getUserIds().equals(userId)) {
					return known;
				}
			}
			user = new IMUser(type, null);
			user.setUserIds(userId);
			user.setUserName(userId);
			list.add(user);
		}
		for (UserListener listener : userListeners) {
			listener.onUserAdded(user);
		}
		notifyEvent(EVENT_CONVERSATIONS_CHANGED, null);
		return user;
	}
}
