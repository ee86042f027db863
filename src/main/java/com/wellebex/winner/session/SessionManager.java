/*
 * Tracks the logged-in UserSessions in recency order with one marked current, plus a separate list
 * of saved TradeAccounts whose selected id and entries are persisted together as one "|"-joined
 * string under trade_accounts. setCurrentSession and addSession move a session to the end of the
 * list, and the lookups scan from the end, so the newest matching session wins. Removing the
 * current session promotes the newest remaining one and writes its login details to client prefs.
 * When no session remains, the inactivity timer is cancelled. reLogin sends a login whose reply
 * reaches messageHandler, which refreshes the current session or calls the stored timeout
 * listener.
 */
package com.wellebex.winner.session;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.login.LoginRequest;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ClientPrefs;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.InactivityTimer;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.activity.login.StandardLogin;
import com.wellebex.winner.trade.utils.PushSessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理系统中记录的Session。
 * 多个Session的管理。用于支持多帐户登录。
 * 目前Session管理中包括了：
 * 1，当前选中的帐户。
 * 2, 对当前Session进行存取。
 */
public class SessionManager {
	//当前的Session。
	private UserSession currentSession;
	// 所有登录过的Session。
	private List<UserSession> sessions;
	//当前模块所有的帐户。
	private List<TradeAccount> tradeAccounts;
	// 当前选中的帐户。
	private String currentAccountId;
	
	private WinnerApplication winnerApp;
	public SessionManager(WinnerApplication winnerApp){
		this.winnerApp = winnerApp;
		// sessions starts empty, while tradeAccounts stays null until accounts are loaded or
		// added.
		sessions = new ArrayList<UserSession>();
	}
	
	/**
	 * 恢复已经保存的帐户。
	 */
	public void loadTradeAccounts(){
		String accounts = winnerApp.getAppManager().getAppConfig().getString("trade_accounts");
		// Clearing first keeps repeated loads from duplicating entries. With no stored string, the
		// list ends empty and no account is selected.
		if(tradeAccounts != null){
			tradeAccounts.clear();
			currentAccountId = null;
		}
		if(accounts != null){
			// The first field is the selected account id and each later field is parsed into an
			// account. For example, "A1|x|y" selects "A1" and tries two parses, dropping any that
			// return null. A string without "|" is ignored.
			String[] accountArr = accounts.split("\\|");
			if(accountArr.length > 1){
				currentAccountId = accountArr[0];
				for(int i = 1; i < accountArr.length; i++){
					TradeAccount tradeAccount = TradeAccount.parseTradeAccount(accountArr[i]);
					if(tradeAccount != null){
						if(tradeAccounts == null){
							tradeAccounts = new ArrayList<TradeAccount>();
						}
						tradeAccounts.add(tradeAccount);
					}
				}
			}
		}
	}
	/**
	 * 得到主帐户。
	 * @return
	 */
	public UserSession getPrimarySession(){
		UserSession session = null;
		if(currentSession != null){
			//当前用户绑定多个帐户。
			if(currentSession.getUserList() != null && currentSession.getUserList().size() > 0 && currentSession.getCurrentUser() != null){
				session = currentSession.getCurrentUser();
			} else {
				session = currentSession;
			}
		}
		return session;
	}
	public UserSession getCurrentSession() {
		return currentSession;
	}

	public void setCurrentSession(UserSession session) {
		this.currentSession = session;
		
		// save all sessions
		if (this.sessions == null) {
			this.sessions = new ArrayList<UserSession>(6);
		}
		
		// contains/remove use equals, so an equal session is moved to the end instead of being
		// listed twice, and it is then saved to prefs.
		if (this.sessions.contains(session)) {
			this.sessions.remove(session);
		}
		
		this.sessions.add(this.currentSession);
		
		saveLastSession();
	}
	
	public List<UserSession> getSessions() {
		return sessions;
	}
	
	public void addSession(UserSession newSession, boolean sendSessionChangeEvent) {
		if (sessions == null || newSession == null) 
			return;
		
		//判断session是否已存在于session列表中，
		//若存在，则先删除已存在的session，
		//再将新session添加到sessions的最后
		int idx = indexOfSession(newSession);
		if (idx != -1) {
			sessions.remove(idx);
		}
		
		sessions.add(newSession);
		
		if (sendSessionChangeEvent) {
			setCurrentSession(newSession);
		}
	}
	
	private int indexOfSession(UserSession session) {
		if (sessions == null || session == null)
			return -1;
		int idx = -1;
		for (int i = 0; i < sessions.size(); i++) {
			UserSession s = sessions.get(i);
			// The first session from the front whose trade account equals the given one is taken.
			if (s.getTradeAccount().equals(session.getTradeAccount())) {
				idx = i;
				break;
			}
		}
		return idx;
	}
	
	public synchronized Boolean hasSession(){
		return currentSession != null;
	}
	
	public synchronized boolean hasValidSession(){
		return currentSession != null && !currentSession.isLogoutPending();
	}
	
	/** The inactivity lock guards a signed-in trade session. */
	public boolean isLockEnabled() {
		return hasValidSession();
	}

	public boolean isInBackground() {
		return !WinnerUtils.isAppForeground(winnerApp);
	}

	public synchronized boolean isMainSessionValid(){
		// Reads the primary session through the application's data manager rather than from
		// currentSession in this instance.
		UserSession session = WinnerApplication.getInstance().getDataManager().getPrimarySession();
		return session!=null ? !session.isLogoutPending() : false;
	}

	
	
	public synchronized  UserSession getValidSession(){
		UserSession session = null;
		if(currentSession != null && !currentSession.isLogoutPending()){
			session = currentSession;
		} else{
			if(this.sessions != null){
				// Scans newest first. session is reset to null on each miss, so a list holding
				// only sessions pending logout yields null.
				for(int i = this.sessions.size()-1; i >= 0; i--){
					session = this.sessions.get(i);
					if(session != null && !session.isLogoutPending()){
						break;
					} else {
						session = null;
					}
				}
			}
		}
		return session;
	}
	
	public synchronized  UserSession getValidSessionByType(String tradeType){
		UserSession session = null;
		// A null tradeType matches any type. For example, with tradeType "1" and a current session
		// of type "2", the scan below returns the newest non-pending session of type "1".
		if((currentSession != null && tradeType != null && 
			currentSession.getTradeAccount().getTradeType().equals(tradeType) && !currentSession.isLogoutPending()) || 
				(tradeType==null && currentSession != null && !currentSession.isLogoutPending()) ){
			session = currentSession;
		} else{
			if(this.sessions != null){
				for(int i = this.sessions.size()-1; i >= 0; i--){
					session = this.sessions.get(i);
					if(session != null && ((tradeType != null && session.getTradeAccount().getTradeType().equals(tradeType) && !session.isLogoutPending())
							|| (tradeType==null && !session.isLogoutPending()))){
						break;
					} else {
						session = null;
					}
				}
			}
		}
		return session;
	}
	
	/**
	 * 返回最后一个过期的session对象。
	 * @return
	 */
	public synchronized UserSession getExpiredSession(){
		UserSession session = null;
		// Mirrors getValidSession but looks for sessions pending logout: the current one first,
		// then the newest in the list.
		if(currentSession != null && currentSession.isLogoutPending()){
			session = currentSession;
		} else{
			if(this.sessions != null){
				for(int i = this.sessions.size()-1; i >= 0; i--){
					session = this.sessions.get(i);
					if(session != null && session.isLogoutPending()){
						break;
					} else {
						session = null;
					}
				}
			}
		}
		return session;
	}
	
	public synchronized UserSession getAvailableSession(){
		UserSession session = null;
		// hasValidSession tests the same condition as getValidSession, so both methods return the
		// same session.
		if(hasValidSession()){
			session = currentSession;
		} else{
			if(this.sessions != null){
				for(int i = this.sessions.size()-1; i >= 0; i--){
					session = this.sessions.get(i);
					if(session != null && !session.isLogoutPending()){
						break;
					} else {
						session = null;
					}
				}
			}
		}
		return session;
	}
	
	public void removeCurrentSession(){
		if (sessions != null) {	
			//多帐户则注销推送sdk
			if (currentSession!=null && currentSession.isMultiAccount()) {
				// A multi-account session's push login is ended before the session leaves the
				// list.
				PushSessionManager.logout(currentSession.getLLoginSession());
			}
			
			sessions.remove(currentSession);
			currentSession = null;
			
			if (sessions.size() != 0) {
				// The newest remaining session becomes current even if it is pending logout, in
				// which case saveLastSession stores nothing.
				currentSession = sessions.get(sessions.size()-1);
			} else {
				InactivityTimer.getInstance().cancel();
			}
			saveLastSession();
		}
	}
	
	/**
	 * 当前Session退出后，得到前一个还可以用的session
	 * @return null，则没有
	 */
	public UserSession getPreviousSession() {
		// Needs at least two sessions. It returns the newest session that is not the current one
		// (by reference) and is not pending logout.
		if (sessions == null || sessions.size() <= 1) {
			return null;
		}
		for (int i = sessions.size() - 1; i >=0; i--) {
			UserSession session = sessions.get(i);
			if (session != currentSession && !session.isLogoutPending()) {
				return session;
			}
		}
		return null;
	}
	
	private void saveLastSession() {
		// Writes only for a usable current session. The broker is looked up by the account's
		// broker id, and last_broker_itn is stored as "true" or "false".
		if (currentSession != null && !currentSession.isLogoutPending()) {
			// 记住该交易帐号使用的是直连还是间连
			BrokerParam broker = winnerApp.getAppManager().getSettingsStore().getBrokerParam(currentSession.getTradeAccount().getBrokerId());
			winnerApp.getAppManager().getClientPrefs().setString("last_trade_session", currentSession.getTradeSession());
			winnerApp.getAppManager().getClientPrefs().setString("last_comp_id", broker.getCompId());
			winnerApp.getAppManager().getClientPrefs().setString("last_fund_account", currentSession.getFundAccount());
			winnerApp.getAppManager().getClientPrefs().setString("last_broker_itn", String.valueOf(broker.isItnConn()));
		} 
	}
	
	public void removeSession(UserSession session) {
		// Compared by reference. Removing the current session goes through removeCurrentSession so
		// that a successor is chosen and saved. Other sessions are just dropped, with a push
		// logout when they are multi-account.
		if (currentSession == session) {
			removeCurrentSession();
		}else {
			if (sessions != null) {
				if (session != null && session.isMultiAccount()) {
					PushSessionManager.logout(session.getLLoginSession());
				}
				sessions.remove(session);
			}
		}
	}
	
	/**
	 * 加载登录用户的资料到用户信息缓存
	 */
	public void loadUserInfo() {
		String openId = winnerApp.getAppManager().getClientPrefs().getString(ClientPrefs.HS_OPENID);
		if (openId != null) {
			winnerApp.getAppManager().getSettingsStore().requestUserInfo(openId, null);
		}
	}

	/**
	 * 清除当前用户信息
	 */
	public void logout(){
		removeCurrentSession();
	}
	/**
	 * 清除所有session并释放相关资源
	 */
	public void clearAllSessions(){
		// Logs every multi-account session out of push, empties the list and drops the current
		// session without writing prefs. It also disconnects quotes and cancels the timer only
		// when one exists.
		if (sessions != null) {
			for (UserSession userSession : sessions) {
				if (userSession != null && userSession.isMultiAccount()) {
					PushSessionManager.logout(userSession.getLLoginSession());
				}
			}
			
			sessions.clear();
			currentSession = null;
			
			ConnectionManager2.getInstance().disconnectQuote();
			
			//只有登录过才有计时器
			if (InactivityTimer.hasInstance()) {
				InactivityTimer.getInstance().cancel();
			}
		}
	}
	
	public void expireCurrentSession() {
		if (sessions != null) {
			// Calls setReady(true) on the current session and stops the inactivity timer. A
			// current session must exist whenever sessions is non-null.
			currentSession.setReady(true);
			InactivityTimer.getInstance().cancel();
		}
	}
	
	//////////////////////////帐户切换的相关操作
	/**
	 * 切换帐户的时候，添加一个新的帐户
	 * @param account
	 */
	public void addTradeAccount(TradeAccount account) {
		if(tradeAccounts == null){
			tradeAccounts = new ArrayList<TradeAccount>();
		}
		// An equal account is moved to the end, becomes the selected account, and the list is
		// persisted.
		if(tradeAccounts.contains(account)){
			tradeAccounts.remove(account);
		}
		
		tradeAccounts.add(account);
		currentAccountId = tradeAccounts.get(tradeAccounts.size() - 1).getId();
		saveTradeAccounts();
	}
	
	/**
	 * 移除一个帐户。
	 * @param account
	 */
	public void removeTradeAccount(TradeAccount account) {
		if (tradeAccounts == null) {
			tradeAccounts = new ArrayList<TradeAccount>();
		}
		if (tradeAccounts.contains(account)) {
			tradeAccounts.remove(account);
		}
		if (tradeAccounts.size() > 0) {
			// After removal, the selection falls back to the first remaining account. If none
			// remain, it becomes null, which clears the stored value.
			currentAccountId = tradeAccounts.get(0).getId();
		} else {
			currentAccountId = null;
		}
		
		saveTradeAccounts();
	}
	
	/**
	 * 移除证券公司的所有帐户。
	 * @param brokerId
	 */
	public void removeAccountsByBroker(String brokerId) {
		if (tradeAccounts != null) {
			// Iterating backwards keeps removal by index from skipping the element that shifts
			// into the freed slot.
			for (int i = tradeAccounts.size() - 1; i >= 0; i--) {
				if (tradeAccounts.get(i).getBrokerId().equals(brokerId)) {
					tradeAccounts.remove(i);
				}
			}
		}
		if (tradeAccounts != null && tradeAccounts.size() > 0) {
			currentAccountId = tradeAccounts.get(0).getId();
		} else {
			currentAccountId = null;
		}
		
		saveTradeAccounts();
	}
	
	/**
	 * 选择一个切换的交易帐户。
	 * @param account
	 */
	public void selectTradeAccount(TradeAccount account) {
		if (account != null) {
			// An account not yet listed is added. For an account already listed, the stored equal
			// instance supplies the id.
			int idx = tradeAccounts == null ? -1 : tradeAccounts.indexOf(account);
			if(idx == -1){
				addTradeAccount(account);
			}else{
				account = tradeAccounts.get(idx);
			}
			// The selected id is taken from the stored instance when one exists and is then
			// persisted.
			currentAccountId = account.getId();
			
			saveTradeAccounts();
		}
	}
	
	/**
	 * 得到当前选择的交易帐户。
	 * @return
	 */
	public TradeAccount getSelectedAccount(){
		if(currentAccountId != null){
			for(TradeAccount account : tradeAccounts){
				if(account.getId().equals(currentAccountId)){
					return account;
				}
			}
		}
		return null;
	}
	
	public List<TradeAccount> getTradeAccounts() {
		return this.tradeAccounts;
	}
	
	/**
	 * 根据模块的id在模块列表中查找模块。
	 * @param id	模块的id
	 * @return		当前模块
	 */
	public TradeAccount findTradeAccountById(String id) {
		if (id != null && tradeAccounts != null) {
			for (TradeAccount account : tradeAccounts) {
				if (account.getId().equals(id)) {
					return account;
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据条件找出TradeAccount对象，如果存在多个对象，则返回符合条件的最后一个。
	 * 若所有参数为空则返回tradeAccounts列表的最后一个
	 * @param brokerId	如为空，表示不限
	 * @param tradeType	如果为空，表示不限
	 * @param branch	如果为空，表示不限
	 * @param inputContent	如果为空，表示不限
	 * @param account	如果为空，表示不限
	 * @return		无结果返回null
	 */
	public TradeAccount findTradeAccount(String brokerId, String tradeType, String branch, String inputContent, String account) {
		TradeAccount resultAccount = null;
		if (tradeAccounts != null) {
			// Filtering works on a copy, so the stored list is untouched. Each non-null criterion
			// narrows the copy, and the index advances only when an account is kept, because
			// removal shifts the next one into i. For example, brokerId "B" with every other
			// criterion null returns the last account of broker B.
			List<TradeAccount> accounts = new ArrayList<TradeAccount>(tradeAccounts);
			
			if (brokerId != null) {
				for (int i = 0; i < accounts.size(); ) {
					if (!brokerId.equals(accounts.get(i).getBrokerId())) {
						accounts.remove(i);
					} else {
						i++;
					}
				}
			}
			
			if (tradeType != null) {
				for (int i = 0; i < accounts.size(); ) {
					if (!tradeType.equals(accounts.get(i).getTradeType())) {
						accounts.remove(i);
					} else {
						i++;
					}
				}
			}
			
			if (branch != null) {
				for (int i = 0; i < accounts.size(); ) {
					if (!branch.equals(accounts.get(i).getBranch())) {
						accounts.remove(i);
					} else {
						i++;
					}
				}
			}
			
			if (inputContent != null) {
				for (int i = 0; i < accounts.size(); ) {
					if (!inputContent.equals(accounts.get(i).getInputContent())) {
						accounts.remove(i);
					} else {
						i++;
					}
				}
			}
			
			if (account != null) {
				for (int i = 0; i < accounts.size(); ) {
					if (!account.equals(accounts.get(i).getAccount())) {
						accounts.remove(i);
					} else {
						i++;
					}
				}
			}
			
			if (accounts.size() > 0) {
				resultAccount = accounts.get(accounts.size()-1);
			}
		}
		return resultAccount;
	}
	
	private void saveTradeAccounts() {
		// With no selected id or no accounts, the stored value is cleared by writing null.
		if(currentAccountId == null || tradeAccounts.size() == 0){
			winnerApp.getAppManager().getAppConfig().setString("trade_accounts", null);
			return;
		}
		String savedAccounts = currentAccountId;
		for(TradeAccount tradeAccount : tradeAccounts){
			// Each account is appended through its string form, and loadTradeAccounts reads it
			// back with TradeAccount.parseTradeAccount, so the two formats have to match.
			savedAccounts += "|" + tradeAccount;
		}
		winnerApp.getAppManager().getAppConfig().setString("trade_accounts", savedAccounts);
	}
	/**
	 * 闲置超时
	 *
	 */
	public interface SessionTimeoutListener {
		void onSessionTimeout();
	}
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds this manager. It receives the replies to the logins sent by reLogin.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ResponseMessage responseMessage = (ResponseMessage)msg.obj;
			// On an error reply, function ids 819202 and 200 both show the login-expired toast and
			// notify the listener. Other failing ids are ignored.
			if (responseMessage.getErrorCode() != 0) {
				if(responseMessage.getFunctionId() == 819202) {
					// sessionId过期了。
					WinnerUtils.showToast("登录失效");
					if (timeoutListener != null) {
						timeoutListener.onSessionTimeout();
					}
				}
				else if (responseMessage.getFunctionId() == 200) {
					WinnerUtils.showToast("登录失效");
					if (timeoutListener != null) {
						timeoutListener.onSessionTimeout();
					}
				}
				
			} else {
				if(responseMessage.getFunctionId() == 200){// 重新登录成功
					// A successful reply with id 200 copies SessionNo and UserParam1 to UserParam3
					// from the reply body into the current session before marking it active.
					BusiPacket busiPacket = new BusiPacket(responseMessage.getMessageBody());
					
					//更新了sessionId
					currentSession.putInfo("SessionNo", busiPacket.getString("SessionNo"));
					currentSession.putInfo("UserParam1", busiPacket.getString("UserParam1"));
					currentSession.putInfo("UserParam2", busiPacket.getString("UserParam2"));
					currentSession.putInfo("UserParam3", busiPacket.getString("UserParam3"));
					
					currentSession.markActive();
				}
				else if(responseMessage.getFunctionId() == 819202) {
					currentSession.markActive();
				}
			}
		}
	};
	
	private SessionTimeoutListener timeoutListener;
	
	public void reLogin(SessionTimeoutListener listener) {
		// messageHandler接收 reLogin() 的响应报文
		this.timeoutListener = listener;
		
		// With a null listener nothing is sent. When TradeRequests reports an ITN connection, a
		// bare LoginRequest is used.
		if(timeoutListener != null){
			if(TradeRequests.isItnConnected()) {
				LoginRequest loginRequest = new LoginRequest();
				TradeRequests.sendRequest(loginRequest, messageHandler);
			}
			else {
				String accountType = currentSession.getTradeAccount().getSafe();
				// Only accounts whose getSafe() value is "1" are logged in again, with a
				// StandardLogin rebuilt from the session's stored info. Any other account reports
				// a timeout at once.
				if(accountType.equals("1")) {
					String accountTradeType = currentSession.getTradeAccount().getTradeType();	// 取tradeType
					StandardLogin standardLogin = new StandardLogin(messageHandler);
					standardLogin.setBusinessType(accountTradeType);
					standardLogin.setEntrustWay(currentSession.getInfoMap().get("op_entrust_way"));
					standardLogin.setBranch(currentSession.getOpBranchNo());	// opbranch
					standardLogin.setAccount(currentSession.getInfoMap().get("input_content"));	// 取input_content
					standardLogin.setLoginType("0");
					standardLogin.setBranch(currentSession.getOpBranchNo());	// branch
					standardLogin.setBizKinds(accountType, "");
					standardLogin.login(currentSession.getAccountContent(), currentSession.getPassword());
				}
				else {
					if(listener != null) {
						listener.onSessionTimeout();
					}
				}
			}
		}
	}
}
