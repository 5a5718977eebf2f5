/*
 * Contract for objects that sign an Apache HttpClient request in place, failing with runtime
 * exceptions.
 */
package com.lornelor.util;

import org.apache.http.client.methods.HttpRequestBase;

public interface HttpClientSignInterface {
    public void sign(HttpRequestBase httpRequest) throws RuntimeException;
}
