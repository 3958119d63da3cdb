/*
 * Lombok generates accessors, equals, hashCode and toString for the two header fields.
 */
package com.cylelor.utilities.repo.response;

import lombok.Data;

@Data
public class HeaderResponse implements Response {
    private String finalUrl;
    private String contentType;
}
