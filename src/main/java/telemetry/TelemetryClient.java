/*
 * Client for the API named "ClientTelemetry.API", built once in the static block from a
 * TelemetryClientBuilder and a new key. The constructor passes that API and the options to the
 * superclass. logData queues the telemetry data as a request and returns a Task without waiting
 * for it.
 */
package telemetry;

import android.content.Context;
import android.os.Message;

import androidx.appcompat.app.t;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import g3.f_2;

import app.storage.v_2;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import s2.b0_2;
import s2.f0_2;
import s2.h0_2;

import u2.j_2;
import u2.k_2;

public final class TelemetryClient extends r2.c implements j_2
{
    public static final r2.a_2 API;

    static
    {
        r2.a_2.g_2 clientKey = new r2.a_2.g_2<>();
        TelemetryClientBuilder builder = new TelemetryClientBuilder();
        API = new r2.a_2<>("ClientTelemetry.API", builder, clientKey);
    }

    public TelemetryClient(Context context, k_2 options)
    {
        super(context, API, options, r2.c.a_2.b);
    }

    public final Task logData(TelemetryData data)
    {
        s2.j_2.a_2 builder = new s2.j_2.a_2<>();
        builder.b = false;
        builder.a = new t(data);
        Feature[] features = {f_2.a};
        // The same feature array goes into the builder and the request.
        builder.c = features;
        f0_2 request = new f0_2(builder, features, false, 0);
        TaskCompletionSource taskSource = new TaskCompletionSource<>();
        v_2 client = g;
        s2.d_2 handler = this.h;
        // A null h throws NullPointerException before anything is sent.
        Objects.requireNonNull(handler);
        h0_2 wrapped = new h0_2(2, request, taskSource, client);
        AtomicInteger counter = handler.i;
        // The envelope takes the current value of counter i, read without incrementing it.
        b0_2 envelope = new b0_2(wrapped, counter.get(), this);
        Message message = handler.n.obtainMessage(4, envelope);
        handler.n.sendMessage(message);
        // The task completes only when taskSource is given a result or an exception after the
        // message is handled.
        return taskSource.getTask();
    }
}
