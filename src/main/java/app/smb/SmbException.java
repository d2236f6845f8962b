/*
 * Checked exception that the SMB clients use to wrap library and I/O failures, carrying a message,
 * a cause or both.
 */
package app.smb;

public class SmbException extends Exception {
    public SmbException(String message, Throwable cause) {
        super(message, cause);
    }

    public SmbException(String message) {
        super(message);
    }

    public SmbException(Throwable cause) {
        super(cause);
    }
}
