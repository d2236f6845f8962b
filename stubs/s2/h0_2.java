// Stand-in for Play services' shrunk queued API call: its type, the call, the task source it completes
// and the client's exception mapper.
package s2;

import app.storage.v_2;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class h0_2 {
    public final int type;
    public final j_2 call;
    public final TaskCompletionSource source;
    public final v_2 mapper;

    public h0_2(int type, j_2 call, TaskCompletionSource source, v_2 mapper) {
        this.type = type;
        this.call = call;
        this.source = source;
        this.mapper = mapper;
    }
}
