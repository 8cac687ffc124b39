/*
 * Callbacks for the three actions on a care list row, each given the row's position.
 */
package com.eltavel.fitup.setup.adapter;

public interface MyCareActionListener {
    public void onInfoClick(int position);
    public void onAgreeClick(int position);
    public void onDeleteClick(int position);
}
