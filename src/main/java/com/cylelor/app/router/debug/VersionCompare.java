/*
 * Compares two dotted version strings numerically, part by part, after fitting both to exactly
 * four parts.
 */
package com.cylelor.app.router.debug;

import java.util.ArrayList;
import java.util.Arrays;

public class VersionCompare
{

    /**
     * Number of dotted parts compared; shorter versions are padded with "0" and longer ones
     * truncated to this count.
     */
    private static final int INT_LENGTH = 4;

    /**
     *
     * @param version1:版本字符串
     * @param version2:版本字符串
     * @return version1 > version2 时为 true
     * @throws Exception
     */
    public static boolean isVersion1Bigger2(String version1 , String version2) throws Exception
    {
        boolean bRet = false;
        // Null or empty input throws instead of returning false, so callers must catch the
        // exception.
        if (null == version1 || null == version2 || version1.isEmpty() || version2.isEmpty())
        {
            throw new Exception("VersionString is NULL,please check !!!");
        }

        // split takes a regex, hence the escaped dot; "7.7.2" becomes [7, 7, 2] before padding to
        // [7, 7, 2, 0].
        ArrayList<String> versionList1 = new ArrayList<>(Arrays.asList(version1.split("\\.")));
        ArrayList<String> versionList2 = new ArrayList<>(Arrays.asList(version2.split("\\.")));

        // 不满节点的就补0
        if (versionList1.size() < INT_LENGTH)//长度不固定的只处理版本长度小于4的
        {
            for (int index = versionList1.size(); index < INT_LENGTH; ++index)
            {
                versionList1.add("0");
            }
        }

        if (versionList2.size() < INT_LENGTH)
        {
            for (int index = versionList2.size(); index < INT_LENGTH; ++index)
            {
                versionList2.add("0");
            }
        }

        // 多余节点的就切掉
        if (versionList1.size() > INT_LENGTH)
        {
            for (int index = versionList1.size() - 1; index >= INT_LENGTH; --index)
            {
                versionList1.remove(index);
            }
        }

        if (versionList2.size() > INT_LENGTH)
        {
            for (int index = versionList2.size() - 1; index >= INT_LENGTH; --index)
            {
                versionList2.remove(index);
            }
        }

        for (int index = 0; index < INT_LENGTH; index++)
        {
            int v1 = 0;
            try
            {
                // A part that is not a plain integer, such as "2-beta", counts as 0.
                v1 = Integer.valueOf(versionList1.get(index));
            }
            catch (Exception e)
            {

            }

            int v2 = 0;
            try
            {
                v2 = Integer.valueOf(versionList2.get(index));

            }
            catch (Exception e)
            {

            }

            // The first unequal part decides: "7.8" against "7.7.2" is [7,8,0,0] against
            // [7,7,2,0], so index 1 gives true; equal versions leave bRet false.
            if (v1 > v2)
            {
                bRet = true;
                break;
            }
            // 高位已较小，后续节点不再比较
            if (v1 < v2)
            {
                break;
            }
        }

        return bRet;
    }
}
