package com.wellebex.armo.sdk.common.busi.market.bean;

/**
 * <P>
 * 保留的市场信息实体。
 * </p>
 */
public class ReservedBean {
}
