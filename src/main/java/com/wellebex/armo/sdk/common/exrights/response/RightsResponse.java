/*
 * Wraps the reply for simple ex-rights data. The byte-array constructor parses the body into a
 * RightsPacket and stores it both as the generic packet body and in its own field. findEntry then
 * reads one instrument's item from that field. A parse failure is reported through the error info
 * and a false result, not as a thrown exception.
 */
package com.wellebex.armo.sdk.common.exrights.response;

import com.wellebex.armo.model.BaseCodeInfo;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * 最简除权数据, 即简化的除权数据的响应对象文件
 */
public class RightsResponse extends BaseResponse
{
    /**
     * 数据包
     */
    private RightsPacket rightsPacket;

    /**
     * 构造除权数据包
     */
    public RightsResponse()
    {
        super(109, 5014, 5014);
    }

    /**
     * 构造除权数据包
     * @param data 报文数据
     */
    public RightsResponse(byte[] data)
    {
        super(data);
        // Uses the same 5014 value that the no-argument constructor passes to super.
        setFunctionId(5014);
        parse(data);
    }

    /**
     * 简化的除权数据数据处理
     * @param code 品种名称-代码
     * @Description: 简化的除权数据处理
     */
    public void handleQuery(CodeInfo code)
    {
        if (code != null)
        {
            // The cast throws ClassCastException for a CodeInfo that is not a BaseCodeInfo.
            setCodeInfo((BaseCodeInfo) code);
            addCodeInfo(code);
        }
    }

    /**
     * @param data 解析报文数据
     * @see com.wellebex.armo.sdk.common.business.quote.BaseResponse#parse(byte[])
     */
    @Override
    public boolean parse(byte[] data)
    {
        try
        {
            // If the packet constructor throws, the two fields below keep their earlier values and
            // the catch block records the error.
            RightsPacket packet = new RightsPacket(data);
            super.packetBody = packet;
            // 供外部获取数据
            rightsPacket = packet;
            afterParse();
            return true;
        }
        catch (Exception e)
        {
            setErrorInfo("简化除权数据报文解包失败！");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @param code 品种名称-代码
     * @return 最简除权数据指定品种数据
     * @Description: 获取简化除权数据
     */
    public RightsItem findEntry(CodeInfo code)
    {
        // Returns null until a parse has succeeded, for example after the no-argument constructor.
        return rightsPacket == null ? null : rightsPacket.findMatchingEntry(code);
    }
}
