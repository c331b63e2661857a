// Process engine stand-in.
package org.telnevio.engine.connector;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.telnevio.engine.bpm.document.DocumentNotFoundException;

public abstract class AbstractConnector {

    protected final Map<String, Object> inputs = new HashMap<>(), outputs = new HashMap<>();
    protected APIAccessor apiAccessor = new APIAccessor();

    protected Object getInputParameter(String name) { return inputs.get(name); }
    protected void setOutputParameter(String name, Object value) { outputs.put(name, value); }

    public Map<String, Object> execute() throws ConnectorException {
        executeBusinessLogic();
        return outputs;
    }

    public abstract void validateInputParameters() throws ConnectorValidationException;
    protected abstract void executeBusinessLogic() throws ConnectorException;
    public abstract void connect() throws ConnectorException;
    public abstract void disconnect() throws ConnectorException;

    // Here the process API only holds documents' bytes by id.
    public static class APIAccessor extends HashMap<String, byte[]> {
        public APIAccessor getProcessAPI() { return this; }
        public byte[] getDocumentContent(String id) throws DocumentNotFoundException {
            return Optional.ofNullable(get(id)).orElseThrow(() -> new DocumentNotFoundException(id));
        }
    }
}
