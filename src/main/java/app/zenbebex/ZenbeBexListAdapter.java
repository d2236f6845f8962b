/*
 * Fills the site list rows from the shared settings list, showing name, protocol, host and port,
 * user and share folder for each SMBSetting. Rows are recycled through a ViewHolder stored in each
 * view's tag.
 */
package app.zenbebex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norritec.act_smb_site.SMBSetting;
import com.norritec.smbclient.R;

import java.util.ArrayList;

public class ZenbeBexListAdapter extends ArrayAdapter<SMBSetting> {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<SMBSetting> settings;
    /**
     * Caches the five TextView lookups so a recycled row skips findViewById.
     */
    public static class ViewHolder {
        public TextView nameText;
        public TextView typeText;
        public TextView hostText;
        public TextView userText;
        public TextView shareFolderText;

        public ViewHolder(View root) {
            nameText = root.findViewById(R.id.tv_name);
            typeText = root.findViewById(R.id.tv_type);
            hostText = root.findViewById(R.id.tv_host);
            userText = root.findViewById(R.id.tv_user);
            shareFolderText = root.findViewById(R.id.tv_share_folder);
        }
    }


    public ZenbeBexListAdapter(Context context, ArrayList<SMBSetting> settings) {
        super(context, R.layout.listadapter_faq, settings);
        this.context = context;
        this.settings = settings;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from the list passed in, so rows track that same list object.
        return settings.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        View rootView = view;

        // A new row is inflated and tagged only when no recycled view is offered; a recycled view
        // must have been built here, or the tag cast fails.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.listadapter_smb_site_main, null);
            holder = new ViewHolder(rootView);
            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) rootView.getTag();   // existing view, get its viewHolder.
        }

        SMBSetting site = settings.get(position);

        holder.nameText.setText(site.name);
        // A site with smbV2V3 true shows "SMB v2v3", otherwise "SMB v1".
        String protocol = (site.smbV2V3) ? "SMB v2v3" : "SMB v1";
        holder.typeText.setText(context.getString(R.string.protocol) + ": " + protocol);
        // Each line is a localized label, then ": " and the value; host and port become host:port,
        // for example server:445.
        holder.hostText.setText(context.getString(R.string.hostname) + ": " + site.host + ":" + site.port);
        holder.userText.setText(context.getString(R.string.username) + ": " + site.user);
        holder.shareFolderText.setText(context.getString(R.string.share_folder) + ": " + site.shareFolder);

        return rootView;
    }
}
