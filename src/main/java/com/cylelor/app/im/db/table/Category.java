/*
 * Persists one message category per row of the category table. getCreateSql defines the columns
 * from the COLUMN_ constants, parse maps a query cursor row back onto a Category, and the
 * Parcelable methods copy the same fields across Android components. The @SerializedName mapping
 * lets Gson fill categoryId from a JSON id. The DDL and the parser share the COLUMN_ constants, so
 * a renamed column changes both together. The Parcel write and read methods must keep one field
 * order.
 */
package com.cylelor.app.im.db.table;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 持久化对象--消息类型
 * 
 */
@Data
public class Category implements Parcelable {

    // -----------定义字段------------------------------------
    @SerializedName("id")
    private String categoryId;// 消息类型id
    private String name;// 消息类型名称
    private String icon;// 类型图标
    private String type;// 类型分类
    /**
     * Unread and total counts start at zero, and parse leaves them at zero when the cursor lacks
     * their columns.
     */
    private int unreadCount = 0;// 未读消息数
    private int sumCount = 0;//总消息数
    private String lastMsgId;// 最新一条消息id
    private String lastMsgTitle;// 最新一条消息标题
    private long lastMsgTime;// 最新一条消息的时间戳
    private int displayOrder;// 显示顺序
    private String userId;// 登录用户id
    private String clientId;//设备客户端id
    private String extra;// 额外字段
    private String delMsgId;//删除消息id

    // -----------定义表------------------------------------

    /**
     * 构建新表
     */
    public static String getCreateSql() {
        // Builds the DDL. IF NOT EXISTS lets it run on each database open without error once the
        // table exists, and making categoryId the primary key allows at most one row per category
        // id.
        StringBuffer buf = new StringBuffer();
        buf.append("CREATE TABLE IF NOT EXISTS ");
        buf.append(getTableName());
        buf.append("(");
        buf.append(COLUMN_CATEGORY_ID + " TEXT,");
        buf.append(COLUMN_NAME + " TEXT,");
        buf.append(COLUMN_ICON + " TEXT,");
        buf.append(COLUMN_TYPE + " TEXT,");
        buf.append(COLUMN_UNREAD_COUNT + " TEXT,");
        buf.append(COLUMN_SUM_COUNT + " TEXT,");
        buf.append(COLUMN_LAST_MSG_ID + " TEXT,");
        buf.append(COLUMN_LAST_MSG_TITLE + " TEXT,");
        buf.append(COLUMN_LAST_MSG_TIME + " INTEGER,");
        buf.append(COLUMN_DISPLAY_ORDER + " INTEGER,");
        buf.append(COLUMN_USER_ID + " TEXT,");
        buf.append(COLUMN_CLIENT_ID + " TEXT,");
        buf.append("PRIMARY KEY (");
        buf.append(COLUMN_CATEGORY_ID);
        buf.append(")");
        buf.append(")");
        return buf.toString();
    }

    public static String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Table name returned by getTableName and used in the DDL.
     */
    public static final String TABLE_NAME = "category";

    public static final String COLUMN_CATEGORY_ID = "categoryId";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_UNREAD_COUNT = "unreadCount";
    public static final String COLUMN_SUM_COUNT = "sumCount";
    public static final String COLUMN_LAST_MSG_ID = "lastMsgId";
    public static final String COLUMN_LAST_MSG_TITLE = "lastMsgTitle";
    public static final String COLUMN_LAST_MSG_TIME = "lastMsgTime";
    public static final String COLUMN_DISPLAY_ORDER = "displayOrder";
    public static final String COLUMN_USER_ID = "userId";
    public static final String COLUMN_CLIENT_ID = "clientId";
    public static final String COLUMN_DEL_MSG_ID = "delMsgId";

    // -----------内部方法------------------------------------

    /**
     * 转换出Category对象
     */
    public static Category parse(Cursor c) {
        // Builds a fresh entity per row from wherever the caller has positioned the cursor; parse
        // never moves or closes the cursor, so the caller keeps that duty.
        Category entity = new Category();

        // getColumnIndex returns -1 when the cursor has no such column, so each field is set only
        // if its column is present. A query that selects a subset of columns, or that lacks
        // delMsgId, still yields an entity, with the other fields left at their defaults.
        int columnIndex = c.getColumnIndex(COLUMN_CATEGORY_ID);
        if (columnIndex != -1)
            entity.setCategoryId(c.getString(columnIndex));

        columnIndex = c.getColumnIndex(COLUMN_NAME);
        if (columnIndex != -1)
            entity.setName(c.getString(columnIndex));

        columnIndex = c.getColumnIndex(COLUMN_ICON);
        if (columnIndex != -1)
            entity.setIcon(c.getString(columnIndex));

        columnIndex = c.getColumnIndex(COLUMN_TYPE);
        if (columnIndex != -1)
            entity.setType(c.getString(columnIndex));

        columnIndex = c.getColumnIndex(COLUMN_UNREAD_COUNT);
        if (columnIndex != -1)
            entity.setUnreadCount(c.getInt(columnIndex));

        columnIndex = c.getColumnIndex(COLUMN_SUM_COUNT);
        if (columnIndex != -1)
            entity.setSumCount(c.getInt(columnIndex));

        columnIndex = c.getColumnIndex(COLUMN_LAST_MSG_ID);
        if (columnIndex != -1)
            entity.setLastMsgId(c.getString(columnIndex));

        columnIndex = c.getColumnIndex(COLUMN_LAST_MSG_TITLE);
        if (columnIndex != -1)
            entity.setLastMsgTitle(c.getString(columnIndex));

        columnIndex = c.getColumnIndex(COLUMN_LAST_MSG_TIME);
        // The timestamp is read as a long, matching the INTEGER column and the long field.
        if (columnIndex != -1)
            entity.setLastMsgTime(c.getLong(columnIndex));

        columnIndex = c.getColumnIndex(COLUMN_DISPLAY_ORDER);
        if (columnIndex != -1)
            entity.setDisplayOrder(c.getInt(columnIndex));

        columnIndex = c.getColumnIndex(COLUMN_USER_ID);
        if (columnIndex != -1)
            entity.setUserId(c.getString(columnIndex));

        columnIndex = c.getColumnIndex(COLUMN_CLIENT_ID);
        if (columnIndex != -1)
            entity.setClientId(c.getString(columnIndex));

        columnIndex = c.getColumnIndex(COLUMN_DEL_MSG_ID);
        if (columnIndex != -1)
            entity.setDelMsgId(c.getString(columnIndex));

        return entity;
    }

    // --------Parcelable接口实现-----------------------------------------------------------
    /**
     * 反序列化顺序需要同序列化顺序保持一致
     */
    private void readFromParcel(Parcel in) {
        // Reads in the exact sequence of writeToParcel: four strings, two ints, two strings, a
        // long, an int and three strings. Any mismatch in type or position shifts every later
        // value.
        categoryId = in.readString();
        name = in.readString();
        icon = in.readString();
        type = in.readString();
        unreadCount = in.readInt();
        sumCount = in.readInt();
        lastMsgId = in.readString();
        lastMsgTitle = in.readString();
        lastMsgTime = in.readLong();
        displayOrder = in.readInt();
        userId = in.readString();
        clientId = in.readString();
        delMsgId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract readFromParcel follows, so a new field must go into both
        // methods at the same position.
        dest.writeString(categoryId);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(type);
        dest.writeInt(unreadCount);
        dest.writeInt(sumCount);
        dest.writeString(lastMsgId);
        dest.writeString(lastMsgTitle);
        dest.writeLong(lastMsgTime);
        dest.writeInt(displayOrder);
        dest.writeString(userId);
        dest.writeString(clientId);
        dest.writeString(delMsgId);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        public Category createFromParcel(Parcel in) {
            // Uses the public no-argument constructor and then fills the fields, so readFromParcel
            // can stay private.
            Category category = new Category();
            category.readFromParcel(in);
            return category;
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

}
