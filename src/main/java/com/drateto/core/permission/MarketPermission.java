/*
 * Keeps the user's Hong Kong quote permissions as sorted integer codes in one shared instance, and
 * turns security codes into the permission strings and market keys that requests send.
 * addHkPermission and removeHkPermission map names such as hk5 to indexes of hkPermission. The
 * Hong Kong getters walk those indexes in a fixed order and, outside a China IP, replace hk10 with
 * the next held permission. getPermission(String) and getMarket map a code to a permission and a
 * permission back to a market, reading AppInfo's info level for sh and sz.
 */
package com.drateto.core.permission;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.mitakebus.DratetoException;
import com.drateto.core.model.DratetoDbModel;
import com.drateto.core.model.XmlModel;
import com.drateto.core.sqlite.table.HkCodes;

import java.util.List;

/**看盘权限管理
 */
public class MarketPermission {
    /**
     * Declared volatile so the double-checked lock in getInstance never hands out a half-built
     * instance.
     */
    private static volatile MarketPermission mUserPermission;

    private MarketPermission() {
        mCopyOnWriteArrayList = new PermisArrays<>();
    }
    public static MarketPermission getInstance() {
        if (mUserPermission == null) {
            synchronized (MarketPermission.class) {
                if (mUserPermission == null) {
                    mUserPermission = new MarketPermission();
                }
            }
        }
        return mUserPermission;
    }
    public void setLevel(int l){
        AppInfo.setLevel(l + "");
    }
    // 清空当前港股权限列表
    public MarketPermission clearHkPermission(){
        mCopyOnWriteArrayList.clear();
        // Returns this so calls can chain, e.g. clearHkPermission().addHkPermission("hk5").
        return this;
    }
    // 港股权限参数
    private final String[] hkPermission = new String[]{"hk10","hk5","szhk5","hka1","hk1","szhk1","hkd1"};
    /**
     * PermisArrays keeps this sorted ascending, so index 0 is the lowest held code; a repeated add
     * keeps a duplicate.
     */
    PermisArrays<Integer> mCopyOnWriteArrayList;
    /**
     * Fallback orders of hkPermission indexes: mHk for dotted codes with no database rows, mShhk
     * for SHHK rows and HKUA2301, mSzhk for other single rows and SZHK.
     */
    private final Integer[] mHk = new Integer[]{0,3,6};
    private final Integer[] mShhk = new Integer[]{0,1,3,4,6};
    private final Integer[] mSzhk = new Integer[]{0,2,3,5,6};
    /**
     * Null until setCffLevel gets a non-empty value; empty input leaves the old value.
     */
    private String mCffPermission ;


    /**
     * Throws DratetoException for an empty or unknown name. Boxing with Integer.valueOf selects
     * remove(Object), so the code value is removed rather than the element at that position, and
     * only its first copy.
     */
    public MarketPermission removeHkPermission(String hkPermission){
        if (TextUtils.isEmpty(hkPermission)) {
            throw new DratetoException("权限参数不能为空");
        }
        int code = -1;
        switch (hkPermission){
            case "hk10":
                code = 0;
                break;
            case "hk5":
                code = 1;
                break;
            case "szhk5":
                code = 2;
                break;
            case "hka1":
                code = 3;
                break;
            case "hk1":
                code = 4;
                break;
            case "szhk1":
                code = 5;
                break;
            case "hkd1":
                code = 6;
                break;
        }

        if (code==-1) {
            throw new DratetoException("港股权限参数有误,请从Permissions中取值");
        }
        mCopyOnWriteArrayList.remove(Integer.valueOf(code));
        return this;
    }

    /*非国内IP下hk10不可用，改取数组中deep之后第一个已添加的权限，没有则返回null；
    * 其余情况原样返回firstCode*/
    private String getPermission(String firstCode,int deep,Integer[]  arraysCode) {
        String result  = null;
        // Empty name or empty array returns firstCode unchanged, so null stays null.
        if(TextUtils.isEmpty(firstCode)||arraysCode==null||arraysCode.length==0){
            return firstCode;
        }
        if (firstCode!=null && "hk10".equals(firstCode) && !isChinaIp()) {
            try {
                // The scan starts at deep+1 because deep is firstCode's own slot. For example,
                // with list {0,3,4}, mShhk and deep 0, code 1 is missing and code 3 is held, so
                // the result is hka1.
                if (arraysCode.length>deep+1){
                    for (int i = deep+1; i < arraysCode.length; i++) {
                        if(mCopyOnWriteArrayList.contains(arraysCode[i])){
                            result =  hkPermission[arraysCode[i]];
                            break;
                        }
                    }
                }
                return result;
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        return firstCode;
    }
    //SHHK
    private String getSHHkPermisson(){
        String result = null;
        // The first held entry of mShhk becomes firstCode, and its index sets where getPermission
        // starts the fallback; returns null when no entry is held.
        for(int i =0;i<mShhk.length;i++){
            if(mCopyOnWriteArrayList.contains(mShhk[i])){
                return getPermission(hkPermission[mShhk[i]],i,mShhk);
            }
        }
        return result;
    }
    //SZHK
    private String getSZHkPermisson(){
        String result = null;
        for(int i =0;i<mSzhk.length;i++){
            if(mCopyOnWriteArrayList.contains(mSzhk[i])){
                return getPermission(hkPermission[mSzhk[i]],i,mSzhk);
            }
        }
        return result;
    }

    /*根据自己的权限数组取最高的那个。*/
    public String getHkFirstPermission(){
        // pool[0] is the lowest held code and the rest of pool is its fallback. For example, {0,3}
        // outside a China IP gives hka1, while {0} alone gives null.
        Integer[] pool = mCopyOnWriteArrayList.toArray(new Integer[0]);
        return getPermission((pool.length == 0?null: hkPermission[pool[0]]),0,pool);
    }
    /**
     * 根据港股代码，获取对应的港股权限参数
     */
    public String getHkPermission(String code){
        String result = null;
        String market = null;
        // With no held permission, every code gets null.
        if (TextUtils.isEmpty(code) || mCopyOnWriteArrayList.isEmpty() ) {
            return result;
        }

        // Codes without a dot skip the database. hk10 wins whenever getHkFirstPermission keeps it
        // (code 0 held on a China IP); only otherwise do HKUA2301 and SZHK use their own orders.
        if(!code.contains(".")){
            if ("hk10".equals(getHkFirstPermission())) {
                market = "hk10";
            }
            //人为指定 取下面的权限
            else if(code.equals("HKUA2301")){
                market =  getSHHkPermisson();
            }else if(code.equals("SZHK")){
                market =  getSZHkPermisson();
            }else {
                market =  getHkFirstPermission();
            }
        }else{
            // The database rows decide the lookup: no rows uses mHk, one row chooses by its type,
            // and several rows use the lowest held code.
            List<HkCodes> hkCodes = DratetoDbModel.getInstance().getHkCodes(code);
            if (hkCodes==null || hkCodes.isEmpty()) {
                for(int i =0;i<mHk.length;i++){
                    if(mCopyOnWriteArrayList.contains(mHk[i])){
                        market = getPermission(hkPermission[mHk[i]],i,mHk);
                        break;
                    }
                }
            }else{
                if (hkCodes.size()==1) { //查出来是上港还是深港
                    // Any type other than SHHK, null included, takes the SZHK order.
                    if ("SHHK".equals(hkCodes.get(0).getType())) {
                        market =  getSHHkPermisson();
                    }else{
                        market =  getSZHkPermisson();
                    }
                }else{
                    int deep = 0;
                    Integer[] poolArrays = mCopyOnWriteArrayList.toArray(new Integer[0]);
                    if (poolArrays.length > 0) {
                        market  = getPermission(hkPermission[poolArrays[0]], deep, poolArrays);
                    }
                }
            }
        }

        if(market!=null){
            result = market.toUpperCase();
        }
        return result;
    }
    /**
     *
     * @param hkPermission 港行权限参数  例如 hk10 hk5 hka1
     */
    public MarketPermission addHkPermission(String hkPermission){

        // Uses the same name table as removeHkPermission; the code is sorted into place, and a
        // repeat adds a second copy.
        if (TextUtils.isEmpty(hkPermission)) {
            throw new DratetoException("权限参数不能为空");
        }
        int code = -1;
        switch (hkPermission){
            case "hk10":
                code = 0;
                break;
            case "hk5":
                code = 1;
                break;
            case "szhk5":
                code = 2;
                break;
            case "hka1":
                code = 3;
                break;
            case "hk1":
                code = 4;
                break;
            case "szhk1":
                code = 5;
                break;
            case "hkd1":
                code = 6;
                break;
        }
        if (code==-1) {
            throw new DratetoException("港股权限参数有误,请从Permissions中取值");
        }
        mCopyOnWriteArrayList.add(code);
        return this;
    }
    // 设置cff权限
    public void setCffLevel(String level){
        if (!TextUtils.isEmpty(level)) {
            mCffPermission = level;
        }
    }
    // 获取cff权限
    public String getCffLevel(){
        return mCffPermission;
    }



    /**
     * @param code 证券代码
     * */
    public String getPermission(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }

        // market is the text after the first dot, or the whole lowercased code if there is no dot;
        // e.g. 600000.SH gives SHL2 at level 2 and SHL1 at level 1.
        String low = code.toLowerCase().trim();
        String market = low.substring(low.indexOf(".") + 1);
        // Hong Kong lookups receive the original, untrimmed code.
        if ("hk".equals(market)) {//港股市场
            market =  getHkPermission(code);
        } else if (isOptionStock(low)) {//期权
            market =  "shopt";
        } else {
            // At levels 1 and 2, markets other than sh and sz keep their bare name; at any other
            // level, every code that is neither Hong Kong nor an option gets null.
            if (AppInfo.getInfoLevel().equals("2")) {
                if (market.equalsIgnoreCase("sh") || market.equalsIgnoreCase("sz")) {
                    market += "l2";
                }
            }
            else if (AppInfo.getInfoLevel().equals("1")){
                if (market.equalsIgnoreCase("sh") || market.equalsIgnoreCase("sz")) {
                    market += "l1";
                }
            }
            else {
                market =  null;
            }
        }

        if(market!=null){
            market = market.toUpperCase();
        }

        return market;
    }

    /**
     * e.g. sh becomes SHSHSZV; getMarket removes shszv to get the market back.
     */
    public String getAddValuePermission(String market){
        return (market + "shszv").toUpperCase();
    }

    /**默认权限 L1 */
    public String getDefaultPermission(){
        return "l1".toUpperCase();
    }

    /**
     * Returns a lowercase market key. Unknown hk names return null, and hk5/szhk5 and hk1/szhk1
     * share one key.
     */
    public String getMarket(String permission){
        if (TextUtils.isEmpty(permission)) {
            return null;
        }

        String market;
        String lowerPer = permission.toLowerCase();
        if(lowerPer.contains("hk")){
            int code = -1;
            switch (lowerPer) {
                case "hk10":
                    code = 0;
                    break;
                case "hk5":
                case "szhk5":
                    code = 1;
                    break;
                case "hka1":
                    code = 3;
                    break;
                case "hk1":
                case "szhk1":
                    code = 4;
                    break;
                case "hkd1":
                    code = 6;
                    break;
            }
            if (code==-1) {
                return null;
            }else{
                market = hkPermission[code];
            }
        }else if(lowerPer.equals("gb")){
            market = "pb";
        }else if("l1".equals(lowerPer)){
            market = "pb";
        }else if(lowerPer.equals("shopt")){
            market = "sh";
        } else {
            // e.g. SHSHSZV becomes sh; level 2 then adds l2 to sh or sz, and level 1 drops a
            // trailing l1, so SHL1 becomes sh.
            market = lowerPer.replace("shszv", "");
            if (AppInfo.getInfoLevel().equals("2")) { // 判断权限
                if (market.equalsIgnoreCase("sh") || market.equalsIgnoreCase("sz")) {
                    market += "l2";
                }
            }
            else if (AppInfo.getInfoLevel().equals("1")){
                if(market.endsWith("l1")){
                    market = market.replace("l1","");
                }
            }
        }
        return market;
    }

    /**
     * True only when XmlModel reports y; any other value, null included, counts as outside China.
     */
    private boolean isChinaIp(){
        return "y".equals(XmlModel.getInstance().getIpIsc());
    }

    /**是否是期权*/
    private boolean isOptionStock(String code) {
        return code.startsWith("1000") && code.endsWith(".sh") && code.length() == 11;
    }


}
