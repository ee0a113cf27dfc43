package com.dravevo.app.pop;

/**
 * Callback for popup buttons; receives the index of the clicked button.
 */
public interface OnItemClickListener {
    /**
     * pos is 0 for cancel and 1 for confirm.
     */
    void onClick(int pos);
}
