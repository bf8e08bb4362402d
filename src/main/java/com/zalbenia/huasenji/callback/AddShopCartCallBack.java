package com.zalbenia.huasenji.callback;

/**
 * What the colour and size popup hands to its screen: add to the cart, or buy at once.
 */
public interface AddShopCartCallBack {
    void addShopcart(int num, String sizeId, int colorId, String productId);

    void quickBuy(int num, String sizeId, int colorId, String productId);
}
