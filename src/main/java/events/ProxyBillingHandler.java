package events;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.ResultReceiver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.time.Clock;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.norritec.act_smb_site.SMBSetting;

import smb.ListDirParam;

import j3.w_2;

import app.smb.SmbClient;
import app.smb.SmbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

/**
 * Wraps a single target object; each role casts it to the type it needs.
 */
public class ProxyBillingHandler implements
        ActivityResultCallback
        , ResourceTranscoder
        , Provider
        , HolderProvider {
    /**
     * Each method casts this to a different type; calling one whose type the target lacks throws
     * ClassCastException.
     */
    public Object target;

    /**
     * This constructor ignores its argument and leaves target null, so isReady and authenticate
     * return false.
     */
    public ProxyBillingHandler(android.support.v4.media.a_2 source) {
    }

    public ProxyBillingHandler(Object target) {
        this.target = target;
    }

    public ProxyBillingHandler() {
        target = new AtomicInteger(1);
    }

    public ProxyBillingHandler(Resources resources) {
        target = resources;
    }

    @Override
    public void onActivityResult(Object arg) {
        ProxyBillingActivityV2 activity = (ProxyBillingActivityV2) target;
        ActivityResult result = (ActivityResult) arg;
        // A null target throws NullPointerException before any result is sent or logged.
        Objects.requireNonNull(activity);

        final Intent intent = result.getData();
        final int responseCode = (w_2.b(intent, "ProxyBillingActivityV2").a);
        ResultReceiver receiver = activity.c0;
        // The receiver gets the response code even on failure; extras are null when the result has
        // no intent.
        if (receiver != null) {
            receiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int resultCode = result.getResultCode();
        // 0 is the billing OK response code
        if (resultCode != Activity.RESULT_OK || responseCode != 0) {
            w_2.e("ProxyBillingActivityV2",
                    String.format("External offer dialog finished with resultCode: %s and billing's responseCode: %s", resultCode, responseCode));
        }
        // The activity is finished whatever the result and response codes were.
        activity.finish();
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        Resources res = (Resources) target;
        return LazyBitmapDrawableResource.obtain(res, resource);
    }

    @Override
    public Object get() {
        Provider provider = (Provider) target;
        Clock clock = (Clock) provider.get();
        // Every value of Priority needs an entry here, or the check below throws.
        HashMap<Priority, i2.e_2.a_2> configs = new HashMap<>();

        //--- default ---
        Priority priorityDefault = Priority.DEFAULT;
        // 1000L * 60 * 60 * 24 equals 86,400,000; DEFAULT passes 30,000 to b, HIGHEST 1,000 and
        // VERY_LOW 86,400,000, while all three pass 86,400,000 to c.
        i2.e_2.a_2.a_3 builderDefault = i2.e_2.a_2.a();
        builderDefault.b(30000L);
        builderDefault.c(1000L * 60 * 60 * 24);
        configs.put(priorityDefault, builderDefault.a());

        //--- highest ---
        Priority priorityHighest = Priority.HIGHEST;
        i2.e_2.a_2.a_3 builderHighest = i2.e_2.a_2.a();
        builderHighest.b(1000L);
        builderHighest.c(1000L * 60 * 60 * 24);
        configs.put(priorityHighest, builderHighest.a());

        //--- low ---
        Priority priorityLow = Priority.VERY_LOW;
        i2.e_2.a_2.a_3 builderLow = i2.e_2.a_2.a();
        builderLow.b(1000L * 60 * 60 * 24);
        builderLow.c(1000L * 60 * 60 * 24);
        // Only the VERY_LOW config sets flags, limited to DEVICE_IDLE.
        final HashSet<i2.e_2.b_2> FLAGS_LOW = new HashSet<>(Arrays.asList(i2.e_2.b_2.DEVICE_IDLE));
        Set flags = Collections.unmodifiableSet(FLAGS_LOW);
        // Flags are set through the implementation type, so builderLow must be an i2.c.b_2 or this
        // throws ClassCastException.
        i2.c.b_2 builderLowImpl = (i2.c.b_2) builderLow;
        Objects.requireNonNull(flags, "Null flags");
        builderLowImpl.c = flags;
        configs.put(priorityLow, builderLow.a());

        // Fails if the clock is missing
        Objects.requireNonNull(clock, "missing required property: clock");

        // Checks that all priorities are defined
        if (configs.keySet().size() < Priority.values().length) {
            // Only DEFAULT, HIGHEST and VERY_LOW are put, so any further Priority value makes this
            // throw.
            throw new IllegalStateException("Not all priorities have been configured");
        }

        return new i2.b_2(clock, configs);
    }

    /**
     * Whether the wrapped client is connected; false without a client.
     */
    public boolean isReady() {
        SmbClient client = (SmbClient) target;
        return client == null ? false : client.isConnected();
    }

    /**
     * Connects the wrapped client; false without a client.
     *
     * @param setting Full setting object
     * @param browsePath The remote folder being browsed
     */
    public boolean authenticate(SMBSetting setting, ListDirParam browsePath) throws SmbException {
        SmbClient client = (SmbClient) target;
        return client == null ? false : client.connect(setting, browsePath);
    }

    /**
     * Lists the given path; an empty list without a client.
     */
    public ArrayList listFiles(String path) throws SmbException {
        SmbClient client = (SmbClient) target;
        return client == null ? new ArrayList<>() : client.listFiles(path);
    }

    @Override
    public HmacState getHolder() {
        return (HmacState) target;
    }

}
