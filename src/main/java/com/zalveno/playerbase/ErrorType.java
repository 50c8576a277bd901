/*
 * Kinds of failure passed to the play info callbacks; the tests also expect UNKOWN_ERROR with
 * successful reports.
 */
package com.zalveno.playerbase;

public enum ErrorType {
    NETWORK_ERROR,
    UNKOWN_ERROR
}
