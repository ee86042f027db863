/*
 * Sort request that is sent to the block sort path instead of the general sort path; every
 * parameter setter and the reply handling come from SortPacket.
 */
package com.wellebex.winner.packet.web.quote;

/**
 * 获取板块内排序数据
 */
public class BlockSortPacket extends SortPacket {

	public BlockSortPacket(String hqTypeCode) {
		super("quote/v1/block/sort");
	}

}
