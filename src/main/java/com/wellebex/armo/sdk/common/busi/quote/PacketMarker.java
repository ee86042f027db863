package com.wellebex.armo.sdk.common.busi.quote;

// 标记接口
interface PacketMarker {
}
