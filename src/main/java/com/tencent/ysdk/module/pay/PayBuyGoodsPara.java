package com.tencent.ysdk.module.pay;

/**
 * What the game buys: the goods token URL from its server, the zone, the amount and the product.
 */
public class PayBuyGoodsPara {
    /**
     * The fields start null; the caller fills every one before paying.
     */
    public String goodsTokenUrl;
    public String zoneId;
    public String saveValue;
    public String prodcutId;
}
