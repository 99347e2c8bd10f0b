/*
 * Listener for click and long-click events on a view.
 */
package com.quarevel.sanitationmanagement.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view);

    void onItemLongClick(View view);
}
