package edu.stanford.TAP;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

// This class provide a simple way to connect to a URL to access 
// and retrieve the contents.  If there is a failure, an error is
// generated and a null value is returned.
//
// To actually establish an automatic proxy sign on, you must
// establish system properties prior to invocation of the SOAP methods.
// For example, assume your proxy host is http://proxy.example
// listening on port 80.  Then we set:
//
//     Properties p = new Properties();
//     p.put("http.proxyHost", "proxy.example");
//     p.put("http.proxyPort", "80");
//     System.setProperties(p);
//
//
public class SOAP {
    // Contents for SOAP POST message
    public static final String ENC_URL = "http://schemas.xmlsoap.org/soap/encoding/";

    /**
     * Posts with the text/xml content type.
     */
    public static String Post(String targetURL, String contents)
    {
	return Post(targetURL, contents, "text/xml");
    }

    /**
     * Connect to a specified URL and post a document
     */
    public static String Post(String targetURL,
			      String contents,
			      String contentType)
    {
	try {
	    URL url = new URL(targetURL);
	    URLConnection http = url.openConnection();
      
	    http.setDoOutput(true);
	    // getBytes uses the platform default charset. Content-length counts those bytes, which are
	    // exactly what is written.
	    byte[] byteContents = contents.getBytes();
	    String stringWriteLength = Integer.toString(byteContents.length);
	    http.setRequestProperty("Content-length", stringWriteLength);
	    http.setRequestProperty("Content-type", contentType);
            
	    // Write the byte content
	    OutputStream out = http.getOutputStream();
	    // The body must be fully written before getContent sends the request.
	    out.write(byteContents);

	    // This statement actually causes the connection to be
	    // established with the server URL specified above.
	    //
	    Object obj = http.getContent();
	    // Requires the connection's content handler to return an InputStream.
	    InputStream in = (InputStream)obj;
      
	    // Copy response from server into buffer
	    InputStreamReader sr = new InputStreamReader(in);
	    LineNumberReader lr = new LineNumberReader(sr);
      
	    StringBuffer sb = new StringBuffer();
	    String line;

	    // readLine strips line terminators and each line is re-ended with "\n", so CRLF responses
	    // come back with LF only and a trailing newline.
	    while ((line = lr.readLine()) != null)
		{
		    sb.append(line);
		    sb.append("\n");
		}
	    lr.close();
      
	    return sb.toString();
	} catch (Exception e) {
	    Error.Report("failed to connect to " + targetURL, e);
	}

	return null;
    }

    // Retrieve a URL by contacting the destination and forming a HTTP
    // get request.  If the request is successful, the resulting data
    // is shipped back as a string.
    //
    public static String Get(String targetURL)
    {
	    Attribute contentType_data = GetWithType(targetURL);
	    return (contentType_data != null) ? contentType_data.value : null;
    }

    // Retrieve a URL by contacting the destination and forming a HTTP
    // get request.  If the request is successful, the resulting data
    // is shipped back along with its content type.
    //
    public static Attribute GetWithType(String targetURL)
    {
	try {
	    	URL url = new URL(targetURL);
            URLConnection http = url.openConnection();

            Object obj = http.getContent();
            String resultContentType = http.getContentType();
            InputStream in = (InputStream)obj;

            // Copy response from server into buffer
            InputStreamReader sr = new InputStreamReader(in);
            LineNumberReader lr = new LineNumberReader(sr);
      
            StringBuffer sb = new StringBuffer();
            String line;

            while ((line = lr.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            lr.close();
      
            // Attribute is used as a pair here: name holds the content type and value holds the
            // body.
            return new Attribute(resultContentType, sb.toString());
	} catch (Exception e) {
	    Error.Report("failed to connect to " + targetURL, e);
	}

	return null;
    }

    /**
     * Builds a Fault envelope with the same Envelope and Body nesting and encoding style as a
     * serialized request.
     */
    public static String Fault(String faultCode, String faultText)
    {
	XML_Branch			envelope;
	XML_Branch			body;
	XML_Branch			b;
	XML_Branch			t;
	
	// Create an envelope
	envelope = new XML_Branch("Envelope");
	envelope.AddAttribute("encodingStyle", ENC_URL);
	
	body = new XML_Branch("Body");
	envelope.AddChild(body);
	
	b = new XML_Branch("Fault");
	body.AddChild(b);
	
	t = new XML_Branch("faultcode");
	t.AddChild(new XML_Leaf(faultCode));
	b.AddChild(t);

	t = new XML_Branch("faultstring");
	t.AddChild(new XML_Leaf(faultText));
	b.AddChild(t);
	
	return envelope.SerializeToString(0);
    }
}
