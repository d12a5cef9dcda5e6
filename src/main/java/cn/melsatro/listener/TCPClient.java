/*
 * Runs one non-blocking TCP connection on its own thread. connect() starts run(), which opens the
 * channel and waits in a selector, first for the connect and then for readable data, handing each
 * event to a subclass hook. The loop stops when a hook returns false, the thread is interrupted or
 * an exception occurs. Sends run on the caller's thread through the same channel field; before
 * run() has opened it, a send ends in onHandleError.
 */
package cn.melsatro.listener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public abstract class TCPClient implements Runnable{

    protected String m_hostIp;
    protected int m_hostPort;
    protected SocketChannel m_socketChannel;
    protected Selector m_selector;
    protected Thread m_thread;

    public TCPClient(String hostIP, int port) {
        m_hostIp = hostIP;
        m_hostPort = port;
    }

    /**
     * Any earlier thread is shut down first, so a second connect replaces the old loop instead of
     * adding one. The connection itself is made later on the new thread, and its errors arrive
     * through onHandleError there.
     */
    public void connect() {
        if (m_thread != null) {
            close();
        }
        try {
            m_thread = new Thread(this);
            m_thread.start();
        }
        catch(Exception e) {
            onHandleError(e);
        }
    }

    public void close() {
        if (m_thread == null) {
            return;
        }

        try {
            // Interrupting a thread blocked in Selector.select makes select return at once, so the
            // loop sees the flag and exits, and join waits for that. An InterruptedException from
            // join is ignored and the cleanup below still runs.
            m_thread.interrupt();
            m_thread.join();
        } catch (InterruptedException e) {
        }

        try {
            m_socketChannel.close();
        } catch (IOException e) {
        }

        // host and port stay, so a later connect reaches the same server again
        m_selector = null;
        m_socketChannel = null;
        m_thread = null;
    }

    public void sendRawData(ByteBuffer sendData) {
        try {
            // order returns the same buffer, so the flip below acts on the caller's buffer. The
            // buffer must arrive in write mode, with its position at the end of the data, and it
            // leaves with its position at its limit.
            ByteBuffer tobesend = sendData.order(null);
            ((Buffer) tobesend).flip();
            // only the written part (position..limit), not the whole backing array
            byte[] rawData = new byte[tobesend.remaining()];
            tobesend.get(rawData);

            // 分包发送 每包 4K
            for (int i = 0; i < rawData.length; i += 4096) {
                // Example: 10000 bytes go out as 4096 bytes from offset 0, 4096 from offset 4096,
                // and the last 1808 from offset 8192.
                ByteBuffer packs = ByteBuffer.wrap(rawData, i, i + 4096 < rawData.length ? 4096 : rawData.length - i);
                // a non-blocking write may take only part of the chunk while the send buffer is full
                while (packs.hasRemaining()) {
                    m_socketChannel.write(packs);
                }
            }
        } catch (Exception e) {
            onHandleError(e);
        }
    }

    /**
     * Makes one write from position to limit, with no flip and no retry. Bytes the channel does
     * not take stay in sendData past its advanced position, for the caller to resend.
     */
    public void AsynsendRawData(ByteBuffer sendData) {
        try {
            m_socketChannel.write(sendData);
        } catch (Exception e) {
            onHandleError(e);
        }
    }

    @Override
    public void run() {
        try {
            m_socketChannel = SocketChannel.open();
            // A channel must be non-blocking before it can register with a selector. This also
            // makes connect return at once, so completion arrives as an OP_CONNECT event.
            m_socketChannel.configureBlocking(false);

            m_selector = Selector.open();
            m_socketChannel.register(m_selector, SelectionKey.OP_CONNECT);
            m_socketChannel.connect(new InetSocketAddress(m_hostIp, m_hostPort));

            while (!m_thread.isInterrupted()) {
                m_selector.select(3000L);

                Iterator<SelectionKey> it = m_selector.selectedKeys().iterator();

                while (it.hasNext()) {
                    SelectionKey sk = it.next();

                    if (sk.isConnectable()) {
                        // A false from finishConnect or from onHandleConnect returns from run and
                        // ends the thread without closing the channel; only close() closes it.
                        if (!m_socketChannel.finishConnect() || !onHandleConnect((SocketChannel)sk.channel())) {
                            return;
                        }
                        sk.interestOps(SelectionKey.OP_READ);
                    }
                    else if (sk.isReadable()) {
                        if (!onReceivedData((SocketChannel)sk.channel())) {
                            return;
                        }
                    }
                    // The selector never clears its selected-key set by itself, so a handled key
                    // is removed here or the next pass would handle it again.
                    m_selector.selectedKeys().remove(sk);
                }
            }
        } catch (Exception e) {
            // Errors from open, connect, finishConnect or the hooks end the loop; the boolean
            // returned by onHandleError is not used here.
            onHandleError(e);
        }
    }

    protected abstract boolean onHandleConnect(SocketChannel sc);

    /**
     * Called on the connection thread whenever data is readable. The subclass must read from the
     * channel itself, and returning false stops the loop.
     */
    protected abstract boolean onReceivedData(SocketChannel sc);

    protected abstract boolean onHandleError(Exception e) ;
}
