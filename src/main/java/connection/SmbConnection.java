/*
 * Thin guard around an optional SmbClient: each method answers a fixed fallback when client is
 * null and otherwise passes the call straight through, including any SmbException.
 */
package connection;

import com.norritec.act_smb_client.data.MyFile;
import com.norritec.act_smb_site.SMBSetting;

import app.smb.SmbClient;
import app.smb.SmbException;

import java.util.ArrayList;

import smb.ListDirParam;

/**
 * Holds the SMB client of the screen; without a client it is not ready.
 */
public class SmbConnection {
    public SmbClient client;

    public SmbConnection() {
    }

    /**
     * Whether the client is connected; false without a client.
     */
    public boolean isReady() {
        // The field is read once into a local, so the null check and the call use the same client
        // even if client is reassigned in between.
        SmbClient client = this.client;
        return client == null ? false : client.isConnected();
    }

    /**
     * Connects the client; false without a client.
     */
    public boolean authenticate(SMBSetting setting, ListDirParam browsePath) throws SmbException {
        SmbClient client = this.client;
        return client == null ? false : client.connect(setting, browsePath);
    }

    /**
     * Lists the given path; an empty list without a client.
     */
    public ArrayList<MyFile> listFiles(String path) throws SmbException {
        SmbClient client = this.client;
        return client == null ? new ArrayList<>() : client.listFiles(path);
    }
}
