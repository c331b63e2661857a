package com.telnevio.custom.connector;

import static org.junit.Assert.*;

import com.fasterxml.jackson.databind.ObjectMapper;

import mindee.MindeeApiStub;
import org.junit.Test;
import org.telnevio.engine.bpm.document.Document;
import org.telnevio.engine.connector.*;

public class MindeeConnectorTest {

    private final Document document = new Document("1", "invoice.pdf");

    /**
     * Passes null bytes and compares the whole message text, so any rewording of a validation
     * message breaks the test.
     */
    private void assertRefused(Object apiKey, Object document, String message) {
        assertEquals(message, assertThrows(ConnectorValidationException.class,
                ConnectorRunner.setUp(null, apiKey, document)::validateInputParameters).getMessage());
    }

    @Test
    public void validationRefusesEachBadInput() throws Exception {
        var noKey = "Mandatory parameter 'apiKey' is missing.";
        var noDocument = "Mandatory parameter 'document' is missing.";
        assertRefused(null, document, noKey);
        assertRefused("", document, noKey);
        assertRefused(7, document, "'apiKey' parameter must be a String");
        assertRefused("key", null, noDocument);
        // A Document whose storage id is null has no content, and must get the same message as a
        // missing document.
        assertRefused("key", new Document(null, "a.pdf"), noDocument);
        assertRefused("key", "a.pdf", "'document' parameter must be a Document");
        // Valid inputs must pass; with no assertThrows here, any exception fails the test.
        ConnectorRunner.setUp(null, "key", document).validateInputParameters();
    }

    @Test
    public void parseWritesThePrediction() throws Exception {
        var pdf = getClass().getResourceAsStream("/invoice.pdf").readAllBytes();
        var unknown = ConnectorRunner.setUp(pdf, "key", new Document("2", "invoice.pdf"));
        assertEquals("Document not valid", assertThrows(ConnectorException.class, unknown::execute).getMessage());
        // HttpServer.start returns at once and serves on its own thread, so the connector can be
        // run right after.
        MindeeApiStub.main(new String[] {"8787"});
        var outputs = ConnectorRunner.setUp(pdf, "key", document).execute();
        var prediction = new ObjectMapper().readTree((String) outputs.get(MindeeConnector.OUTPUT_PARSED_DOC));
        assertEquals("INV-7", prediction.at("/invoice_number/value").textValue());
        assertEquals(120.5, prediction.at("/total_amount/value").numberValue());
    }
}
