package com.drateto.core.network;

/**
 * Opens the push socket of one TCPDs2.
 */
public class Ds2Runable implements Runnable {
    private TCPDs2 mTcpDs2;

    public void setmTcpDs2(TCPDs2 tcpDs2) {
        this.mTcpDs2 = tcpDs2;
    }

    @Override
    public void run() {
        if (mTcpDs2 != null) mTcpDs2.connect();
    }
}
