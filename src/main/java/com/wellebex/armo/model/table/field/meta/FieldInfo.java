/*
 * Describes a result set's columns by name, optionally with one current row. It answers
 * column-name lookups by index and value lookups by column name.
 */
package com.wellebex.armo.model.table.field.meta;

import java.util.Map;

/**
 * 结果集的列信息
 */
public class FieldInfo
{
    private final String[] names;

    private final Map<String, String> row;

    public FieldInfo(String[] names)
    {
        this(names, null);
    }

    /**
     * @param row 当前行(字段名 -> 值)
     */
    public FieldInfo(String[] names, Map<String, String> row)
    {
        this.names = names;
        this.row = row;
    }

    /**
     * Returns null when the object was built without a row, or when the row has no such name.
     */
    public String getFieldValue(String name)
    {
        return row == null ? null : row.get(name);
    }

    /**
     * The names array is not checked, so it must be non-null.
     */
    public int getFieldCount()
    {
        return names.length;
    }

    public String getFieldName(int index)
    {
        // An index outside 0..count-1 yields null rather than throwing.
        return index >= 0 && index < names.length ? names[index] : null;
    }
}
