package com.wellebex.winner.listener;

import com.wellebex.winner.im.IMUser;

/**
 * Told by ImManager of each chat partner it adds.
 */
public interface UserListener {
    void onUserAdded(IMUser user);
}
