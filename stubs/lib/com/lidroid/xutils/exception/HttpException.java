/*
 * Stand-in for xUtils 2's HttpException: the cause of a failed download.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    /**
     * Only the cause is kept here; xUtils 2's HttpException also carries an exception code, which
     * this stub does not have.
     */
    public HttpException(Throwable cause) {
        super(cause);
    }
}
