/*
 * Socket factory that routes every socket it creates through the proxy field and uses a fixed
 * connect timeout. Each host-and-port overload of createSocket builds an InetSocketAddress for the
 * destination, and one for the local side when given, then hands them to connect. connect binds
 * when a local address is given, connects, and closes the socket if connecting fails. The
 * no-argument createSocket returns an unconnected socket on the same proxy.
 */
package app.net;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import javax.net.SocketFactory;

public class ProxySocketFactory extends SocketFactory
{
	public static final Logger log = LoggerFactory.getLogger(ProxySocketFactory.class);

	public Proxy proxy = Proxy.NO_PROXY;
	/**
	 * Milliseconds passed to Socket.connect; zero would mean waiting without limit.
	 */
	public int connectTimeout = 5000;

	public final Socket connect(InetSocketAddress dest_addr, InetSocketAddress src_addr) throws IOException
	{
		Socket socket = new Socket(this.proxy);
		if (src_addr != null)
		{
			socket.bind(src_addr);
		}

        log.debug("Connecting to {}", dest_addr);
		try
		{
			socket.connect(dest_addr, this.connectTimeout);
		}
		catch (IOException e)
		{
			// Closing before rethrowing keeps a failed connect from leaking the socket, because
			// the caller never receives it.
			socket.close();
			throw e;
		}
		return socket;
	}

	public Socket createSocket()
	{
		return new Socket(this.proxy);
	}

	public Socket createSocket(String host, int port) throws IOException
	{
		InetSocketAddress dest_addr = new InetSocketAddress(host, port);
		return this.connect(dest_addr, null);
	}

	public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
			throws IOException
	{
		InetSocketAddress dest_addr = new InetSocketAddress(host, port);
		InetSocketAddress src_addr = new InetSocketAddress(localHost, localPort);
		return this.connect(dest_addr, src_addr);
	}

	public Socket createSocket(InetAddress host, int port) throws IOException
	{
		InetSocketAddress dest_addr = new InetSocketAddress(host, port);
		return this.connect(dest_addr, null);
	}

	public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort)
			throws IOException
	{
		InetSocketAddress dest_addr = new InetSocketAddress(host, port);
		InetSocketAddress src_addr = new InetSocketAddress(localHost, localPort);
		return this.connect(dest_addr, src_addr);
	}
}
