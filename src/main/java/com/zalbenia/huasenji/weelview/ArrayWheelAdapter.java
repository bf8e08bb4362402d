/*
 * Exposes the first length items of an array as strings to a wheel.
 */
package com.zalbenia.huasenji.weelview;

/**
 * The first length items of an array.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    private final T[] items;
    private final int length;

    public ArrayWheelAdapter(T[] items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public int getItemsCount() {
        return length;
    }

    @Override
    public String getItem(int index) {
        // Outside 0 to length - 1 it returns null; a null element reads as "null".
        return index >= 0 && index < length ? String.valueOf(items[index]) : null;
    }
}
