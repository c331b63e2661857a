/*
 * Sends a process document to the Mindee invoice API and stores the parsed result as
 * pretty-printed JSON in an output parameter. validateInputParameters checks that the API key is a
 * non-empty String and that the document input is a Document with content. executeBusinessLogic
 * reads the stored bytes through the process API, parses them as an InvoiceV4, and serializes the
 * prediction. A new Mindee client is built on each execution, so connect and disconnect hold no
 * state.
 */
package com.telnevio.custom.connector;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.mindee.input.LocalInputSource;
import com.mindee.MindeeClient;
import com.mindee.product.invoice.InvoiceV4;

import java.io.IOException;
import java.util.logging.Logger;

import org.telnevio.engine.bpm.document.Document;
import org.telnevio.engine.bpm.document.DocumentNotFoundException;
import org.telnevio.engine.connector.AbstractConnector;
import org.telnevio.engine.connector.ConnectorException;
import org.telnevio.engine.connector.ConnectorValidationException;

public class MindeeConnector extends AbstractConnector {

    private static final Logger LOGGER = Logger.getLogger(MindeeConnector.class.getName());

    /**
     * Input and output parameter names used to read and write values through the AbstractConnector
     * accessors.
     */
    static final String INPUT_API_KEY = "apiKey";
    static final String INPUT_DOCUMENT = "document";

    static final String OUTPUT_PARSED_DOC = "parsedContentJSON";

    @Override
    public void validateInputParameters() throws ConnectorValidationException {
        checkMandatoryStringInput(INPUT_API_KEY);
        checkMandatoryDocumentInput(INPUT_DOCUMENT);
    }

    /**
     * A wrong input type surfaces as a ClassCastException from the cast and is reported as a
     * validation error. Only null and "" are rejected, so a whitespace-only key passes.
     */
    protected void checkMandatoryStringInput(String inputName) throws ConnectorValidationException {
        try {
            var value = (String) getInputParameter(inputName);
            if (value == null || value.isEmpty()) {
                throw new ConnectorValidationException(this,
                        String.format("Mandatory parameter '%s' is missing.", inputName));
            }
        } catch (ClassCastException e) {
            throw new ConnectorValidationException(this, String.format("'%s' parameter must be a String", inputName));
        }
    }

    protected void checkMandatoryDocumentInput(String inputName) throws ConnectorValidationException {
        try {
            var value = (Document) getInputParameter(inputName);
            // A Document whose hasContent is false, such as one with no file attached, counts as
            // missing.
            if (value == null || !value.hasContent()) {
                throw new ConnectorValidationException(this,
                        String.format("Mandatory parameter '%s' is missing.", inputName));
            }
        } catch (ClassCastException e) {
            throw new ConnectorValidationException(this,
                    String.format("'%s' parameter must be a Document", inputName));
        }
    }

    @Override
    protected void executeBusinessLogic() throws ConnectorException {
        byte[] fileBytes   = null;
        String docName = null;
        String apiKey = getInputParameter(INPUT_API_KEY).toString();
        try {
            var bonitaDocument = (Document) getInputParameter(INPUT_DOCUMENT);
            // The bytes come from the engine's content storage by storage id, not from the
            // Document object itself.
            fileBytes = apiAccessor.getProcessAPI().getDocumentContent(bonitaDocument.getContentStorageId());
            docName = bonitaDocument.getContentFileName();
        } catch (ClassCastException | DocumentNotFoundException e) {
            throw new ConnectorException("Document not valid");
        }
        MindeeClient mindeeClient = new MindeeClient(apiKey);
        LocalInputSource docToParse = new LocalInputSource(fileBytes, docName);
        com.mindee.parsing.common.Document<InvoiceV4> documentParsed = null;
        try {
            documentParsed = mindeeClient.parse(
                    InvoiceV4.class,
                    docToParse
            ).getDocument();

            ObjectMapper objectMapper = new ObjectMapper();
            // Registers the Java time module so Jackson can write any java.time values in the
            // prediction; without it, Jackson fails on those types.
            objectMapper.registerModule(new JavaTimeModule());
            ObjectWriter ow = objectMapper.writer().withDefaultPrettyPrinter();
            // Only the prediction is written, not the rest of the parsed Mindee document.
            var json = ow.writeValueAsString( documentParsed.getInference().getPrediction() );
            setOutputParameter(OUTPUT_PARSED_DOC, json);
        } catch (IOException e) {
            throw new ConnectorException("Error parsing the document",e);
        }
    }

    /**
     * No connection is set up here because the client exists only inside executeBusinessLogic.
     */
    @Override
    public void connect() throws ConnectorException {
        //not required
    }

    @Override
    public void disconnect() throws ConnectorException {
        //not required
    }



}
