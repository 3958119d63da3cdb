/*
 * Creates ResponseMessage instances, either empty or from a packet's bytes; create() and
 * createMessage() give the same result.
 */
package com.wellebex.armo.sdk.common.message;

import com.wellebex.armo.sdk.net.event.ResponseMessage;

/**
 * 消息工厂
 */
public class MessageFactory
{
    public static ResponseMessage create()
    {
        return new ResponseMessage();
    }

    public static ResponseMessage createMessage()
    {
        return create();
    }

    public static ResponseMessage create(byte[] packet)
    {
        return new ResponseMessage(packet);
    }
}
