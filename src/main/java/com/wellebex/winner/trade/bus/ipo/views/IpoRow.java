/*
 * Holds the TextCells of one IPO row, set one by one, and turns them into exactly four display
 * cells in getCells. Two pairs of fields share a column, and the first non-null one wins, so rows
 * that fill different fields use the same layout. worthValue has a getter but never goes into the
 * cells.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import com.wellebex.winner.trade.views.listview.ListCell;
import com.wellebex.winner.trade.views.listview.ListRow;
import com.wellebex.winner.trade.views.listview.TextCell;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of an IPO list. Its columns: code (with the name), issue price, purchase limit (or P/E), and the
 * prospectus date (or listing date); a missing value shows "--".
 */
public class IpoRow extends ListRow {
    /**
     * All start null. A field whose setter is never called leaves its column to the other field of
     * its pair, or to an empty cell.
     */
    private TextCell name, code, issuePrice, peRatio, allotMax, prospectusDate, listedDate, worthValue;

    public void setName(TextCell name) {
        this.name = name;
    }

    public void setCode(TextCell code) {
        this.code = code;
    }

    public void setIssuePrice(TextCell issuePrice) {
        this.issuePrice = issuePrice;
    }

    public void setPeRatio(TextCell peRatio) {
        this.peRatio = peRatio;
    }

    public void setAllotMax(TextCell allotMax) {
        this.allotMax = allotMax;
    }

    public void setProspectusDate(TextCell prospectusDate) {
        this.prospectusDate = prospectusDate;
    }

    public void setListedDate(TextCell listedDate) {
        this.listedDate = listedDate;
    }

    public void setWorthValue(TextCell worthValue) {
        this.worthValue = worthValue;
    }

    public TextCell getWorthValue() {
        return worthValue;
    }

    private static ListCell or(TextCell a, TextCell b) {
        // Example: allotMax null and peRatio set gives peRatio, and both null gives a new
        // TextCell(null).
        return a != null ? a : b != null ? b : new TextCell(null);
    }

    @Override
    public List<ListCell> getCells() {
        List<ListCell> out = new ArrayList<>();
        // Without a code, "--" is used. With name "ABC" and code "600001" the first cell reads
        // "ABC\n600001"; without a name it is the code alone.
        String c = code == null ? "--" : code.getText();
        out.add(new TextCell(name == null ? c : name.getText() + "\n" + c));
        // There is no second choice here, so a missing issue price gives an empty cell and the row
        // still has four columns.
        out.add(or(issuePrice, null));
        out.add(or(allotMax, peRatio));
        out.add(or(prospectusDate, listedDate));
        return out;
    }
}
