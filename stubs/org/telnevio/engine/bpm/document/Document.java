// Process engine stand-in.
package org.telnevio.engine.bpm.document;

public record Document(String contentStorageId, String contentFileName) {
    public String getContentStorageId() { return contentStorageId; }
    public String getContentFileName() { return contentFileName; }
    public boolean hasContent() { return contentStorageId != null; }
}
