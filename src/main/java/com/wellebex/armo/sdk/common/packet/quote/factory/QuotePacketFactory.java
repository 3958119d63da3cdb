/*
 * Turns raw response bytes into a typed packet. Once, at class load, a table is built that maps
 * each function id to a class, reading the id from that class's own FUNCTION_ID constant.
 * createResponse reads the id from the start of the bytes and builds the class mapped to it
 * through its byte[] constructor. When no class is mapped, or when building fails, it falls back
 * to a plain QuotePacket. The two other entry points only narrow the result: create to a
 * QuotePacket or null, and createPacket to whatever type the caller assigns it to.
 */
package com.wellebex.armo.sdk.common.packet.quote.factory;

import com.wellebex.armo.base.data.codec.util.BytesReader;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 按功能号创建行情应答报文
 */
public class QuotePacketFactory
{
    /**
     * Function id to packet class. It is written only by the static block, so the lookups in
     * createResponse run after it is complete.
     */
    private static final Map<Integer, Class<? extends BaseResponse>> TYPES = new HashMap<Integer, Class<? extends BaseResponse>>();

    static
    {
        String p = "com.wellebex.armo.sdk.common.";
        String[] names = {"packet.quote.field.QuoteFieldPacket", "packet.quote.TrendDataPacket", "packet.quote.TrendExtDataPacket",
            "packet.quote.TrendHistoryDataPacket", "packet.quote.RealTimeDataPacket", "packet.quote.RealTimeExtDataPacket",
            "packet.quote.RealTimeOtherDataPacket", "packet.quote.AutoPushPacket", "packet.quote.hk.HkFiveInfoPacket",
            "packet.quote.ServerTimePacket", "packet.fund.FundInfoPacket", "packet.fund.FundComparePacket",
            "packet.quote.MultiQuotePacket", "busi.quote.realtime.RealtimeFieldsPacket", "busi.quote.QuoteFieldsPacket",
            "busi.quote.QuoteChartPacket", "busi.quote.IndexFieldsPacket", "busi.quote.PriceInfoRequest",
            "busi.quote.StockStatusRequest", "busi.quote.TrendData", "data.quote.RankData", "biz.quote.KBar",
            "busi.quote.ExRightsInfo", "exrights.response.RightsResponse", "business.quote.DataResponse",
            "business.quote.RecordResponse", "business.quote.StatusResponse", "business.quote.TradeResponse",
            "business.quote.InfoResponse", "packet.quote.TrendPacket", "packet.quote.MinutePacket",
            "packet.quote.TickTrendPacket", "packet.quote.RealTimeQuotePacket", "packet.quote.RealTimeIndexPacket",
            "packet.quote.TrendHistoryPacket", "packet.quote.RealtimePacket", "packet.quote.RealtimeExtPacket",
            "packet.quote.TrendExtPacket", "packet.quote.BondQuotePacket", "packet.quote.RepoQuotePacket",
            "packet.quote.BuySellPricePacket", "packet.quote.BuySellPriceExtPacket", "packet.quote.BondQuoteExtPacket",
            "packet.quote.FiveDayTrendPacket", "packet.quote.detail.FiveInfoPacket", "packet.quote.WeiBiPacket",
            "packet.quote.ext.WeiBiExtPacket", "packet.quote.RealtimeQuotePacket", "packet.quote.FiveTrendPacket",
            "packet.history.HistoryTrendPacket", "busi.quote.MinuteData"};
        for (String n : names)
        {
            try
            {
                Class<? extends BaseResponse> c = Class.forName(p + n).asSubclass(BaseResponse.class);
                // getDeclaredField finds only a field declared on the class itself, so a subclass
                // without its own FUNCTION_ID throws here and is skipped, not filed under its
                // parent's id; names that fail to load or are no BaseResponse are skipped the same
                // way.
                Field f = c.getDeclaredField("FUNCTION_ID");
                // The field is static, so no instance is needed. When two names carry the same id,
                // the one later in the list replaces the earlier, and the 5014 entry put after the
                // loop replaces any class the loop filed under 5014.
                TYPES.put(f.getInt(null), c);
            }
            catch (Exception e)
            {
                // 没有固定功能号的报文不登记
            }
        }
        // 简化除权数据报文的功能号写在其构造函数中
        TYPES.put(5014, com.wellebex.armo.sdk.common.exrights.response.RightsResponse.class);
    }

    /**
     * @return 功能号对应的报文, 未登记的功能号返回通用行情报文; 数据不足包头时返回 null
     */
    public static BaseResponse createResponse(byte[] data)
    {
        // Anything shorter than the header has no function id to read, so null goes back rather
        // than a packet.
        if (data == null || data.length < BaseResponse.HEADER_LENGTH)
        {
            return null;
        }
        // The first two bytes, read unsigned, are the function id, in the range 0 to 65535; for
        // example, if they read 769 the table gives TrendDataPacket and the bytes go to its byte[]
        // constructor.
        Class<? extends BaseResponse> c = TYPES.get(BytesReader.readUnsignedShort(data, 0));
        if (c != null)
        {
            try
            {
                return c.getConstructor(byte[].class).newInstance(data);
            }
            catch (Exception e)
            {
                // A mapped class without a public byte[] constructor, or one whose constructor
                // throws, is only printed here; control then falls through to the generic packet
                // below.
                e.printStackTrace();
            }
        }
        return new QuotePacket(data);
    }

    public static QuotePacket create(byte[] data)
    {
        BaseResponse r = createResponse(data);
        // Null comes back both when the bytes are too short and when the mapped class is no
        // QuotePacket.
        return r instanceof QuotePacket ? (QuotePacket) r : null;
    }

    /** The packet of the function, as the caller takes it (the bond quotes are no QuotePacket). */
    @SuppressWarnings("unchecked")
    public static <T extends BaseResponse> T createPacket(byte[] data)
    {
        // The cast is unchecked, so a wrong target type only fails as a ClassCastException where
        // the caller assigns the result.
        return (T) createResponse(data);
    }
}
