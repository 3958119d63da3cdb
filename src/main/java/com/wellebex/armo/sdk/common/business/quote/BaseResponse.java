/*
 * Holds one packet as a header plus a generic body of codes, key-value rows, nested packets, an
 * error text and optional column titles, and converts it both ways: decode fills the collections
 * from received bytes, and toBytes writes them back out. A row cursor (index) and a current code
 * (codeInfo) move together, so a read by key targets one row and one code at a time. Builders add
 * codes and call put, which writes into the current row and creates the first row on demand;
 * readers call next or locate a code before getString and the numeric getters.
 */
package com.wellebex.armo.sdk.common.business.quote;

import com.wellebex.armo.base.util.io.convert.ByteConverter;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.model.PacketBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 报文基类. 报文 = 16 字节包头 + 包体.
 * 包头: 功能号(u16) 系统号(u16) 错误号(i32) 请求号(i32) 包体长度(i32).
 * 通用包体: 标记, 代码表, 数据集(键值行), 子报文, 错误信息.
 */
public class BaseResponse
{
    /**
     * Two u16 fields and three i32 fields: 2 + 2 + 4 + 4 + 4 = 16 bytes.
     */
    public static final int HEADER_LENGTH = 16;

    /** 通用包体标记 */
    private static final int BODY_MARK = 0x4B560001;

    /**
     * Header system number from bytes 2-3, read as unsigned 0..65535.
     */
    protected int type;

    /**
     * Header function number from bytes 0-1, read as unsigned.
     */
    protected int functionId;

    protected int requestId;

    /**
     * Signed error number from bytes 4-7, kept as received.
     */
    protected int errorNo;

    /**
     * Body error text; an empty string in the body decodes to null, and null encodes as an empty
     * string.
     */
    protected String errorInfo;

    /**
     * Last bytes passed to decode, kept even when decoding fails; toBytes does not update it.
     */
    protected byte[] data;

    protected PacketBody packetBody;

    /**
     * Codes in body order; the first becomes codeInfo after decode or after the first addCodeInfo.
     */
    protected final List<CodeInfo> codeInfos = new ArrayList<CodeInfo>();

    /**
     * Data rows; LinkedHashMap keeps key order, and the first row's key order defines the columns.
     */
    protected final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

    /**
     * Nested packets as raw encoded bytes, each a full header plus body.
     */
    protected final List<byte[]> packets = new ArrayList<byte[]>();

    /** 列标题(字段名 -> 显示名), 应答包体末尾可带 */
    protected final Map<String, String> titles = new LinkedHashMap<String, String>();

    /** 当前行, -1 为第一行之前(此时读的是第一行) */
    protected int index = -1;

    /** 当前代码 */
    protected CodeInfo codeInfo;

    public BaseResponse()
    {
    }

    /**
     * Uses the function number as the request number too, e.g. (104, 5816) gives requestId 5816.
     */
    public BaseResponse(int type, int functionId)
    {
        this(type, functionId, functionId);
    }

    public BaseResponse(int type, int functionId, int requestId)
    {
        this.type = type;
        this.functionId = functionId;
        this.requestId = requestId;
    }

    /**
     * @param data 收到的报文(包头 + 包体)
     */
    public BaseResponse(byte[] data)
    {
        // Decodes without running afterParse, and the boolean result is not kept; use parse() when
        // success must be known.
        decode(data);
    }

    /**
     * 解析报文, 成功返回 true
     */
    public boolean parse(byte[] data)
    {
        // afterParse runs only after a successful decode, so subclasses can rely on the
        // collections being filled.
        boolean ok = decode(data);
        if (ok)
        {
            afterParse();
        }
        return ok;
    }

    /** 解析后处理 */
    protected void afterParse()
    {
    }

    /**
     * Reads the header, resets all body state, then parses the body only when it starts with
     * BODY_MARK; a header-only packet counts as success with empty collections.
     */
    private boolean decode(byte[] bytes)
    {
        // Stored before validation, so getData returns even a short or malformed input.
        this.data = bytes;
        if (bytes == null || bytes.length < HEADER_LENGTH)
        {
            return false;
        }
        // Masking with 0xFFFF makes the u16 unsigned, so a raw short of -1 becomes 65535.
        functionId = ByteConverter.bytesToShort(bytes, 0) & 0xFFFF;
        type = ByteConverter.bytesToShort(bytes, 2) & 0xFFFF;
        errorNo = ByteConverter.bytesToInt(bytes, 4);
        requestId = ByteConverter.bytesToInt(bytes, 8);
        // Reset before the body check, so nothing from an earlier decode survives on this object.
        codeInfos.clear();
        rows.clear();
        packets.clear();
        titles.clear();
        errorInfo = null;
        codeInfo = null;
        index = -1;
        // Fewer than 20 bytes, or a different mark, means there is no generic body; the header
        // alone is returned as success.
        if (bytes.length < HEADER_LENGTH + 4 || ByteConverter.bytesToInt(bytes, HEADER_LENGTH) != BODY_MARK)
        {
            return true;
        }
        try
        {
            // ByteArrayInputStream clamps the length to the array end, so the stream covers byte
            // 20 to the end; the body length at bytes 12-15 is not consulted.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes, HEADER_LENGTH + 4, bytes.length));
            codeInfos.clear();
            rows.clear();
            packets.clear();
            // Each count is a signed int, and zero or a negative count yields no entries; each
            // code is read as an int type followed by a UTF string.
            for (int i = in.readInt(); i > 0; i--)
            {
                int t = in.readInt();
                codeInfos.add(new CodeInfo(in.readUTF(), t));
            }
            for (int i = in.readInt(); i > 0; i--)
            {
                Map<String, String> row = new LinkedHashMap<String, String>();
                // Row entries are UTF key/value pairs; a repeated key keeps the later value.
                for (int j = in.readInt(); j > 0; j--)
                {
                    row.put(in.readUTF(), in.readUTF());
                }
                rows.add(row);
            }
            for (int i = in.readInt(); i > 0; i--)
            {
                // A nested packet is an int length followed by that many bytes; readFully throws
                // EOFException when the data runs short, which lands in the catch.
                byte[] p = new byte[in.readInt()];
                in.readFully(p);
                packets.add(p);
            }
            String info = in.readUTF();
            errorInfo = info.length() == 0 ? null : info;
            titles.clear();
            // Titles are optional and are read only when bytes remain after the error text.
            for (int i = in.available() > 0 ? in.readInt() : 0; i > 0; i--)
            {
                titles.put(in.readUTF(), in.readUTF());
            }
            // The cursor starts before the first row, with the first code current.
            codeInfo = codeInfos.isEmpty() ? null : codeInfos.get(0);
            index = -1;
            return true;
        }
        catch (IOException e)
        {
            // Any truncated read ends here; the collections may still hold what was read before
            // the failure.
            errorInfo = "报文解包失败";
            return false;
        }
    }

    /**
     * 编码为报文(包头 + 通用包体)
     */
    public byte[] toBytes()
    {
        // Writes the body into a buffer first so its length is known, then prefixes the 16-byte
        // header; titles are not written and data is left unchanged.
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            // Field order mirrors decode: mark, codes, rows, nested packets, error text.
            out.writeInt(BODY_MARK);
            out.writeInt(codeInfos.size());
            for (CodeInfo c : codeInfos)
            {
                out.writeInt(c.getCodeType());
                // A null code is written as an empty string, so it decodes as an empty code rather
                // than null.
                out.writeUTF(c.getCode() == null ? "" : c.getCode());
            }
            out.writeInt(rows.size());
            for (Map<String, String> row : rows)
            {
                out.writeInt(row.size());
                for (Map.Entry<String, String> e : row.entrySet())
                {
                    out.writeUTF(e.getKey());
                    // Null values become empty strings; after decoding, getString then returns ""
                    // and the numeric getters read 0.
                    out.writeUTF(e.getValue() == null ? "" : e.getValue());
                }
            }
            out.writeInt(packets.size());
            for (byte[] p : packets)
            {
                out.writeInt(p.length);
                out.write(p);
            }
            out.writeUTF(errorInfo == null ? "" : errorInfo);
            byte[] body = bos.toByteArray();
            byte[] result = new byte[HEADER_LENGTH + body.length];
            ByteConverter.putShort(result, 0, functionId);
            ByteConverter.putShort(result, 2, type);
            ByteConverter.putInt(result, 4, errorNo);
            ByteConverter.putInt(result, 8, requestId);
            // Body length goes into bytes 12-15; an empty packet's body is mark 4 + three counts
            // 12 + empty UTF 2 = 18 bytes, 34 in total with the header.
            ByteConverter.putInt(result, 12, body.length);
            System.arraycopy(body, 0, result, HEADER_LENGTH, body.length);
            return result;
        }
        catch (IOException e)
        {
            // writeUTF throws UTFDataFormatException for text over 65535 encoded bytes, and it
            // surfaces here as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the raw received array itself, not a copy; null for a packet that was never decoded.
     */
    public byte[] getData()
    {
        return data;
    }

    public byte[] getBody()
    {
        // Copy of everything after the header; a 16-byte packet gives an empty array.
        if (data == null || data.length < HEADER_LENGTH)
        {
            return null;
        }
        byte[] b = new byte[data.length - HEADER_LENGTH];
        System.arraycopy(data, HEADER_LENGTH, b, 0, b.length);
        return b;
    }

    public PacketBody getPacketBody()
    {
        return packetBody;
    }

    public int getType()
    {
        return type;
    }

    public int getFunctionId()
    {
        return functionId;
    }

    public void setFunctionId(int functionId)
    {
        this.functionId = functionId;
    }

    public int getRequestId()
    {
        return requestId;
    }

    public void setRequestId(int requestId)
    {
        this.requestId = requestId;
    }

    // ---------- 错误 ----------

    public String getErrorNo()
    {
        // Decimal text of the numeric error number, e.g. "0"; never null.
        return String.valueOf(errorNo);
    }

    public int getErrorNum()
    {
        return errorNo;
    }

    public int getReturnCode()
    {
        return errorNo;
    }

    public void setErrorNo(int errorNo)
    {
        this.errorNo = errorNo;
    }

    public String getErrorInfo()
    {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo)
    {
        this.errorInfo = errorInfo;
    }

    // ---------- 代码 ----------

    public void addCodeInfo(CodeInfo code)
    {
        // Null codes are ignored; the first code added becomes current and later ones leave it
        // alone.
        if (code != null)
        {
            codeInfos.add(code);
            if (codeInfo == null)
            {
                codeInfo = code;
            }
        }
    }

    public void setCodeInfo(CodeInfo code)
    {
        // Replaces all codes; passing null leaves the list empty and no current code.
        codeInfos.clear();
        codeInfo = null;
        addCodeInfo(code);
    }

    public void setCodeInfos(List<? extends CodeInfo> codes)
    {
        codeInfos.clear();
        codeInfo = null;
        if (codes != null)
        {
            for (CodeInfo c : codes)
            {
                addCodeInfo(c);
            }
        }
    }

    public CodeInfo getCodeInfo()
    {
        return codeInfo;
    }

    public List<CodeInfo> getCodeInfos()
    {
        // The live list, not a copy; changes made through it bypass codeInfo tracking.
        return codeInfos;
    }

    public int getCodeCount()
    {
        return codeInfos.size();
    }

    public boolean containsCode(CodeInfo code)
    {
        // Moves the cursor as a side effect when the code is found.
        return indexOf(code) >= 0;
    }

    public boolean matchCode(CodeInfo code)
    {
        return containsCode(code);
    }

    /**
     * 代码所在位置, 同时把当前行与当前代码移到该处; 没有时返回 -1
     */
    protected int indexOf(CodeInfo code)
    {
        // Linear search using isSameCode; the code's position doubles as the row index, pairing
        // code i with row i.
        for (int i = 0; code != null && i < codeInfos.size(); i++)
        {
            if (code.isSameCode(codeInfos.get(i)))
            {
                setIndex(i);
                return i;
            }
        }
        return -1;
    }

    // ---------- 数据集 ----------

    public int getRowCount()
    {
        return rows.size();
    }

    public int getIndex()
    {
        return index;
    }

    /**
     * 移到第 i 行(同时移到第 i 个代码)
     */
    public void setIndex(int i)
    {
        // The current code follows only when i is below the code count; -1 selects code 0, and
        // with 3 codes setIndex(5) keeps the previous code.
        index = i;
        if (i < codeInfos.size() && !codeInfos.isEmpty())
        {
            codeInfo = codeInfos.get(Math.max(i, 0));
        }
    }

    public void moveToRow(int i)
    {
        setIndex(i);
    }

    public void beforeFirst()
    {
        setIndex(-1);
    }

    public boolean next()
    {
        // From -1 the first call lands on row 0; with 2 rows the calls return true, true, then
        // false, and the index stays at 1.
        if (index + 1 < rows.size())
        {
            setIndex(index + 1);
            return true;
        }
        return false;
    }

    public boolean nextRow()
    {
        return next();
    }

    public List<Map<String, String>> getRows()
    {
        return rows;
    }

    /** 新增一行并移到该行 */
    public void newRow()
    {
        // Sets index directly rather than through setIndex, so the current code does not move.
        rows.add(new LinkedHashMap<String, String>());
        index = rows.size() - 1;
    }

    private Map<String, String> row()
    {
        // Writing to an empty packet creates row 0 first, so a put never fails for lack of rows.
        if (rows.isEmpty())
        {
            newRow();
        }
        // Clamps the cursor: -1 reads row 0, and an index past the end reads the last row.
        int i = index < 0 ? 0 : Math.min(index, rows.size() - 1);
        return rows.get(i);
    }

    public void put(String key, String value)
    {
        row().put(key, value);
    }

    public void put(String key, long value)
    {
        // Stored as text: put(k, 5L) stores "5" and put(k, 2.5) stores "2.5".
        put(key, String.valueOf(value));
    }

    public void put(String key, double value)
    {
        put(key, String.valueOf(value));
    }

    public void setParam(String key, String value)
    {
        put(key, value);
    }

    public void insertString(String key, String value)
    {
        put(key, value);
    }

    public void setString(String key, String value)
    {
        put(key, value);
    }

    public String getString(String key)
    {
        // Checked first so that a read never creates a row through row().
        if (rows.isEmpty())
        {
            return null;
        }
        return row().get(key);
    }

    public int getInt(String key)
    {
        // Goes through double, so "12.9" yields 12, and missing or non-numeric text yields 0.
        return (int) getDouble(key);
    }

    public long getLong(String key)
    {
        String v = getString(key);
        try
        {
            // The integer parse keeps full long precision; text such as "1.5e3" fails it and falls
            // back to the double value, 1500.
            return v == null || v.length() == 0 ? 0 : Long.parseLong(v.trim());
        }
        catch (NumberFormatException e)
        {
            return (long) getDouble(key);
        }
    }

    public float getFloat(String key)
    {
        return (float) getDouble(key);
    }

    public double getDouble(String key)
    {
        String v = getString(key);
        try
        {
            // Surrounding whitespace is trimmed; null, empty and unparsable text all give 0.
            return v == null || v.length() == 0 ? 0 : Double.parseDouble(v.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    // ---------- 子报文 ----------

    public void addPacket(BaseResponse packet)
    {
        // Encodes the packet now, so later changes to it are not reflected in the stored bytes.
        packets.add(packet.toBytes());
    }

    public int getPacketCount()
    {
        return packets.size();
    }

    public byte[] getPacketData(int i)
    {
        // Out-of-range indexes give null rather than throwing.
        return i >= 0 && i < packets.size() ? packets.get(i) : null;
    }

    public boolean getBoolean(String key)
    {
        String v = getString(key);
        // True only for "1", "true" or "Y", the last two in any case; null and any other text are
        // false.
        return "1".equals(v) || "true".equalsIgnoreCase(v) || "Y".equalsIgnoreCase(v);
    }

    public String getInfoByParam(String key)
    {
        return getString(key);
    }

    public void setParameter(String key, String value)
    {
        put(key, value);
    }

    public void setValue(String key, String value)
    {
        put(key, value);
    }

    /** 代码所在行存在时移到该行 */
    public boolean locate(CodeInfo code)
    {
        // Same search as containsCode; the cursor moves only on a match.
        return indexOf(code) >= 0;
    }

    public boolean matchesCode(CodeInfo code)
    {
        return containsCode(code);
    }

    /** 收到的应答总有数据集(可为 0 行); 本地组的包有行时才有 */
    public BaseResponse getDataset()
    {
        // Returns this object itself, not a copy.
        return rows.isEmpty() && (data == null || data.length < HEADER_LENGTH) ? null : this;
    }

    public BaseResponse getDataSet()
    {
        return getDataset();
    }

    public List<Map<String, String>> getRecords()
    {
        // Null rather than an empty list when there are no rows.
        return rows.isEmpty() ? null : rows;
    }

    public byte[] getResponseData()
    {
        return data;
    }

    /** 列的显示名: 应答带的列标题, 没有时为字段名 */
    public String getColumnName(int column)
    {
        String k = getFieldName(column);
        // For example, a field "code" with no stored title displays as "code".
        return titles.containsKey(k) ? titles.get(k) : k;
    }

    /** 列的字段名(按第一行的顺序) */
    public String getFieldName(int column)
    {
        if (rows.isEmpty())
        {
            return null;
        }
        int i = 0;
        // Walks the first row's keys in insertion order; a column that is negative or past the end
        // gives null.
        for (String k : rows.get(0).keySet())
        {
            if (i++ == column)
            {
                return k;
            }
        }
        return null;
    }

    public int getColumnCount()
    {
        // The count comes from the first row only; later rows may hold more or fewer keys.
        return rows.isEmpty() ? 0 : rows.get(0).size();
    }

    public int[] getColumnIndexes()
    {
        int[] r = new int[getColumnCount()];
        for (int i = 0; i < r.length; i++)
        {
            r[i] = i;
        }
        return r;
    }

    public int[] getColumnIndices()
    {
        return getColumnIndexes();
    }

    public String getStringAt(int column)
    {
        String k = getFieldName(column);
        // The key comes from the first row but the value from the current row, so the result is
        // null when that row lacks the key.
        return k == null ? null : getString(k);
    }

    public String getValue(int column)
    {
        return getStringAt(column);
    }

    /** 回到第一行之前, 由 hasNext() 逐行移动 */
    public boolean first()
    {
        // Returns whether any row exists; the cursor stays before the first row until hasNext
        // moves it.
        beforeFirst();
        return !rows.isEmpty();
    }

    /** 有下一行时移到该行 */
    public boolean hasNext()
    {
        return next();
    }

    public void deleteRow(int i)
    {
        // The index is not adjusted here, so the cursor may point past the end until commitChanges
        // is called.
        if (i >= 0 && i < rows.size())
        {
            rows.remove(i);
        }
    }

    /** 删除行即时生效, 无需提交 */
    public void commitChanges()
    {
        // Pulls an out-of-range cursor back to the last row; once all rows are deleted it becomes
        // -1.
        index = Math.min(index, rows.size() - 1);
    }

    // ---------- 子报文(组合请求) ----------

    public void addRequest(BaseResponse packet)
    {
        addPacket(packet);
    }

    public void add(BaseResponse packet)
    {
        addPacket(packet);
    }

    public int getRequestCount()
    {
        return getPacketCount();
    }

    public byte[] getResponseData(int i)
    {
        return getPacketData(i);
    }

    public int getSubCount()
    {
        return getPacketCount();
    }

    public byte[] getSubData(int i)
    {
        return getPacketData(i);
    }

    public int getCount()
    {
        return getPacketCount();
    }

    public byte[] getEntry(int i)
    {
        return getPacketData(i);
    }

    public byte[] getPayload()
    {
        // The whole raw packet, header included, but only when nested packets exist; otherwise
        // null.
        return packets.isEmpty() ? null : data;
    }

    /** 包头(前 16 字节) */
    public byte[] getHeader()
    {
        if (data == null || data.length < HEADER_LENGTH)
        {
            return null;
        }
        byte[] h = new byte[HEADER_LENGTH];
        System.arraycopy(data, 0, h, 0, HEADER_LENGTH);
        return h;
    }

    /**
     * 把本报文的代码与数据行(或仅当前行)复制到另一个报文对象
     */
    protected <T extends BaseResponse> T copyTo(T target, boolean currentRowOnly)
    {
        // Copies the header function and type numbers but not the request number, error fields,
        // titles or nested packets; codes are appended to the target's own, and the CodeInfo
        // objects are shared.
        target.functionId = functionId;
        target.type = type;
        target.codeInfos.addAll(codeInfos);
        target.codeInfo = codeInfo;
        if (!rows.isEmpty())
        {
            if (currentRowOnly)
            {
                // Copies only the row that row() resolves, i.e. the clamped current row; every
                // copied row is a new map.
                target.rows.add(new LinkedHashMap<String, String>(row()));
            }
            else
            {
                for (Map<String, String> r : rows)
                {
                    target.rows.add(new LinkedHashMap<String, String>(r));
                }
            }
        }
        return target;
    }

    // ---------- 别名 ----------

    public boolean isSameCode(CodeInfo code)
    {
        return locate(code);
    }

    public boolean locateCode(CodeInfo code)
    {
        return locate(code);
    }

    public boolean moveToCode(CodeInfo code)
    {
        return locate(code);
    }

    public boolean seekCode(CodeInfo code)
    {
        return locate(code);
    }

    public boolean selectCode(CodeInfo code)
    {
        return locate(code);
    }

    public boolean isCodeMatched(CodeInfo code)
    {
        return locate(code);
    }

    public boolean isSameStock(CodeInfo code)
    {
        return locate(code);
    }

    public boolean matches(CodeInfo code)
    {
        return locate(code);
    }

    public void setInfoByParam(String key, String value)
    {
        put(key, value);
    }

    public void setFieldValue(String key, String value)
    {
        put(key, value);
    }

    public String getValue(String key)
    {
        return getString(key);
    }

    public String getColumnValue(int column)
    {
        return getStringAt(column);
    }

    public String getValueAt(int column)
    {
        return getStringAt(column);
    }

    public void moveTo(int i)
    {
        setIndex(i);
    }

    /** 读应答的数据前: 回到第一个代码与第一行之前 */
    public void initData()
    {
        // Sets the fields directly; with no codes, the current code becomes null.
        codeInfo = codeInfos.isEmpty() ? null : codeInfos.get(0);
        index = -1;
    }

    // ---------- 行情字段(按字段号存取, 键为 "f" + 字段号) ----------

    public void addField(byte field)
    {
        String f = getString("fields");
        // Appends to a comma-separated list in the current row: addField(3) then addField(7)
        // leaves "3,7".
        put("fields", f == null || f.length() == 0 ? String.valueOf(field) : f + "," + field);
    }

    public void setFields(byte[] fields)
    {
        StringBuilder b = new StringBuilder();
        for (byte f : fields)
        {
            // Replaces any existing list; an empty array stores an empty string.
            b.append(b.length() == 0 ? "" : ",").append(f);
        }
        put("fields", b.toString());
    }

    public String getString(byte field)
    {
        // Field values live under "f" plus the number, so field 5 is read from key "f5".
        return getString("f" + field);
    }

    public String getFieldValue(byte field)
    {
        return getString(field);
    }

    public String getFieldString(byte field)
    {
        return getString(field);
    }

    public Object getFieldObject(byte field)
    {
        return getString(field);
    }

    public byte[] getItem(int i)
    {
        return getPacketData(i);
    }

    public byte[] getItemData(int i)
    {
        return getPacketData(i);
    }
}
