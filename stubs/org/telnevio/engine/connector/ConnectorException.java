// Process engine stand-in.
package org.telnevio.engine.connector;

public class ConnectorException extends Exception {
    public ConnectorException(String message) { super(message); }
    public ConnectorException(String message, Throwable cause) { super(message, cause); }
}
