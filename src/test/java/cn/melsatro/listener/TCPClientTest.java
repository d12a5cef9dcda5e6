/*
 * Runs TCPClient against a ServerSocket that the test itself binds to the loopback address.
 * client() builds an anonymous subclass whose three hooks add entries to m_events: the string
 * "connected", each chunk of received text, or the exception. The tests poll that queue with a
 * five-second limit, so the hooks may run on a thread other than the test's. m_client holds the
 * latest client so that tearDown can close it; a test that closes the client itself sets m_client
 * to null.
 */
package cn.melsatro.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The NIO client against a socket server of this test on 127.0.0.1. */
public class TCPClientTest {

    /**
     * A blocking queue, so the test can wait with a timeout for the events that the hooks add.
     */
    private final BlockingQueue<Object> m_events = new LinkedBlockingQueue<>();
    private TCPClient m_client;

    private TCPClient client(int port) {
        return m_client = new TCPClient("127.0.0.1", port) {
            @Override
            protected boolean onHandleConnect(SocketChannel sc) {
                // add on this unbounded queue returns true, so the hook reports success.
                return m_events.add("connected");
            }

            @Override
            protected boolean onReceivedData(SocketChannel sc) {
                // 256 bytes per read, so a longer answer would reach the queue in several pieces;
                // the answers in these tests are short.
                ByteBuffer in = ByteBuffer.allocate(256);
                try {
                    // read gives -1 once the peer has closed; n >= 0 is checked first, so the
                    // String is never built with a negative length, and false is returned.
                    int n = sc.read(in);
                    return n >= 0 && m_events.add(new String(in.array(), 0, n, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    // Read errors take the same path as any other error of the client.
                    return onHandleError(e);
                }
            }

            @Override
            protected boolean onHandleError(Exception e) {
                // add succeeds, so after recording the exception this hook returns false.
                return !m_events.add(e);
            }
        };
    }

    @After
    public void tearDown() {
        // A test that closed the client itself leaves null here, so tearDown does not close it
        // again.
        if (m_client != null) {
            m_client.close();
        }
    }

    /** Connects, sends the written part of a larger buffer (sendRawData), and hands the server's answer to onReceivedData. */
    @Test
    public void connectsSendsAndReceives() throws Exception {
        // Port 0 picks a free port, and a backlog of 1 is enough for the single client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            client(server.getLocalPort()).connect();
            try (Socket peer = server.accept()) {
                // poll gives null after five seconds if the connect hook never fired, which fails
                // the assert.
                assertEquals("connected", m_events.poll(5, TimeUnit.SECONDS));

                // "登录 hello" is 12 UTF-8 bytes (3 + 3 + 1 + 5), so the position is 12 of the
                // 64-byte capacity. sendRawData is expected to send only those 12 bytes, not the
                // whole capacity.
                ByteBuffer out = ByteBuffer.allocate(64);
                out.put("登录 hello".getBytes(StandardCharsets.UTF_8));
                m_client.sendRawData(out);
                peer.getOutputStream().write("pong".getBytes(StandardCharsets.UTF_8));
                assertEquals("pong", m_events.poll(5, TimeUnit.SECONDS));

                // readAll stops only at end of stream, so the client is closed before the peer
                // reads. Setting m_client to null keeps tearDown from closing it again.
                m_client.close();
                m_client = null;
                assertEquals("登录 hello", readAll(peer.getInputStream()));
            }
        }
    }

    /** A second connect reaches the same server again, a second close is quiet, and a send larger than the socket buffers arrives whole. */
    @Test
    public void reconnectsClosesTwiceAndSendsAll() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept gives up after five seconds instead of blocking the test forever.
            server.setSoTimeout(5000);
            client(server.getLocalPort()).connect();
            // The server closes the first connection at once; the client must still report it and
            // then accept a second connect on the same object.
            server.accept().close();
            assertEquals("connected", m_events.poll(5, TimeUnit.SECONDS));
            m_client.connect();
            try (Socket peer = server.accept()) {
                assertEquals("connected", m_events.poll(5, TimeUnit.SECONDS));
                // The reader waits half a second, so the large send fills the socket buffers first
                // and sendRawData has to continue after partial writes. It then counts bytes until
                // end of stream.
                FutureTask<Integer> read = new FutureTask<>(() -> {
                    Thread.sleep(500);
                    int n = 0;
                    for (int r; (r = peer.getInputStream().read(new byte[65536])) > 0; n += r) { }
                    return n;
                });
                new Thread(read).start();
                // 16 << 20 is 16,777,216 bytes. Setting the position to the capacity marks all of
                // these zero bytes as written.
                ByteBuffer out = ByteBuffer.allocate(16 << 20);
                out.position(out.capacity());
                m_client.sendRawData(out);
                // The close right after the send must still let every byte out, and the second
                // close must not throw.
                m_client.close();
                m_client.close();
                m_client = null;
                // The reader's count equals 16,777,216 only if the close dropped nothing; get
                // fails after ten seconds.
                assertEquals(16 << 20, (int) read.get(10, TimeUnit.SECONDS));
            }
        }
    }

    /** A port nobody listens on: onHandleError gets the refused connection. */
    @Test
    public void refusedConnectionReachesOnHandleError() throws Exception {
        int port;
        // Binds a free port and closes it again, so nothing listens there when the client
        // connects.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        client(port).connect();
        // The refusal is expected to reach onHandleError, which queues the ConnectException
        // itself.
        assertTrue(m_events.poll(5, TimeUnit.SECONDS) instanceof ConnectException);
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] b = new byte[256];
        // Loops until end of stream, so the other side must be closed first or this call blocks.
        for (int n; (n = in.read(b)) > 0; ) {
            got.write(b, 0, n);
        }
        return new String(got.toByteArray(), StandardCharsets.UTF_8);
    }
}
