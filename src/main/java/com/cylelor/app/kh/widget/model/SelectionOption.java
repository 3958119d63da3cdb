package com.cylelor.app.kh.widget.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * One choice of a selection list; nextOptions holds the choices one level down.
 */
@Data
public class SelectionOption implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private boolean selected;
    private List<SelectionOption> nextOptions;

    public SelectionOption() {
    }

    public SelectionOption(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
