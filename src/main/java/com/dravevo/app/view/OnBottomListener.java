/*
 * Declares a single callback, onBottom(), for implementers to receive.
 */
package com.dravevo.app.view;

public interface OnBottomListener {
    void onBottom();
}
