/*
 * Exercises the SOAP HTTP helpers against an in-process server on a free loopback port, then
 * checks that a connection to a closed port yields null. The server echoes the request method, the
 * request's Content-type header and the body, so each assertion shows what the helper sent.
 */
package edu.stanford.TAP;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import org.junit.Test;

public class SOAPTest
{
@Test
public void postAndGetAgainstLocalServer() throws Exception
    {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
        String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
        byte[] out = (ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-type") +
            "\r\n" + body).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/xml");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
        });
    server.start();
    try
        {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/tap";
        // The server writes \r\n after the header part, yet the expected text uses \n and ends
        // with \n, so the helpers return lines each ended by \n; with no type argument Post sends
        // text/xml.
        assertEquals("POST text/xml\n<Envelope/>\n", SOAP.Post(url, "<Envelope/>"));
        assertEquals("POST text/plain\nhi\n", SOAP.Post(url, "hi", "text/plain"));
        assertEquals("GET null\n", SOAP.Get(url));
        // GetWithType pairs the response Content-Type (name) with the body (value).
        Attribute typed = SOAP.GetWithType(url);
        assertEquals("text/xml", typed.name);
        assertEquals("GET null\n", typed.value);
        }
    finally
        {
        server.stop(0);
        }
    }

@Test
public void refusedConnectionGivesNull() throws Exception
    {
    // Port 0 picks a free port; closing it at once leaves nothing listening, so the connection is
    // refused.
    ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
    String url = "http://127.0.0.1:" + s.getLocalPort() + "/";
    s.close();
    assertNull(SOAP.Post(url, "<Envelope/>"));
    assertNull(SOAP.Get(url));
    }
}
