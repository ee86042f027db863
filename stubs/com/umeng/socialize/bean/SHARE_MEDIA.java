/*
 * Stand-in for the Umeng social SDK's SHARE_MEDIA (sharing is not rebuilt): the share targets.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SMS, WEIXIN, WEIXIN_CIRCLE, SINA
}
