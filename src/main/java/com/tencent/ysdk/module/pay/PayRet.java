package com.tencent.ysdk.module.pay;

/**
 * The outcome of a payment: flag 0 and ret 0 when paid.
 */
public class PayRet {
    /**
     * A new PayRet has ret and flag 0 and a null msg; set them before handing it on.
     */
    public int ret;
    public int flag;
    public int payState;
    public String msg;
}
