/*
 * Enum listing the four HTTP verbs GET, POST, PUT and DELETE.
 */
package com.calvedor.tool.net;

public enum HttpMethod {

    GET,
    POST,
    PUT,
    DELETE;

}
