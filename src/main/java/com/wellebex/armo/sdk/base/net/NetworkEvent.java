/*
 * Holds one received or outgoing message together with header fields copied from it. setData
 * stores the buffer and parses it once through BaseResponse to cache the function id, return code,
 * error info and request id. Later getters read only these cached copies. Several getters are
 * aliases of the same fields, and setError or the setters can overwrite cached values without
 * touching the buffer.
 */
package com.wellebex.armo.sdk.base.net;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * 通讯事件: 一个收到(或要发送)的报文及其包头信息
 */
public class NetworkEvent
{
    protected int functionId;

    protected int returnCode;

    protected String errorInfo;

    protected byte[] data;

    /** 请求号: 发送时分配, 应答包头中原样带回 */
    protected int requestId;

    /**
     * An event built this way has zero ids, null data and null error info until setData or the
     * setters fill it.
     */
    public NetworkEvent()
    {
    }

    /**
     * @param packet 收到的报文(包头 + 包体)
     */
    public NetworkEvent(byte[] packet)
    {
        setData(packet);
    }

    public void setData(byte[] packet)
    {
        // The buffer reference is kept as given; the header values below are read only once, so
        // later changes to the array do not refresh them.
        this.data = packet;
        BaseResponse head = new BaseResponse(packet);
        functionId = head.getFunctionId();
        returnCode = head.getReturnCode();
        errorInfo = head.getErrorInfo();
        requestId = head.getRequestId();
    }

    public int getRequestId()
    {
        return requestId;
    }

    public void setRequestId(int requestId)
    {
        this.requestId = requestId;
    }

    /**
     * Event id and sequence id both return the request id.
     */
    public int getEventId()
    {
        return requestId;
    }

    public int getSequenceId()
    {
        return requestId;
    }

    /**
     * getBody and getMessageBody both return the whole buffer, header included.
     */
    public byte[] getBody()
    {
        return getData();
    }

    public int getFunctionId()
    {
        return functionId;
    }

    public void setFunctionId(int functionId)
    {
        this.functionId = functionId;
    }

    public byte[] getData()
    {
        return data;
    }

    public byte[] getMessageBody()
    {
        return getData();
    }

    public int getReturnCode()
    {
        return returnCode;
    }

    public int getErrorNum()
    {
        return returnCode;
    }

    public String getErrorNo()
    {
        // Gives the return code as decimal text, for example 401 becomes "401".
        return String.valueOf(returnCode);
    }

    public String getErrorInfo()
    {
        return errorInfo;
    }

    public void setError(int returnCode, String errorInfo)
    {
        this.returnCode = returnCode;
        this.errorInfo = errorInfo;
    }
}
