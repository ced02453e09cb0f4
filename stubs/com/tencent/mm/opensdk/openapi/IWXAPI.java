package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's IWXAPI (billing): sendReq says whether WeChat took the request.
 */
public interface IWXAPI {
    boolean sendReq(PayReq req);
}
