/*
 * Checks the roles AuthenticationContext takes on depending on which constructor is used. These
 * are holding SMB credentials, queueing log events for a substitute logger, and building objects
 * from injected providers and parts. A last test reads a hand-built NTLM CHALLENGE message and
 * checks that ExclusionPredicate lets through only the flags the message did not negotiate.
 * Robolectric supplies the application context the provider test needs.
 */
package app.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.datatransport.Encoding;
import com.hierynomus.ntlm.messages.NtlmChallenge;
import com.hierynomus.ntlm.messages.NtlmNegotiateFlag;
import com.hierynomus.protocol.commons.buffer.Buffer;
import com.hierynomus.protocol.commons.buffer.Endian;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collections;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.slf4j.event.SubstituteLoggingEvent;
import org.slf4j.helpers.SubstituteLogger;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationContextTest {

    @Test
    public void credentialsAreCopiedAndAnonymousOnlyWhenBothEmpty() {
        char[] password = {'p', 'w'};
        AuthenticationContext user = new AuthenticationContext("smbtest", password, "WORKGROUP");
        // Changing the caller's array after construction must not reach the stored password, which
        // shows the constructor keeps its own copy.
        password[0] = 'x';
        assertArrayEquals(new char[] {'p', 'w'}, (char[]) user.third);
        assertFalse(user.isAnonymous());
        // A non-empty password alone makes the context non-anonymous, even with an empty user and
        // a null domain.
        assertFalse(new AuthenticationContext("", password, null).isAnonymous());
        // Only an empty user together with an empty password counts as anonymous.
        assertTrue(new AuthenticationContext("", new char[0], null).isAnonymous());
        // toString shows user@domain and leaves the password out.
        assertEquals("AuthenticationContext[smbtest@WORKGROUP]", user.toString());
        assertEquals("GSSAuthenticationContext[null]", new GssAuthenticationContext().toString());
    }

    // A trailing Throwable is split off the arguments; each call queues one event for the logger.
    @Test
    public void recordingLoggerQueuesEvents() {
        ArrayDeque<SubstituteLoggingEvent> queue = new ArrayDeque<>();
        // The logger itself gets a null event queue, so only the deque given to the recorder
        // collects the events checked below.
        SubstituteLogger logger = new SubstituteLogger("smb", null, false);
        AuthenticationContext recorder = new AuthenticationContext(logger, queue);
        IOException failure = new IOException("reset");
        recorder.e("one {}", 1);
        recorder.a("many {} {}", "x", failure);
        recorder.b("pair {}", "y", failure);
        recorder.j("plain");

        assertEquals("smb", recorder.getName());
        // Four calls give four events, read back in the order they were made.
        assertEquals(4, queue.size());
        assertSame(logger, queue.peek().getLogger());
        assertArrayEquals(new Object[] {1}, queue.poll().getArgumentArray());
        assertArrayEquals(new Object[] {"x"}, queue.poll().getArgumentArray());
        assertArrayEquals(new Object[] {"y"}, queue.poll().getArgumentArray());
        // The call with only a message yields no argument array at all, not an empty one.
        assertNull(queue.poll().getArgumentArray());
    }

    @Test
    public void providerRolesBuildFromTheirParts() {
        Context app = RuntimeEnvironment.getApplication();
        // One raw Provider lambda per part: the application context, a database name and a
        // version.
        Provider context = () -> app, name = () -> "events.db", version = () -> 3;
        // The result is cast to its concrete type so its fields can be compared with what the
        // providers gave.
        j2.p_2 store = (j2.p_2) new AuthenticationContext(context, name, version, 2).get();
        assertSame(app, store.context);
        assertEquals("events.db", store.name);
        assertEquals(3, store.version);

        Encoding proto = Encoding.of("proto");
        c2.q_2 transport = new c2.q_2();
        AuthenticationContext factory = new AuthenticationContext(Collections.singleton(proto), transport, new c2.s_2(), 3);
        c2.r<?> encoder = (c2.r<?>) factory.createEncoder("realm", proto, null);
        assertSame(transport, encoder.context);
        assertEquals("realm", encoder.name);
        // Only encodings in the given set are accepted; json is not in the singleton set, so
        // asking for it throws.
        assertThrows(IllegalArgumentException.class, () -> factory.createEncoder("realm", Encoding.of("json"), null));
    }

    @Test
    public void exclusionPredicatePassesOnlyFlagsNotNegotiated() throws Exception {
        // a CHALLENGE message whose only negotiated flag is NTLMSSP_NEGOTIATE_UNICODE (1)
        byte[] message = new byte[56];
        // The 56 bytes hold an 8-byte signature, the message type at offset 8 and the negotiate
        // flags as a little-endian int at offset 20; every other field stays zero.
        System.arraycopy("NTLMSSP\0".getBytes(StandardCharsets.US_ASCII), 0, message, 0, 8);
        message[8] = 2;
        message[20] = 1;
        NtlmChallenge challenge = new NtlmChallenge();
        challenge.read(new Buffer.PlainBuffer(message, Endian.LE));
        ExclusionPredicate predicate = new ExclusionPredicate(challenge);
        // UNICODE was negotiated, so the predicate rejects it; NEGOTIATE_56 was not, so it passes.
        assertFalse(predicate.test(NtlmNegotiateFlag.NTLMSSP_NEGOTIATE_UNICODE));
        assertTrue(predicate.test(NtlmNegotiateFlag.NTLMSSP_NEGOTIATE_56));
    }
}
