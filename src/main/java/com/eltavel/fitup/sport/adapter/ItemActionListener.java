package com.eltavel.fitup.sport.adapter;

/**
 * Reports an item action by index within one nested list.
 */
public interface ItemActionListener {
    void onItemActionFirst(int index);
    void onItemActionSecond(int index);
    void onItemActionThird(int index);
}
