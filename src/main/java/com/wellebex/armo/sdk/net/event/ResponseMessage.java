/*
 * Message that carries one or more response packets. Its function id follows the first packet
 * added. Its bytes are either the raw bytes it was built with or, when there are none, the
 * serialised first packet, built lazily in getData and then kept.
 */
package com.wellebex.armo.sdk.net.event;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯消息: 发送时装入报文, 收到时为应答报文
 */
public class ResponseMessage extends ResponseEvent
{
    /**
     * Packets in the order they were added; getPackets hands out this live list itself.
     */
    private final List<BaseResponse> packets = new ArrayList<BaseResponse>();

    public ResponseMessage()
    {
    }

    public ResponseMessage(byte[] packet)
    {
        super(packet);
    }

    public void addPacket(BaseResponse packet)
    {
        packets.add(packet);
        // Only the first packet sets the message's function id; packets added after it leave the
        // id unchanged.
        if (packets.size() == 1)
        {
            functionId = packet.getFunctionId();
        }
    }

    /** 以该报文作为消息的唯一报文 */
    public void setPacket(BaseResponse packet)
    {
        packets.clear();
        // Dropping the cached bytes makes the next getData serialise the new packet; without it,
        // the old bytes would still be sent.
        data = null;
        addPacket(packet);
    }

    public List<BaseResponse> getPackets()
    {
        return packets;
    }

    @Override
    public byte[] getData()
    {
        // Bytes are built from the first packet only, and only once; packets added with addPacket
        // after that do not change the result until setPacket resets it.
        if (data == null && !packets.isEmpty())
        {
            data = packets.get(0).toBytes();
        }
        return data;
    }
}
