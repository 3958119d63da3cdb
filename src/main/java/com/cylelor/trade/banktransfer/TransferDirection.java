package com.cylelor.trade.banktransfer;

/**
 * Direction of a bank transfer: bank to securities account (IN) or back (OUT).
 */
public enum TransferDirection {
    IN, OUT;

    public boolean isTransferIn() {
        return this == IN;
    }
}
