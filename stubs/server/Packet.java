package server;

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
 * The MACS packet as the app's armo packets lay it out (stands in for the brokerage's codec): a 16 byte header,
 * function (u16), system (u16), error number, request number, body length (i32, big endian), and the common body:
 * mark 0x4B560001, codes (type i32 + UTF code), data set rows (count, then key/value UTF pairs), sub-packets
 * (length + bytes), error info (UTF), and the column titles a query result carries (count, then field name and title UTF pairs).
 */
public final class Packet {
    static final int HEADER = 16, MARK = 0x4B560001;
    public int function, system, errorNo, requestId;
    public String errorInfo = "";
    public final List<Object[]> codes = new ArrayList<>();
    public final List<Map<String, String>> rows = new ArrayList<>();
    public final List<byte[]> subs = new ArrayList<>();
    /** The display titles of the result's columns, by field name. */
    public final Map<String, String> titles = new LinkedHashMap<>();
    /** A body of its own layout (the binary ex-rights packets) instead of the common body. */
    public byte[] raw;

    public Packet() {
    }

    public Packet(int system, int function) {
        this.system = system;
        this.function = function;
    }

    public static Packet decode(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        Packet p = new Packet();
        p.function = in.readUnsignedShort();
        p.system = in.readUnsignedShort();
        p.errorNo = in.readInt();
        p.requestId = in.readInt();
        in.readInt();
        if (b.length < HEADER + 4 || in.readInt() != MARK) return p;
        for (int i = in.readInt(); i > 0; i--) {
            int t = in.readInt();
            p.codes.add(new Object[]{in.readUTF(), t});
        }
        for (int i = in.readInt(); i > 0; i--) {
            Map<String, String> row = new LinkedHashMap<>();
            for (int j = in.readInt(); j > 0; j--) row.put(in.readUTF(), in.readUTF());
            p.rows.add(row);
        }
        for (int i = in.readInt(); i > 0; i--) {
            byte[] s = new byte[in.readInt()];
            in.readFully(s);
            p.subs.add(s);
        }
        p.errorInfo = in.readUTF();
        return p;
    }

    public byte[] encode() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            if (raw != null) out.write(raw);
            else encodeBody(out);
            byte[] body = bos.toByteArray();
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(all);
            h.writeShort(function);
            h.writeShort(system);
            h.writeInt(errorNo);
            h.writeInt(requestId);
            h.writeInt(body.length);
            h.write(body);
            return all.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void encodeBody(DataOutputStream out) throws IOException {
            out.writeInt(MARK);
            out.writeInt(codes.size());
            for (Object[] c : codes) {
                out.writeInt((Integer) c[1]);
                out.writeUTF((String) c[0]);
            }
            out.writeInt(rows.size());
            for (Map<String, String> r : rows) {
                out.writeInt(r.size());
                for (Map.Entry<String, String> e : r.entrySet()) {
                    out.writeUTF(e.getKey());
                    out.writeUTF(e.getValue() == null ? "" : e.getValue());
                }
            }
            out.writeInt(subs.size());
            for (byte[] s : subs) {
                out.writeInt(s.length);
                out.write(s);
            }
            out.writeUTF(errorInfo == null ? "" : errorInfo);
            out.writeInt(titles.size());
            for (Map.Entry<String, String> t : titles.entrySet()) {
                out.writeUTF(t.getKey());
                out.writeUTF(t.getValue());
            }
    }

    /** A parameter of the request (first row). */
    public String get(String key) {
        return rows.isEmpty() ? null : rows.get(0).get(key);
    }

    public String get(String key, String def) {
        String v = get(key);
        return v == null || v.isEmpty() ? def : v;
    }

    public int getInt(String key, int def) {
        try {
            return (int) Double.parseDouble(get(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(get(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Map<String, String> row() {
        Map<String, String> r = new LinkedHashMap<>();
        rows.add(r);
        return r;
    }

    public Packet answer() {
        Packet a = new Packet(system, function);
        a.requestId = requestId;
        return a;
    }

    public Packet error(int no, String info) {
        Packet a = answer();
        a.errorNo = no;
        a.errorInfo = info;
        return a;
    }
}
