/*
 * Pairs a code string with a name; Lombok generates accessors and equality.
 */
package com.cylelor.app.financial.model;

import lombok.Data;

@Data
public class Item {
    private String code;
    private String name;
}
