// Stand-in for the WeChat open SDK's BaseReq (no WeChat app on this machine): the base of requests
// handed to IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract boolean checkArgs();
}
