/*
 * Shows each address string in a built-in one-line row. It reads the list it was given directly,
 * so additions by the caller appear after a notify call. ItemClickListener is the position
 * callback that the activity implements to learn which row was tapped.
 */
package com.norritec.act_ping_main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import listener.ViewHolderClickListener;

public class IpAddressAdapter extends RecyclerView.Adapter<IpAddressAdapter.IpViewHolder> {
    public final ArrayList<String> ipAddresses;
    public final ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }


    public IpAddressAdapter(ArrayList<String> ipAddresses, ItemClickListener listener) {
        // The list is kept by reference, not copied, so the activity's add and clear calls change
        // what this adapter reports.
        this.ipAddresses = ipAddresses;
        this.listener = listener;
    }

    @NonNull
    @Override
    public IpAddressAdapter.IpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new IpViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull IpAddressAdapter.IpViewHolder holder, int i) {
        // The row shows the address string exactly as stored, with no formatting.
        holder.label.setText(ipAddresses.get(i));
    }

    @Override
    public int getItemCount() {
        return ipAddresses.size();
    }


    /**
     * A non-static inner class, so each holder can reach the adapter's fields.
     */
    public class IpViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public IpViewHolder(View v) {
            super(v);
            // text1 is the id of the single TextView in android.R.layout.simple_list_item_1.
            label = v.findViewById(android.R.id.text1);
            v.setOnClickListener(new ViewHolderClickListener(this));
        }
    }



}
