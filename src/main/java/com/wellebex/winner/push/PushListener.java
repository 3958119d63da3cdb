package com.wellebex.winner.push;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.quote.AutoPushPacket;
import com.wellebex.armo.sdk.common.packet.quote.PushData;

import java.util.List;

/**
 * Receives the quote pushes of the codes it lists, read as PushData (onPush) or as AutoPushPacket (onReceivePush,
 * handed on to onReceivePush(PushData) unless overridden); a listener overrides the form it reads.
 */
public interface PushListener {
    List<CodeInfo> getCodeInfos();

    default void onPush(PushData pushData) {
    }

    default void onReceivePush(AutoPushPacket pushPacket) {
        onReceivePush((PushData) pushPacket);
    }

    default void onReceivePush(PushData pushData) {
    }
}
