// Process engine stand-in: runs the connector on a file.
package org.telnevio.engine.connector;

import com.telnevio.custom.connector.MindeeConnector;

import java.nio.file.Files;
import java.nio.file.Path;

import org.telnevio.engine.bpm.document.Document;

public class ConnectorRunner {

    // Arguments: the document's path and the API key.
    public static void main(String[] args) throws Exception {
        var path = Path.of(args[0]);
        var connector = setUp(Files.readAllBytes(path), args.length > 1 ? args[1] : null,
                new Document("1", path.getFileName().toString()));
        try {
            connector.validateInputParameters();
        } catch (ConnectorValidationException e) {
            System.out.println(e.getMessage());
            System.exit(1);
        }
        connector.connect();
        var outputs = connector.execute();
        connector.disconnect();
        System.out.println(outputs.get("parsedContentJSON"));
    }

    // Stores the bytes under id 1 and sets the inputs, as the engine does.
    public static MindeeConnector setUp(byte[] content, Object apiKey, Object document) {
        var connector = new MindeeConnector();
        connector.apiAccessor.put("1", content);
        connector.inputs.put("apiKey", apiKey);
        connector.inputs.put("document", document);
        return connector;
    }
}
