package com.wellebex.winner.tools.autopush;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;

import java.util.List;

/**
 * <p>
 * 作用：自动推送的监听者接口，所有想要进行推送的对象都必须实现该接口，并且注册进AutoPushManager才可以进行推送。
 * <p>
 * 用法：
 * 1.在需要推送的对象中新建一个AutoPushListener，添加要接收推送的代码，设置推送函数，在进入页面时register，退出时removeSubscriber;
 * 2.在需要刷新的时候，调用updateSubscriber,则会将新的list和旧的进行比对，根据实际情况进行推送。
 */
public interface AutoPushListener {
    /*推送接口*/
    void ReceiveAuto(PushQuote quote);

    /*代码list返回接口*/
    List<CodeInfo> getCodeInfos();

}
