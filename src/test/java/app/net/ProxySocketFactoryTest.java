/*
 * Checks that a socket from ProxySocketFactory, with its proxy field set to a SOCKS proxy, reaches
 * its target through that proxy. The test runs a target server and a thread that acts as a
 * one-shot SOCKS5 proxy. The proxy reads the greeting and accepts without authentication. It then
 * reads a 10-byte IPv4 CONNECT request, connects upstream to the port in that request and answers
 * with success. Last, it passes one byte from the target back to the client.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class ProxySocketFactoryTest {

    // The test opens a server and a minimal SOCKS5 proxy, both on 127.0.0.1; a byte the server
    // sends reaches the factory's socket through the proxy.
    @Test(timeout = 20000)
    public void socketConnectsThroughItsProxy() throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        try (ServerSocket server = new ServerSocket(0, 1, local); ServerSocket socks = new ServerSocket(0, 1, local)) {
            // Ten bytes is the SOCKS5 CONNECT form for IPv4: version, command, reserved, address
            // type, four address bytes and a two-byte port. The array is checked only after the
            // proxy thread has been joined.
            byte[] request = new byte[10];
            Thread proxy = new Thread(() -> {
                try (Socket client = socks.accept()) {
                    DataInputStream in = new DataInputStream(client.getInputStream());
                    OutputStream out = client.getOutputStream();
                    in.readUnsignedByte();                                     // version 5
                    in.readFully(new byte[in.readUnsignedByte()]);             // offered methods
                    out.write(new byte[] {5, 0});                              // no authentication
                    in.readFully(request);                                     // CONNECT to IPv4:port
                    // The port is big-endian in the last two bytes. Bytes 0x1F and 0x90, for
                    // example, give port 8080.
                    try (Socket upstream = new Socket(local, ((request[8] & 0xff) << 8) | (request[9] & 0xff))) {
                        out.write(new byte[] {5, 0, 0, 1, 127, 0, 0, 1, 0, 0});
                        out.write(upstream.getInputStream().read());
                    }
                } catch (Exception ignored) {
                }
            });
            proxy.start();

            ProxySocketFactory factory = new ProxySocketFactory();
            factory.proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(local, socks.getLocalPort()));
            // createSocket returns only after the proxy has connected upstream. That connection
            // waits in the server's backlog of 1 until accept runs on the next line.
            try (Socket socket = factory.createSocket("127.0.0.1", server.getLocalPort());
                 Socket accepted = server.accept()) {
                accepted.getOutputStream().write(42);
                assertEquals(42, socket.getInputStream().read());
            }
            // join ensures the proxy has filled request before it is compared, and makes the
            // thread's writes visible here.
            proxy.join();
            int port = server.getLocalPort();
            assertArrayEquals(new byte[] {5, 1, 0, 1, 127, 0, 0, 1, (byte) (port >> 8), (byte) port}, request);
        }
    }
}
