// Process engine stand-in.
package org.telnevio.engine.connector;

public class ConnectorValidationException extends Exception {
    public ConnectorValidationException(AbstractConnector connector, String message) { super(message); }
}
