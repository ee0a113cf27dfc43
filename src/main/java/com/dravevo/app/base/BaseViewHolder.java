package com.dravevo.app.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.xutils.x;

/**
 * A list row whose @ViewInject fields xUtils binds from the row's view.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        // This runs before a subclass's own field initializers, so an initialized @ViewInject
        // field would overwrite the injected view.
        x.view().inject(this, itemView);
    }
}
