/*
 * Per-row click handler. It looks up the holder's adapter and position at click time, so a row
 * that has moved since binding still reports where it is now.
 */
package listener;

import android.view.View;

import com.norritec.act_ping_main.IpAddressAdapter;

/**
 * A row's click listener: hands the row's position to the adapter's ItemClickListener.
 */
public class ViewHolderClickListener implements View.OnClickListener {
    public final IpAddressAdapter.IpViewHolder holder;

    public ViewHolderClickListener(IpAddressAdapter.IpViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        IpAddressAdapter adapter = (IpAddressAdapter) holder.getBindingAdapter();
        // getBindingAdapterPosition gives NO_POSITION (-1) while the row is being removed, and
        // that value is passed on unchanged.
        adapter.listener.onItemClick(holder.getBindingAdapterPosition());
    }
}
