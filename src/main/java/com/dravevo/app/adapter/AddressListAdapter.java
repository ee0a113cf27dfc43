/*
 * Shows a list of delivery addresses, one row per AddressBean, with name, phone, area plus street,
 * and a default marker. onCreateViewHolder inflates item_list_address, and onBindViewHolder fills
 * the row and wires four tap targets to one OnItemClickListener, which is set later through
 * setOnItemClickListener. Each handler checks the listener when tapped, so taps made before a
 * listener is set do nothing. The list is held by reference, so the caller changes it and must
 * notify the adapter itself.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.AddressBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 收货地址列表
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {
    /**
     * The caller's own list, used as is; getItemCount and every bind read it directly, so edits
     * made elsewhere appear once the adapter is notified.
     */
    private final ArrayList<AddressBean> arrayList;
    /**
     * Null until setOnItemClickListener is called; every click handler checks it before calling.
     */
    private OnItemClickListener onItemClickListener;

    public AddressListAdapter(ArrayList<AddressBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AddressBean addressBean = arrayList.get(position);
        holder.nameTextView.setText(addressBean.getTrueName());
        holder.mobileTextView.setText(addressBean.getMobPhone());
        // The address line is the area text, a space, then the street, e.g. area "A District" and
        // address "12 Road" show "A District 12 Road".
        holder.addressTextView.setText(addressBean.getAreaInfo());
        holder.addressTextView.append(" " + addressBean.getAddress());
        // isDefault is compared with the string "1"; any other value shows the row as not default,
        // with the "设为默认" action in the grey color.
        if (addressBean.getIsDefault().equals("1")) {
            holder.defaultTextView.setText("默认地址");
            holder.defaultTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
        } else {
            holder.defaultTextView.setText("设为默认");
            holder.defaultTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        }
        // Each handler captures this bind's position and bean and is replaced on every rebind,
        // since the holder is recycled for other rows.
        holder.mainLinearLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, addressBean);
            }
        });
        holder.defaultTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onDefault(position, addressBean);
            }
        });
        holder.editTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onEdit(position, addressBean);
            }
        });
        holder.deleteTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onDelete(position, addressBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_address, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.mobileTextView)
        private AppCompatTextView mobileTextView;
        @ViewInject(R.id.addressTextView)
        private AppCompatTextView addressTextView;
        @ViewInject(R.id.defaultTextView)
        private AppCompatTextView defaultTextView;
        @ViewInject(R.id.editTextView)
        private AppCompatTextView editTextView;
        @ViewInject(R.id.deleteTextView)
        private AppCompatTextView deleteTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * onClick is a tap on the address itself; the others come from the row's three buttons.
     */
    public interface OnItemClickListener {
        void onClick(int position, AddressBean addressBean);

        void onEdit(int position, AddressBean addressBean);

        void onDefault(int position, AddressBean addressBean);

        void onDelete(int position, AddressBean addressBean);
    }

    /**
     * May be called before or after rows are bound, because handlers read the field when tapped;
     * passing null turns off all row taps.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
