package com.wellebex.winner.packet.web.quiz;

/**
 * 用户统计信息
 */
public class ClientStats {
	/**
	 * Every figure is kept as the raw string from the server, with no parsing or checking, so
	 * callers must convert before doing arithmetic. Unset fields stay null. successRate is stored
	 * as sent, with no "%" added, unlike the rates in GetHisQuizInfo.
	 */
	private String failCount;
	private String successCount;
	private String integral;
	private String profit;
	private String times;
	private String successRate;

	/**
	 * @return 失败次数
	 */
	public String getFailCount() {
		return failCount;
	}

	/**
	 * @param failCount
	 *            失败次数
	 */
	public void setFailCount(String failCount) {
		this.failCount = failCount;
	}

	/**
	 * @return 成功次数
	 */
	public String getSuccessCount() {
		return successCount;
	}

	/**
	 * @param successCount
	 *            成功次数
	 */
	public void setSuccessCount(String successCount) {
		this.successCount = successCount;
	}

	/**
	 * @return 积分
	 */
	public String getIntegral() {
		return integral;
	}

	/**
	 * @param integral
	 *            积分
	 */
	public void setIntegral(String integral) {
		this.integral = integral;
	}

	/**
	 * @return 盈亏
	 */
	public String getProfit() {
		return profit;
	}

	/**
	 * @param profit
	 *            盈亏
	 */
	public void setProfit(String profit) {
		this.profit = profit;
	}

	/**
	 * @return 参与次数
	 */
	public String getTimes() {
		return times;
	}

	/**
	 * @param times
	 *            参与次数
	 */
	public void setTimes(String times) {
		this.times = times;
	}

	/**
	 * @return 正确率
	 */
	public String getSuccessRate() {
		return successRate;
	}

	/**
	 * @param successRate
	 *            正确率
	 */
	public void setSuccessRate(String successRate) {
		this.successRate = successRate;
	}
}
