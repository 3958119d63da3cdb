package com.drateto.core.model;

import com.drateto.core.sqlite.CompanyTable;
import com.drateto.core.sqlite.HkCodesTable;
import com.drateto.core.sqlite.table.HkCodes;

import java.util.ArrayList;
import java.util.List;

public class DratetoDbModel {
    private static DratetoDbModel mDbModel;
    private final String TAG = DratetoDbModel.class.getSimpleName();

    public static DratetoDbModel getInstance() {
        if (mDbModel == null) {
            synchronized (DratetoDbModel.class) {
                if (mDbModel == null) {
                    mDbModel = new DratetoDbModel();
                }
            }
        }
        return mDbModel;
    }

    public List<HkCodes> getHkCodes(String codes) {
        return new HkCodesTable().getHkCodes(codes);
    }

    /**
     * Synchronized on this instance so two saves cannot interleave their delete and insert. Each
     * branch deletes before inserting; a failed insert leaves the old rows gone and the failure is
     * rethrown unchecked to the caller.
     */
    public synchronized <T> void saveData(List<T> list, Class<T> cla, String... strArr) {
        try {
            if (cla.isAssignableFrom(HkCodes.class)) {
                HkCodesTable hkCodesTable = new HkCodesTable();
                hkCodesTable.deleteAllHkcodes();
                hkCodesTable.saveHkCodes((List) list);
            } else {
                CompanyTable companyTable = new CompanyTable();
                // strArr[0] is required, e.g. "sh_1,sz_2" clears markets sh and sz.
                String[] split = strArr[0].split(",");
                List<String> arrayList = new ArrayList<>();
                // keep only the market part before "_" of each entry
                for (String str : split) {
                    arrayList.add(str.split("_")[0]);
                }
                companyTable.deleteCompanyByMarket(arrayList);
                companyTable.saveBatchData((ArrayList) list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
