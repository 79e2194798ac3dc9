/*
 * A checked exception that carries no message or cause.
 */
package com.webank.mbank.ui;

public class GetEncryptKeyException extends Exception {

    public GetEncryptKeyException() {
    }
}
