/*
 * Lazily created singleton that forwards pay calls to the module registered under "pay" in
 * ModuleRegistry. Each public call first resolves that module; when none is found it logs an error
 * and does nothing, and getProductId returns an empty string. A found module is cached, while a
 * missing one is looked up again on the next call.
 */
package ysdk.pay.core;

import ysdk.base.error.ErrorMessages;
import ysdk.module.BaseLoginModule;
import ysdk.module.ModuleRegistry;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;

public class PayManager {

    /**
     * volatile together with the double check in getInstance means a thread that sees a non-null
     * instance also sees it fully constructed.
     */
    private static volatile PayManager instance;
    private PayManager(){}
    public static PayManager getInstance(){
        if(instance == null){
            synchronized(PayManager.class){
                if(instance == null){
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    private PayModule payModule = null;
    /**
     * Returns the cached module if present. Otherwise it asks the registry, and keeps the result
     * only when it is a PayModule, so a missing or differently typed module leaves null and is
     * retried later.
     */
    private PayModule resolvePayModule(){
        if(payModule != null) {
            return payModule;
        }

        ModuleRegistry registry = ModuleRegistry.getInstance();
        if (registry != null) {
            BaseLoginModule module = registry.getModule("pay");
            if (module instanceof PayModule) {
                payModule = (PayModule) module;
            }
        }
        return payModule;
    }

    public String getProductId(
            boolean isGoodsItem,
            PayItem item,
            String accountType,
            String zoneId){
        PayModule impl = resolvePayModule();
        if (impl != null) {
            return impl.getProductId(isGoodsItem, item, accountType, zoneId);
        }
        Logger.e("YSDK.PayApi", ErrorMessages.message("getPayProductId"));
        // Callers get "" rather than null when no pay module is registered.
        return "";
    }

    public void buyGoods(PayBuyGoodsPara buyGoodsPara, PayListener payListener){
        PayModule impl = resolvePayModule();
        if(impl != null){
            impl.buyGoods(buyGoodsPara, payListener);
        }else {
            Logger.e("YSDK.PayApi", ErrorMessages.message("buyGoods"));
        }
    }

    public void buyGoodsItem(
            String postUrl, PayItem item, String accountName, byte[] callback,
            boolean autoPay, String productId, String productType,
            PayListener payListener){

        PayModule impl = this.resolvePayModule();
        if(impl != null){
            impl.buyGoodsItem(postUrl, item, accountName, callback, autoPay, productId, productType, payListener);
        }else {
            Logger.e("YSDK.PayApi", ErrorMessages.message("buyGoods"));
        }
    }

    public void buyGoodsWithToken(String tokenId, String accountName, boolean autoPay,
                                  byte[] callback, String productId,
                         PayListener payListener){
        PayModule impl = this.resolvePayModule();
        if(impl != null){
            impl.buyGoodsWithToken(tokenId, accountName, autoPay, callback, productId, payListener);
        }else {
            Logger.e("YSDK.PayApi", ErrorMessages.message("bugGoods"));
        }
    }

    public void recharge(String postUrl, String accountName, boolean autoPay,
                         byte[] callback, String productId,
                         PayListener payListener){
        PayModule impl = this.resolvePayModule();
        if(impl != null){
            // postUrl and accountName go by position into the module's first two recharge
            // parameters.
            impl.recharge(postUrl, accountName, autoPay, callback, productId, payListener);
        }else {
            Logger.e("YSDK.PayApi", ErrorMessages.message("recharge"));
        }
    }

    /**
     * Reads the cached field without resolving, so this stays null until another call has resolved
     * the module.
     */
    public PayModule getPayModule(){
        return payModule;
    }
}
