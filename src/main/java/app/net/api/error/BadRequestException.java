/*
 * Checked exception carrying a numeric code and its own message field. getMessage returns that
 * field, not the superclass message, which is never set because both constructors call super()
 * with no arguments.
 */
package app.net.api.error;

public class BadRequestException extends Exception {
    int code;
    String message;

    public BadRequestException() {
        super();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BadRequestException{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    public BadRequestException(int code, String message) {
        super();
        this.code = code;
        this.message = message;
    }
}
