/*
 * Process-wide map from session id to session. getSession creates and stores an H5ProtocolSession
 * the first time an id is used and returns the stored one after that; removeSession forgets the
 * id. getSession rejects null or empty ids with an exception, and removeSession ignores them.
 */
package com.wellebex.message.net;

import com.wellebex.message.HsSessionException;
import com.wellebex.message.interfaces.IH5Session;

import java.util.HashMap;

/*
     * 用于管理会话对象
     */
public class SessionRegistry {

    private static HashMap<String, IH5Session> sessions = new HashMap<String, IH5Session>();

    public static IH5Session getSession(String sid) throws HsSessionException {
        if (null == sid || sid.isEmpty()) {
            throw new HsSessionException("session id can't null.");
        }

        IH5Session session;
        if (!sessions.containsKey(sid)) {
            H5ProtocolSession ps = new H5ProtocolSession();
            ps.setSessionId(sid);
            session = (IH5Session)ps;
            sessions.put(sid, session);
        } else {
            session = sessions.get(sid);
        }

        return session;
    }

    public static void removeSession(String sid) {
        if (null == sid || sid.isEmpty()) {
            return;
        }

        if (sessions.containsKey(sid)) {
            sessions.remove(sid);
        }
    }

}
