/*
 * Contract for the pay implementation that PayManager finds under "pay" and casts to. PayManager
 * forwards getProductId, buyGoods, buyGoodsItem, buyGoodsWithToken and recharge to it, but never
 * calls showMsgItem.
 */
package ysdk.pay.core;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;

public interface PayModule {
    String getProductId(boolean isGoodsItem, PayItem item, String accountType,String zoneId);
    void buyGoods(PayBuyGoodsPara buyGoodsPara, PayListener payListener);
    void buyGoodsItem(String postUrl, PayItem item, String accountName, byte[] callback, boolean autoPay, String productId,
                      String productType, PayListener payListener);
    /**
     * Parameter names differ from PayManager.recharge; the arguments match by position only.
     */
    void recharge(String accountType, String zoneId, boolean autoPay, byte[] defaultTokenId, String productId, PayListener payListener);
    void showMsgItem(boolean useNetworkPayCache, MsgItem msg);
    void buyGoodsWithToken(String tokenId, String accountName, boolean autoPay, byte[] callback, String productId, PayListener payListener);
}
