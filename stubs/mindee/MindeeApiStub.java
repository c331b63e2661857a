// Mindee API stand-in: the invoice v4 prediction holds the PDF's `name: value` lines.
package mindee;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

public class MindeeApiStub {

    public static void main(String[] args) throws Exception {
        var server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        // Unlike the Mindee API, which rejects a request without a valid API key, this stub
        // ignores the Authorization header and accepts any key.
        server.createContext("/v1/products/mindee/invoices/v4/predict", exchange -> {
            // Latin-1 keeps the PDF's bytes.
            var body = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
            var part = body.split("name=\"document\"; filename=\"", 2)[1];
            var file = part.substring(part.indexOf("\r\n\r\n") + 4, part.indexOf("\r\n" + body.split("\r\n")[0]));
            var response = new ObjectMapper().createObjectNode();
            response.putObject("api_request");
            var prediction = response.putObject("document").put("name", part.split("\"")[0])
                    .putObject("inference").putObject("prediction");
            try (var pdf = PDDocument.load(file.getBytes("ISO-8859-1"))) {
                for (var line : new PDFTextStripper().getText(pdf).split("\\R")) {
                    if (line.matches("\\w+:.*")) {
                        prediction.putObject(line.split(":")[0]).put("value", line.split(":", 2)[1].trim());
                    }
                }
            }
            var json = response.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(201, json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        server.start();
    }
}
