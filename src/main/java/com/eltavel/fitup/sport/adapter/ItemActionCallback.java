package com.eltavel.fitup.sport.adapter;

/**
 * Reports a nested item action by outer row and inner item index.
 */
public interface ItemActionCallback {
    void onItemActionFirst(int row, int item);
    void onItemActionSecond(int row, int item);
    void onItemActionThird(int row, int item);
}
