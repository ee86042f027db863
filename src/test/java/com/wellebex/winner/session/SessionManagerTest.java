package com.wellebex.winner.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.wellebex.winner.model.BankAccount;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionManagerTest {

	private static UserSession session(String account) throws InterruptedException {
		// Account ids are creation times in milliseconds; distinct ids keep the accounts apart.
		Thread.sleep(2);
		TradeAccount tradeAccount = new TradeAccount();
		tradeAccount.setBrokerId("11");
		tradeAccount.setTradeType("1");
		tradeAccount.setInputContent("1");
		tradeAccount.setAccount(account);
		tradeAccount.setSafe("1");
		UserSession session = new UserSession();
		session.setTradeAccount(tradeAccount);
		return session;
	}

	@Test
	public void sameTradeAccountReplacesTheOlderSessionAtTheEnd() throws InterruptedException {
		SessionManager dataManager = new SessionManager(null);
		UserSession first = session("100");
		dataManager.addSession(first, false);
		dataManager.addSession(session("200"), false);
		UserSession again = session("100");
		dataManager.addSession(again, false);
		assertEquals(2, dataManager.getSessions().size());
		assertSame(again, dataManager.getSessions().get(1));
		assertFalse(dataManager.hasValidSession());
	}

	@Test
	public void accountsWithOnlyTheirNumberSetAreKeptApart() throws InterruptedException {
		SessionManager dataManager = new SessionManager(null);
		for (String number : new String[] {"100", "200"}) {
			Thread.sleep(2);
			TradeAccount tradeAccount = new TradeAccount();
			tradeAccount.setAccount(number);
			UserSession session = new UserSession();
			session.setTradeAccount(tradeAccount);
			dataManager.addSession(session, false);
		}
		assertEquals(2, dataManager.getSessions().size());
	}

	@Test
	public void bankListKeptInTheSessionComesBackAsBankAccounts() throws InterruptedException {
		// The wjs bank pages store the bank list with setShOptions and read it back with
		// (BankAccount[]) getOptions(1).
		SessionManager dataManager = new SessionManager(null);
		UserSession simulated = session("300");
		simulated.setLogoutPending(true);
		dataManager.addSession(simulated, true);
		BankAccount bank = new BankAccount();
		bank.setBankNo("7");
		dataManager.getCurrentSession().setShOptions(new BankAccount[] {bank});
		BankAccount[] accounts = (BankAccount[]) dataManager.getCurrentSession().getOptions(1);
		assertEquals("7", accounts[0].getBankNo());
	}
}
