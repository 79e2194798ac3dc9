/*
 * Plain checked exception whose four constructors pass the message and cause straight to
 * Exception, adding no fields of its own.
 */
package app.net.api.error;

public class RequestException extends Exception {

    public RequestException() {
        super();
    }

    public RequestException(String detailMessage) {
        super(detailMessage);
    }

    public RequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public RequestException(Throwable throwable) {
        super(throwable);
    }
}
