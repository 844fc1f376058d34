/*
 * Serializable holder for one purchase. The four-argument constructor fills the game-side fields,
 * while the SDK order id, pass-through parameter and payment-return fields are filled later
 * through setters. Every getter and setter reads or writes one field directly, with no checks.
 */
package wx.game.sdk.plugin;

import java.io.Serializable;

public class GameOrderInfo implements Serializable {
    /**
     * Fields have package access, so classes in wx.game.sdk.plugin can read and write them without
     * the accessors.
     */
    String goodsName;//商品名字
    String gameOrderId;//游戏自身订单号
    String productId;//游戏自身道具id
    int amount;//道具金额
    /**
     * The only field with an initializer: getSdkOrderId returns "" rather than null until a value
     * is set, while the other strings start as null.
     */
    String sdkOrderId = "";//sdk订单号
    String gameCustomParma;//透传参数
    String signature;//支付返回参数signature
    String originalJson;//支付返回参数
    String purchaseData;
    String purchaseDataSignature;

    public GameOrderInfo() {
    }

    /**
     * Parameter order differs from field order: new GameOrderInfo("g1", "p1", "Gold", 600) sets
     * gameOrderId g1, productId p1, goodsName Gold and amount 600, and the remaining fields keep
     * their defaults.
     */
    public GameOrderInfo(String gameOrderId, String productId, String goodsName, int amount) {
        this.gameOrderId = gameOrderId;
        this.productId = productId;
        this.goodsName = goodsName;
        this.amount = amount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getGameCustomParma() {
        return gameCustomParma;
    }

    public void setGameCustomParma(String gameCustomParma) {
        this.gameCustomParma = gameCustomParma;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public String getPurchaseDataSignature() {
        return purchaseDataSignature;
    }

    public void setPurchaseDataSignature(String purchaseDataSignature) {
        this.purchaseDataSignature = purchaseDataSignature;
    }

    /**
     * Lists eight fields but leaves out purchaseData and purchaseDataSignature, so those two never
     * show in this text.
     */
    @Override
    public String toString() {
        return "GameOrderInfo{" +
                "gameOrderId='" + gameOrderId + '\'' +
                ", productId='" + productId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", amount=" + amount +
                ", sdkOrderId='" + sdkOrderId + '\'' +
                ", gameCustomParma='" + gameCustomParma + '\'' +
                ", signature='" + signature + '\'' +
                ", originalJson='" + originalJson + '\'' +
                '}';
    }
}
