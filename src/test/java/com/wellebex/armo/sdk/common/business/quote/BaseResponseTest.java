package com.wellebex.armo.sdk.common.business.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.wellebex.armo.model.CodeInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The received packet's row cursor, as each kind of caller in the app walks it. */
public class BaseResponseTest {
    private static BaseResponse received(String... codes) {
        BaseResponse sent = new BaseResponse(0, 237);
        for (String code : codes) {
            sent.newRow();
            sent.put("stock_code", code);
            sent.addCodeInfo(new CodeInfo(code, 4353));
        }
        return new BaseResponse(sent.toBytes());
    }

    @Test
    public void everyCallerKindReadsEachRowOnce() {
        // while (nextRow()) on a fresh packet, as the stock search reads it: a one-row answer yields its row
        BaseResponse one = received("600570");
        assertEquals("600570", one.getString("stock_code")); // the current row before any move is the first
        List<String> seen = new ArrayList<String>();
        while (one.nextRow()) seen.add(one.getString("stock_code"));
        assertEquals("[600570]", seen.toString());

        // beforeFirst(), then a counted loop that moves first (bank lists)
        BaseResponse three = received("600570", "600000", "000001");
        seen.clear();
        three.beforeFirst();
        assertEquals("600570", three.getCodeInfo().getCode());
        for (int i = 0; i < three.getRowCount(); i++) {
            three.nextRow();
            seen.add(three.getString("stock_code") + "/" + three.getCodeInfo().getCode());
        }
        assertEquals("[600570/600570, 600000/600000, 000001/000001]", seen.toString());
        assertFalse(three.nextRow());

        // first(), then while (hasNext()) reading the row it lands on (entrust query lists)
        seen.clear();
        three.first();
        while (three.hasNext()) seen.add(three.getString("stock_code"));
        assertEquals("[600570, 600000, 000001]", seen.toString());
        assertFalse(received().nextRow());
    }
}
