package com.calvedor.tool.ping;

import android.net.Network;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Times round trips to an address without raw sockets (no root needed): each round opens a TCP
 * connection to the echo port. An accepted or a refused connection both mean the host answered,
 * and the time until that answer is the round trip. No answer within the timeout gives -1.
 * Rounds run on the calling thread; setCount(0) stops after the current round.
 */
public class Ping implements Runnable {
    private static final int ECHO_PORT = 7;
    private static final int DEFAULT_COUNT = 3;
    private static final int TIMEOUT_MS = 1000;
    private static final long INTERVAL_MS = 100;

    private final InetAddress mAddress;
    private final PingListener mListener;
    private volatile int mCount = DEFAULT_COUNT;
    private Network mNetwork;

    public Ping(InetAddress address, PingListener listener) {
        this.mAddress = address;
        this.mListener = listener;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    /**
     * Every round's socket is bound to this network.
     */
    public void setNetwork(Network network) {
        this.mNetwork = network;
    }

    @Override
    public void run() {
        for (int index = 0; index < mCount; index++) {
            if (index > 0) {
                try {
                    Thread.sleep(INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }

            Socket socket = new Socket();
            try {
                if (mNetwork != null) {
                    mNetwork.bindSocket(socket);
                }
                long timeTaken;
                long start = System.nanoTime();
                try {
                    socket.connect(new InetSocketAddress(mAddress, ECHO_PORT), TIMEOUT_MS);
                    timeTaken = (System.nanoTime() - start) / 1000000;
                } catch (ConnectException e) {
                    // refused: the host answered with a reset
                    timeTaken = (System.nanoTime() - start) / 1000000;
                } catch (SocketTimeoutException e) {
                    timeTaken = -1;
                }
                mListener.onPing(timeTaken, index);
            } catch (IOException e) {
                mListener.onPingException(e, index);
            } finally {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public interface PingListener {
        void onPing(long timeTaken, int index);

        void onPingException(Exception e, int count);
    }
}
