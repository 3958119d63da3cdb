package com.drateto.core.network;

/**
 * Opens the push socket of one TCPDs2; a socket already open is only subscribed to its codes again.
 */
public class Ds2Runable implements Runnable {
    private TCPDs2 mTcpDs2;

    public void setmTcpDs2(TCPDs2 tcpDs2) {
        this.mTcpDs2 = tcpDs2;
    }

    @Override
    public void run() {
        if (mTcpDs2 == null) return;
        if (mTcpDs2.isConnected()) mTcpDs2.subscribe(mTcpDs2.getAllCodes());
        else mTcpDs2.connect();
    }
}
