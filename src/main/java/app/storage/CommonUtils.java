/*
 * Collects unrelated helpers: argument and state checks, string and hash utilities, a
 * permission-status query, and a Glide encoder that writes a ByteBuffer to a file. It also builds
 * event-bus subscriptions. createSubscription makes an HmacState context, buildInvocation turns
 * its HandlerSpec into a possibly wrapped Invocation, and buildDispatcher layers dispatchers
 * around that before a Job holds it with a strong or weak listener set. The crypto factory methods
 * look names up in static factory tables and create a fresh instance per call. The ASN.1 readers
 * consume tag, then length, then value from one stream, so each leaves the stream positioned for
 * the next.
 */
package app.storage;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.asn1.Encoding;
import app.asn1.TagClass;
import app.asn1.TagSpec;
import events.HmacState;
import events.Job;
import com.bumptech.glide.util.ByteBufferUtil;
import app.compat.AppOpsHelper;
import app.crypto.BufferSink;
import app.crypto.CipherSession;
import app.crypto.CryptoFilter;
import app.crypto.GcmCipher;
import app.dispatch.AsyncInvocation;
import app.dispatch.BaseInvocation;
import app.dispatch.BasicDispatch;
import app.dispatch.EnvelopeDispatch;
import app.dispatch.FilteringDispatch;
import app.dispatch.Invocation;
import app.dispatch.MessageDispatch;
import app.dispatch.SyncInvocation;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import app.encoding.EncodingException;
import app.factory.Factory;
import app.handler.HandlerSpec;
import net.engio.mbassy.bus.BusRuntime;
import net.engio.mbassy.listener.Invoke;
import net.engio.mbassy.listener.Listener;
import net.engio.mbassy.listener.References;
import app.proto.ProtoComponent;
import app.provider.AeadCiphers;
import app.provider.Ciphers;
import app.provider.DerivationFunctions;
import app.provider.KeyedMac;
import app.provider.MessageDigester;
import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;
import net.engio.mbassy.common.StrongConcurrentSet;
import net.engio.mbassy.common.WeakConcurrentSet;
import app.smb.SmbException;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.PermissionChecker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public class CommonUtils implements Component, Encoder, com.bumptech.glide.manager.m_2, ProtoComponent, com.bumptech.glide.manager.f_2 {
    private static final String TAG = "ziprecovery";


    /**
     * Returns the part of the name after its last dot, or an empty string
     * if the name has no dot.
     */
    public static String extensionOf(final String name) {
        // lastIndexOf picks the final dot, so "a.tar.gz" yields "gz". A trailing dot yields an
        // empty string because substring then starts at the string's length.
        final int dot = name.lastIndexOf(".");

        return dot == -1 ? "" : name.substring(dot + 1);
    }

    /**
     * Compares only the PAGE and PAGE_SIZE extras, reading a missing key as -1; all other extras
     * are ignored. A null bundle equals one in which both keys are missing, so null and an empty
     * Bundle match, but null and a bundle holding PAGE 0 do not.
     */
    public static boolean pageInfoEquals(
            final Bundle bundle, final Bundle bundle2) {
        // The same reference, including both being null, returns early, so the later branches
        // never see two nulls.
        if (bundle == bundle2) {
            return true;
        }
        if (bundle == null) {
            return bundle2.getInt(
                    "android.media.browse.extra.PAGE", -1) == -1 &&
                    bundle2.getInt("android.media.browse.extra.PAGE_SIZE",
                            -1) == -1;
        }
        if (bundle2 == null) {
            return bundle.getInt(
                    "android.media.browse.extra.PAGE", -1) == -1 &&
                    bundle.getInt("android.media.browse.extra.PAGE_SIZE",
                            -1) == -1;
        }
        return (bundle.getInt(
                "android.media.browse.extra.PAGE", -1) ==
                bundle2.getInt("android.media.browse.extra.PAGE", -1)) &&
                (bundle.getInt(
                        "android.media.browse.extra.PAGE_SIZE", -1) ==
                        bundle2.getInt("android.media.browse.extra.PAGE_SIZE",
                                -1));
    }

    public static void appendIdentity(
            final Object object, final StringBuilder builder) {
        if (object == null) {
            builder.append("null");
        } else {
            String simpleName = object.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the part of the binary name after
            // its last dot is used instead, e.g. "Outer$1".
            if (simpleName.length() <= 0) {
                simpleName = object.getClass().getName();
                int dot = simpleName.lastIndexOf('.');
                if (dot > 0) {
                    simpleName = simpleName.substring(dot + 1);
                }
            }
            builder.append(simpleName);
            builder.append('{');
            builder.append(Integer.toHexString(System.identityHashCode(object)));
        }
    }

    public static void requireTrue(
            boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }


    /**
     * Returns 0 if the permission is granted, -1 if it is denied and -2 if
     * its app op is not allowed.
     */
    public static int permissionStatus(
            final Context context, final String permission) {
        // The permission check and the app-op checks below all run against this process's own pid
        // and uid.
        final int pid = android.os.Process.myPid();
        final int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        // Only an outright denial returns -1 here; any other result goes on to the app-op check.
        if (context.checkPermission(permission, pid, uid) != PackageManager.PERMISSION_DENIED) {
            final int sdk = Build.VERSION.SDK_INT;
            // Before API 23 there is no op mapping, so op stays null and a granted permission is
            // reported as granted.
            final String op =
                    sdk >= Build.VERSION_CODES.M ?
                            AppOpsManagerCompat.permissionToOp(permission) :
                    null;
            if (op == null) {
                return PermissionChecker.PERMISSION_GRANTED;
            }
            // With no package name, the first package sharing the uid stands in; a uid with no
            // packages counts as denied.
            if (packageName == null) {
                final String[] packages =
                        context.getPackageManager().getPackagesForUid(uid);
                if (packages == null || packages.length <= 0) {
                    return PermissionChecker.PERMISSION_DENIED;
                }
                packageName = packages[0];
            }
            final int currentUid = android.os.Process.myUid();
            final String ownPackage = context.getPackageName();
            int mode;
            // Both uids come from Process.myUid(), so this branch turns on packageName still being
            // the context's own package.
            if (currentUid == uid && Objects.equals(ownPackage, packageName)) {
                if (sdk >= Build.VERSION_CODES.Q) {
                    final AppOpsManager manager = AppOpsHelper.Api29.appOpsManager(context);
                    // On API 29 and up, the op is checked for the calling uid first and, only if
                    // that is allowed, again for this uid under the context's op package name; a
                    // non-allowed mode from either check is the result.
                    mode = AppOpsHelper.Api29.checkOpNoThrow(manager, op, Binder.getCallingUid(), packageName);
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        mode = AppOpsHelper.Api29.checkOpNoThrow(manager, op, uid, AppOpsHelper.Api29.opPackageName(context));
                    }
                } else {
                    // noteProxyOpNoThrow records the op use as well as returning its mode, whereas
                    // checkOpNoThrow only reads the mode.
                    mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
                }
            } else {
                mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
            }
            // Any mode other than MODE_ALLOWED, such as MODE_IGNORED or MODE_DEFAULT, maps to -2.
            return mode != AppOpsManager.MODE_ALLOWED ? PermissionChecker.PERMISSION_DENIED_APP_OP : PermissionChecker.PERMISSION_GRANTED;
        }
        return PermissionChecker.PERMISSION_DENIED;
    }

    /**
     * The template goes through String.format, so it takes %s-style specifiers; the message is
     * only built when the check fails.
     */
    public static void requireState(
            boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalStateException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    /**
     * Boxes the throwable as a Kotlin Result failure; Result is an inline class, so Java callers
     * see it as a plain Object. A null exception throws from the Kotlin null check.
     */
    public static final Object failure(
            final Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    /**
     * Hashes the string's bytes in the platform default charset, so the same text can hash
     * differently where the default differs. Returns null, after logging, when MD5 is unavailable.
     */
    public static String md5Hex(String input) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            byte[] data = input.getBytes();
            m.update(data, 0, data.length);
            // Signum 1 keeps the digest positive, and %032x left-pads with zeros, so a digest
            // starting with 0x00 still gives 32 hex digits.
            BigInteger i = new BigInteger(1, m.digest());
            String res =  String.format("%1$032x", i);
            return res;
        } catch (NoSuchAlgorithmException  e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
        return null;
    }

    // Part of the app's hiding of its own strings: encodes nothing, returns its argument as it is.
    public static String encode(String text) {
        return text;
    }

    // Part of the app's hiding of its own strings: decodes nothing, returns its argument as it is.
    public static String decode(String text) {
        return text;
    }

    /**
     * StringBuilder.reverse keeps surrogate pairs in order, so characters outside the BMP survive;
     * "abc" gives "cba".
     */
    public static String reverseText(String toReverse ) {
        StringBuilder reversedBody = new StringBuilder(toReverse);
        reversedBody = reversedBody.reverse();
        return new String(reversedBody);
    }

    /**
     * Reverses UTF-16 units one at a time, unlike reverseText, so the halves of a surrogate pair
     * end up swapped. Empty input gives an empty string.
     */
    public static String reverseChars(String original) {
        char[] chars = new char[original.length()];
        for (int i = 0; i < original.length(); ++i) {
            final int ri = original.length() -1 -i;
            chars[ri] = original.charAt(i);
        }
        return new String(chars);
    }

    /**
     * Returns an immutable one-entry map holding whichever entry the iterator yields first, which
     * depends on the map's ordering. An empty map throws NoSuchElementException from next().
     */
    public static final Map firstEntryMap(
            final Map map) {
        Map.Entry entry =
                (Map.Entry) map.entrySet().iterator().next();
        Map single = Collections.singletonMap(entry.getKey(), entry.getValue());
        Intrinsics.checkNotNullExpressionValue(single, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return single;
    }

    /**
     * The data must be a ByteBuffer or the cast throws ClassCastException. Write failures return
     * false instead of throwing, and are logged only when debug logging is enabled for that tag.
     */
    @Override
    public boolean encode(Object data, File file, Options options) {
        ByteBuffer byteBuffer = (ByteBuffer) data;
        try {
            ByteBufferUtil.toFile(byteBuffer, file);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e);
            }

            return false;
        }
    }

    /**
     * Starts from a BasicDispatch and adds layers inside-out: EnvelopeDispatch when the handler is
     * enveloped, then FilteringDispatch around that when there are filters or a non-blank
     * condition. When filtering is present it is therefore always the outermost layer.
     */
    public MessageDispatch buildDispatcher(HmacState subscriptionContext, Invocation invoke) {
        MessageDispatch dispatcher = new BasicDispatch(subscriptionContext, invoke);
        HandlerSpec options = (HandlerSpec) subscriptionContext.innerPad;
        if (options.enveloped) {
            dispatcher = new EnvelopeDispatch(dispatcher);
        }
        boolean noFilters = options.filters.length <= 0;
        // A condition made only of whitespace counts as no condition.
        boolean hasCondition = options.condition != null && options.condition.trim().length() > 0;
        if (!noFilters || hasCondition) {
            dispatcher = new FilteringDispatch(dispatcher);
        }

        return dispatcher;


    }

    public Invocation buildInvocation(HmacState subscriptionContext)
            throws SmbException {
        Class<? extends BaseInvocation> handlerClass = ((HandlerSpec) subscriptionContext.innerPad).invocationClass;
        // A non-static member class's constructors take the enclosing instance as their first
        // parameter, so getConstructor(HmacState.class) could not find one; such classes are
        // rejected up front.
        boolean badClass = handlerClass.isMemberClass() && !Modifier.isStatic(handlerClass.getModifiers());
        if (badClass) {
            throw new SmbException("The handler invocation must be top level class or nested STATIC inner class");
        }
        Invocation invocation;
        try {
            Constructor<? extends BaseInvocation> constructor = handlerClass.getConstructor(HmacState.class);

            invocation = constructor.newInstance(subscriptionContext);
        } catch (NoSuchMethodException x) {
            throw new SmbException("The provided handler invocation did not specify the necessary constructor " + handlerClass.getSimpleName() + "(SubscriptionContext);", x);
        } catch (Exception x) {
            throw new SmbException("Could not instantiate the provided handler invocation " + handlerClass.getSimpleName(), x);
        }
        // SyncInvocation is applied first and AsyncInvocation around it, so when both apply the
        // asynchronous wrapper is outermost.
        if (((HandlerSpec) subscriptionContext.innerPad).synchronizedCalls) {
            invocation = new SyncInvocation(invocation);
        }
        if (((HandlerSpec) subscriptionContext.innerPad).invocationMode.equals(Invoke.Asynchronously)) {
            invocation = new AsyncInvocation(invocation);
        }
        return invocation;



    }

    /**
     * Builds the context, then the invocation, then the dispatcher, because the dispatcher needs
     * the finished invocation. Any failure, including an SmbException from buildInvocation, is
     * rethrown wrapped in a new SmbException.
     */
    public Job createSubscription(BusRuntime theBus, HandlerSpec options)
            throws SmbException {
        try {
            // The error handlers are read from the bus property "bus.handlers.error" and cast,
            // unchecked, to a collection.
            Collection<Object> errorHandlers = (Collection<Object>) theBus.get("bus.handlers.error");
            final HmacState subscriptionContext = new HmacState(theBus, options, errorHandlers);
            Invocation invocation = buildInvocation(subscriptionContext);
            final MessageDispatch dispatcher = buildDispatcher(subscriptionContext, invocation);


            Listener referenceType = options.listener.settings;
            // Listeners are held weakly unless settings exist and ask for References.Strong;
            // missing settings mean weak references.
            boolean useStrongRef = referenceType != null && referenceType.references().equals(References.Strong);
            final Job subscription;
            if (useStrongRef) {
                subscription = new Job(subscriptionContext, dispatcher, new StrongConcurrentSet<>());
            } else {
                subscription = new Job(subscriptionContext, dispatcher, new WeakConcurrentSet<>());
            }


            return subscription;
        } catch (Exception x) {
            throw new SmbException(x);
        }

    }

    /**
     * Each call creates a new instance from the registered factory. An unknown name throws
     * IllegalArgumentException instead of returning null.
     */
    public GcmCipher aeadCipher(String gcmCipherName)
    {
        Factory<GcmCipher> ci = AeadCiphers.FACTORIES.get(gcmCipherName);
        if (ci == null)
        {
            throw new IllegalArgumentException("Unknown AEADCipher " + gcmCipherName);
        }
        return ci.create();
    }

    /**
     * Same lookup-and-create pattern as aeadCipher, against the Ciphers table.
     */
    public CipherSession cipher(String cipherName)
    {
        Factory<CipherSession> ci = Ciphers.FACTORIES.get(cipherName);
        if (ci == null)
        {
            throw new IllegalArgumentException("Unknown Cipher " + cipherName);
        }
        return ci.create();
    }

    public CryptoFilter derivationFunction(String dfName)
    {
        Factory<CryptoFilter> ci = DerivationFunctions.FACTORIES.get(dfName);
        if (ci == null)
        {
            throw new IllegalArgumentException("Unknown DerivationFunction " + dfName);
        }
        return ci.create();
    }

    /**
     * The name "HMACT64" gets an HmacState over an MD5 digester. Every other name goes to
     * KeyedMac, including null, because Objects.equals is null-safe.
     */
    public BufferSink mac(String name)
    {
        if (Objects.equals(name, "HMACT64"))
        {
            return new HmacState(new MessageDigester("MD5"));
        }
        return new KeyedMac(name);
    }

    /**
     * Reads a BER length. A first byte of up to 127 is the length itself; otherwise its low seven
     * bits count the big-endian length bytes that follow. For example, 0x82 0x01 0x00 gives size 2
     * and length 256.
     */
    public int readLength(InputStream is)
    {
        try
        {
            int i = is.read();

            if (i < 0)
            {
                throw new EncodingException("EOF found when length expected.");
            }

            if (i <= 127)
            {
                return i;
            }

            int size = i & 0x7F;

            // More than four length bytes cannot fit an int.
            if (size > 4)
            {
                throw new EncodingException("Length of the ASN.1 object uses too many bytes: " + size);
            }

            i = 0;
            for (int ind = 0; ind < size; ind++)
            {
                int next = is.read();

                if (next < 0)
                {
                    throw new EncodingException("EOF found inside length.");
                }

                i = (i << 8) + next;
            }
            // A first byte of 0x80 leaves size 0 and i at 0, which is the indefinite form. A long
            // form whose bytes are all zero is rejected the same way.
            if (i == 0)
            {
                throw new EncodingException("The indefinite length form is not (yet) supported!");
            }
            // Four length bytes with the top bit set overflow int and turn negative.
            if (i < 0)
            {
                throw new EncodingException("Invalid length of the ASN.1 object: " + i);
            }
            return i;
        }
        catch (IOException ioe)
        {
            throw new EncodingException("Unable to read the length of the ASN.1 object.", ioe);
        }
    }

    /**
     * Decodes an identifier octet: the top two bits give the tag class, bit 0x20 marks primitive
     * or constructed, and the low five bits give the tag number.
     */
    public TagSpec readTag(InputStream is)
    {
        try
        {
            final int i = is.read();
            int classValue = (byte)i & 0xC0;

            // The class is found by matching the masked bits against each TagClass value. The
            // IllegalStateException at the end is reached only if no constant matches.
            for (TagClass clazz : TagClass.values())
            {
                if (clazz.value == classValue)
                {
                    Encoding encoding =
                            ((byte)i & 0x20) == 0  ?
                            Encoding.PRIMITIVE :
                            Encoding.CONSTRUCTED;

                    int value = i & 0x1F;
                    // Tag numbers 0 to 30 fit in the first byte; 31 signals the high-tag-number
                    // form read below.
                    if (value <= 30)
                    {
                        return TagSpec.of(clazz, value).withEncoding(encoding);
                    }
                    int next = is.read();

                    // A first subsequent byte whose low seven bits are zero would be a leading
                    // zero, which the encoding forbids.
                    if ((next & 0x7F) == 0)
                    {
                        throw new EncodingException("corrupted stream - invalid high tag number found");
                    }
                    // High tag numbers continue while the top bit is set
                    int tagValue = 0;
                    // Each byte adds seven bits, most significant first. For 0x1F 0x81 0x01,
                    // tagValue becomes 1 and shifts to 128, then the last byte ORs in 1, giving
                    // 129.
                    while ((next >= 0) && ((next & 0x80) != 0))
                    {
                        tagValue |= next & 0x7F;
                        tagValue <<= 7;
                        next = is.read();
                    }
                    if (next < 0) {
                        throw new EncodingException("EOF found inside tag value.");
                    } else {
                        tagValue |= next & 0x7F;
                    }
                    return TagSpec.of(clazz, tagValue).withEncoding(encoding);
                }
            }
        }
        catch (IOException ioe)
        {
            throw new EncodingException("Unable to parse ASN.1 tag", ioe);
        }
        throw new IllegalStateException("Could not parse ASN.1 Tag Class (should be impossible)");
    }

    /**
     * Reads exactly length bytes, looping because InputStream.read may return fewer bytes than
     * asked. A length of 0 returns an empty array without reading.
     */
    public byte[] readValue(
            int length, InputStream is)
    {
        if (length < 0)
        {
            throw new EncodingException("Invalid length of the ASN.1 object: " + length);
        }
        try
        {
            byte[] buffer = new byte[length];
            int read = 0;
            while (read < length) {
                final int read_value = is.read(buffer, read,
                        length - read);
                if(read_value == -1) {
                    throw new EncodingException("EOF found inside value.");
                }
                read += read_value;
            }
            return buffer;
        }
        catch (IOException ioe)
        {
            throw new EncodingException("Unable to read the value of the ASN.1 object", ioe);
        }
    }

    /**
     * Capacity for a hash map to hold size entries at load factor 0.75 without resizing; 12 gives
     * 12 / 0.75 + 1 = 17. Sizes below 3 get size + 1, sizes of 2^30 and up get Integer.MAX_VALUE,
     * and negative sizes come back unchanged.
     */
    public static final int capacityFor(int size) {
        return size >= 0 ? size < 3 ? size + 1 : size < 1073741824 ? (int) ((size / 0.75f) + 1.0F) : Integer.MAX_VALUE : size;
    }

    @Override
    public void b(Activity activity) {

    }
}
