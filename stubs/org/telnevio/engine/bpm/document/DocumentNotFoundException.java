// Process engine stand-in.
package org.telnevio.engine.bpm.document;

public class DocumentNotFoundException extends Exception {
    public DocumentNotFoundException(String message) { super(message); }
}
