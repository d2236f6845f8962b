/*
 * Tests that TelemetryClient.logData queues its work as a message on its handler instead of
 * running it. It also tests how the service object from TelemetryClientBuilder exposes its options
 * and wraps a binder. The first test reads the pending message straight off the main looper's
 * queue. It then unpacks the envelope to check that it carries the client, the task logData
 * returned and the data.
 */
package telemetry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void logDataQueuesCallOnManagerHandler() throws Exception {
        TelemetryClient client = new TelemetryClient(context, new u2.k_2());
        TelemetryData data = new TelemetryData(0, null);
        Task task = client.logData(data);

        assertTrue(client.h.n.hasMessages(4));
        // the queue's head, read from the framework's field (Robolectric's paused looper has no getter)
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        head.setAccessible(true);
        Message message = (Message) head.get(Looper.getMainLooper().getQueue());
        assertEquals(4, message.what);
        s2.b0_2 envelope = (s2.b0_2) message.obj;
        assertSame(client, envelope.client);
        assertSame(task, envelope.call.source.getTask());
        assertSame(client.g, envelope.call.mapper);
        s2.f0_2 call = (s2.f0_2) envelope.call.call;
        assertSame(data, ((androidx.appcompat.app.t) call.builder.a).a);
        assertArrayEquals(new Feature[] {g3.f_2.a}, call.features);
    }

    @Test
    public void serviceNamesApiAndWrapsBinder() {
        u2.k_2 options = new u2.k_2();
        TelemetryService service = (TelemetryService) new TelemetryClientBuilder()
                .b(context, Looper.getMainLooper(), new u2.b_2(), options, null, null);
        assertTrue(service.s().isEmpty());
        // Set after the service was built, so s() is expected to read the options on each call
        // rather than copy them at construction.
        options.I = "metrics";
        assertEquals("metrics", service.s().getString("api"));

        assertNull(service.n(null));
        Binder binder = new Binder();
        // A plain Binder with no local interface is wrapped in a proxy. Once an object is attached
        // under the service's descriptor v(), n returns that object itself.
        assertSame(binder, service.n(binder).asBinder());
        TelemetryServiceProxy local = new TelemetryServiceProxy(binder);
        binder.attachInterface(local, service.v());
        assertSame(local, service.n(binder));
    }
}
