package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK: the platforms a share can go to.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
