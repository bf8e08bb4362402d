/*
 * Exposes consecutive integers as wheel items, with the item index counting up from the minimum.
 */
package com.zalbenia.huasenji.weelview;

/**
 * The whole numbers from min to max, both included.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        // With 1900 to 2100 there are 201 items; index 5 is "1905" and index 201 is null.
        return index >= 0 && index < getItemsCount() ? String.valueOf(minValue + index) : null;
    }
}
