package com.wellebex.armo.model.table.field.meta;

/**
 * 结果集的列信息
 */
public class FieldInfo
{
    private final String[] names;

    public FieldInfo(String[] names)
    {
        this.names = names;
    }

    public int getFieldCount()
    {
        return names.length;
    }

    public String getFieldName(int index)
    {
        return index >= 0 && index < names.length ? names[index] : null;
    }
}
