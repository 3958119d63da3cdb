/*
 * GenericSublist whose rank request is limited to the codes listed in the comma-separated
 * page_indexs config value.
 */
package com.cylelor.market.sublist.adapter;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;

public class IndexSublist extends GenericSublist {

    public IndexSublist(SublistParams params) {
        super(params);
        ArrayList<CodeInfo> codeInfos = loadIndexCodes();
        // With no parsable codes the list stays null, so the request goes out with no code list
        // rather than with an empty one.
        if (!codeInfos.isEmpty()) {
            setCodeInfos(codeInfos);
        }
    }

    private ArrayList<CodeInfo> loadIndexCodes() {
        ArrayList<CodeInfo> codeInfos = new ArrayList<CodeInfo>();
        String indexs = WinnerApplication.getInstance().getParamConfig()
                .getConfig("page_indexs");
        if (ButtonStyler.isEmpty(indexs)) {
            return codeInfos;
        }
        String[] allindexs = indexs.split(",");

        // Entries that parseCodeInfo cannot turn into a CodeInfo are dropped; a config value that
        // isEmpty rejects yields an empty list.
        for (String codeStr : allindexs) {
            CodeInfo temp = ButtonStyler.parseCodeInfo(codeStr);
            if (temp != null) {
                codeInfos.add(temp);
            }
        }
        return codeInfos;
    }
}
