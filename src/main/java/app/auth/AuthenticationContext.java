/*
 * Keeps three untyped slots whose meaning depends on the layout a constructor builds. Kind 0 holds
 * a user name, a private copy of the password and a domain. Kind 5 holds a logger name, a
 * SubstituteLogger and an event queue. The no-argument constructor builds kind 1. Methods read the
 * slots through casts, so calling a method meant for another layout can throw ClassCastException.
 * The single-letter logging methods each fix a level and a null marker, then pass through
 * logSingle, logPair, logVarargs or logThrowable into write, which appends an event to the queue.
 */
package app.auth;

import android.content.Context;

import c2.q_2;
import c2.r;
import c2.s_2;

import com.google.android.datatransport.Encoding;

import app.storage.k_2;

import j2.p_2;

import java.util.Arrays;
import java.util.Queue;
import java.util.Set;

import javax.inject.Provider;

import org.slf4j.Marker;
import org.slf4j.event.SubstituteLoggingEvent;
import org.slf4j.helpers.SubstituteLogger;

public class AuthenticationContext implements Provider, f8.b_2 {
	// Selects which role this instance plays; toString and the field casts depend on it.
	public final int kind;
	/**
	 * Holds the user name for kind 0 and the logger name for kind 5. Through the four-argument
	 * constructor it can also hold the Set of encodings that createEncoder checks, or the context
	 * Provider that get reads.
	 */
	public Object first;
	public Object second;
	public Object third;

	/**
	 * Builds any layout directly and stores kind as given; only kind 0 changes what toString
	 * prints.
	 */
	public AuthenticationContext(Object first, Object second, Object third, int kind) {
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	/**
	 * Wraps the one argument in an array as it is, so a Throwable passed here is never split off
	 * as it is in logPair and logVarargs.
	 */
	public void logSingle(int level, Marker marker, String message, Object arg) {
		write(level, marker, message, new Object[] { arg }, null);
	}

	@Override
	public void a(String message, Object... args) {
		logVarargs(3, null, message, args);
	}

	@Override
	public void b(String message, Object a, Object b) {
		logPair(3, null, message, a, b);
	}

	@Override
	public void c(String message, Object a, Object b) {
		logPair(2, null, message, a, b);
	}

	@Override
	public void d(String message, Object valueIn) {
		logSingle(1, null, message, valueIn);
	}

	@Override
	public void e(String message, Object valueIn) {
		logSingle(3, null, message, valueIn);
	}

	@Override
	public void f(String message, Object valueIn) {
		logSingle(2, null, message, valueIn);
	}

	@Override
	public void g(String message, Object... args) {
		logVarargs(4, null, message, args);
	}

	@Override
	public Object get() {
		// Layout for this call: each field is a Provider. Their results feed the p_2
		// constructor as context, name and version.
		Context context = (Context) ((Provider) this.first).get();
		String name = (String) ((Provider) this.second).get();
		// Unboxing throws NullPointerException if the third provider returns null.
		int version = (Integer) ((Provider) this.third).get();
		return new p_2(context, name, version);
	}

	@Override
	public String getName() {
		// Returns the user name for kind 0 and the logger name for kind 5.
		return (String) this.first;
	}

	@Override
	public void h(String message, Object a, Object b) {
		logPair(4, null, message, a, b);
	}

	@Override
	public void i(String message, Throwable throwable) {
		logThrowable(3, null, message, throwable);
	}

	@Override
	public void j(String message) {
		logThrowable(1, null, message, null);
	}

	@Override
	public void k(String message) {
		logThrowable(4, null, message, null);
	}

	@Override
	public void l(String message, Object a, Object b) {
		logPair(1, null, message, a, b);
	}

	@Override
	public void m(String message, Object... args) {
		logVarargs(1, null, message, args);
	}

	@Override
	public void n(String message, Object valueIn) {
		logSingle(5, null, message, valueIn);
	}

	@Override
	public void o(String message, Throwable throwable) {
		logThrowable(4, null, message, throwable);
	}

	@Override
	public void p(String message, Throwable throwable) {
		logThrowable(1, null, message, throwable);
	}

	@Override
	public void q(String message) {
		logThrowable(3, null, message, null);
	}

	@Override
	public void r(String message, Object valueIn) {
		logSingle(4, null, message, valueIn);
	}

	@Override
	public void s(String message, Object a, Object b) {
		logPair(5, null, message, a, b);
	}

	@Override
	public void t(String message, Object... args) {
		logVarargs(2, null, message, args);
	}

	@Override
	public String toString() {
		switch (this.kind) {
			case 0:
				String name = (String) this.first;
				String domain = (String) this.second;
				return String.format("AuthenticationContext[%s@%s]", name, domain);
			default:
				return super.toString();
		}
	}

	/**
	 * Layout for this call: first is the Set of supported encodings, and second and third are
	 * handed to r with the caller's name, type and options.
	 */
	public z1.c createEncoder(String name, Encoding type, k_2 options) {
		if (!((Set) this.first).contains(type)) {
			throw new IllegalArgumentException(
					String.format("%s is not supported byt this factory. Supported encodings are: %s.", type, (Set) this.first)
			);
		}
		else {
			return new r<>((q_2) this.second, name, type, options, (s_2) this.third);
		}
	}

	public boolean isAnonymous() {
		// Kind 0 only. True only when both the user name and the copied password are empty.
		return ((String) this.first).isEmpty() && ((char[]) this.third).length == 0;
	}

	/**
	 * Logging layout only: second holds the SubstituteLogger and third the Queue the event is appended
	 * to.
	 */
	public void write(int level, Marker marker, String message, Object[] arguments, Throwable throwable) {
		SubstituteLoggingEvent loggingEvent = new SubstituteLoggingEvent();
		loggingEvent.setLogger((SubstituteLogger) this.second);
		loggingEvent.setArgumentArray(arguments);
		((Queue) this.third).add(loggingEvent);
	}

	/**
	 * A Throwable in the second position is split off, so ("x", ex) writes arguments [x] with ex,
	 * while ("x", "y") writes [x, y] with no throwable.
	 */
	public void logPair(int level, Marker marker, String message, Object arg1, Object arg2) {
		if (arg2 instanceof Throwable) {
			this.write(level, marker, message, new Object[] { arg1 }, (Throwable) arg2);
		}
		else {
			this.write(level, marker, message, new Object[] { arg1, arg2 }, null);
		}
	}

	/**
	 * Only a trailing Throwable is split off. For example, [a, b, ex] writes [a, b] with ex, and
	 * [ex] writes an empty array with ex. A null or empty array is passed through unchanged with
	 * no throwable.
	 */
	public void logVarargs(int level, Marker marker, String message, Object[] argArray) {
		Object record = null;
		Throwable throwable = null;
		if (argArray != null && argArray.length != 0) {
			record = argArray[argArray.length - 1];
			if (record instanceof Throwable) {
				throwable = (Throwable) record;
			}
		}

		if (throwable != null) {
			if (argArray != null && argArray.length != 0) {
				Object[] trimmedCopy = new Object[argArray.length - 1];
				// Skips the copy when the throwable was the only argument, which leaves a
				// zero-length array.
				if (trimmedCopy.length > 0) {
					System.arraycopy(argArray, 0, trimmedCopy, 0, argArray.length - 1);
				}

				this.write(level, marker, message, trimmedCopy, throwable);
			}
			else {
				throw new IllegalStateException("non-sensical empty or null argument array");
			}
		}
		else {
			this.write(level, marker, message, argArray, null);
		}
	}

	/**
	 * Sends a null argument array; the message-only methods also pass a null throwable.
	 */
	public void logThrowable(int level, Marker marker, String message, Throwable throwable) {
		this.write(level, marker, message, null, throwable);
	}

	/**
	 * Kind 1 layout: two o.e_2 built with 256 and 0, and an array of 32 o.g_2 slots, all of which
	 * start null.
	 */
	public AuthenticationContext() {
		this.kind = 1;
		this.first = new o.e_2(256, 0);
		this.second = new o.e_2(256, 0);
		this.third = new o.g_2[32];
	}

	/**
	 * The password must not be null, or reading password.length throws NullPointerException.
	 */
	public AuthenticationContext(String username, char[] password, String domain) {
		this.kind = 0;
		this.first = username;
		// Copied, so later changes to the caller's array do not alter this context. Second holds
		// the domain that toString prints after the @.
		this.third = Arrays.copyOf(password, password.length);
		this.second = domain;
	}

	/**
	 * The logger must not be null, because its name is read at once to fill first, which is what
	 * getName returns.
	 */
	public AuthenticationContext(SubstituteLogger logging, Queue queue) {
		this.kind = 5;
		this.second = logging;
		this.first = logging.getName();
		this.third = queue;
	}
}
