package com.tencent.mm.opensdk.modelpay;

/**
 * Stand-in for the WeChat SDK's PayReq (billing): the payment request handed to WeChat.
 */
public class PayReq {
    public String prepayId;
}
