package com.cylelor.app.im.db.table;

import lombok.Data;

/** One message switch of the settings list: its id, title, description and whether it is on (1) or off (0). */
@Data
public class MessageListInfo {
    private int id;
    private String title;
    private String desc;
    private int isOpen;
}
