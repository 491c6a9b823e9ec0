/*
 * Checks Request_XML's SOAP serializer against its parser, the parser's answer to malformed
 * envelopes, and the fault envelope that SOAP builds, read back through XML_Parser.
 */
package edu.stanford.TAP;

import static org.junit.Assert.*;

import org.junit.Test;

public class RequestTest
{
@Test
public void soapEnvelopeRoundTrip()
    {
    Description d = new Description(null);
    d.AddArcTarget("oid", "apple");
    Description props = new Description(null);
    // The property is given with its rdfs prefix, yet the parsed request is expected to want the
    // bare label.
    props.AddArcTarget("rdfs:label", null);
    props.AddArcTarget("type", null);
    Request r = new Request(d, props);
    r.SetParameter("maxAnswers", "5");
    // Setting maxAnswers twice keeps only the last value, so two parameters remain, not three.
    r.SetParameter("maxAnswers", "10");
    r.SetParameter("lang", "en");

    String envelope = Request_XML.SOAP_Serialize(null, r, "Query");
    Request back = Request_XML.SOAP_Parse(envelope, new KB_MemHash());
    assertEquals("apple", back.GetDescription().GetRestrictionValue("oid"));
    assertTrue(back.WantProperty("label"));
    assertTrue(back.WantProperty("type"));
    assertFalse(back.WantProperty("color"));
    assertEquals("10", back.GetParameter("maxAnswers"));
    assertEquals("en", back.GetParameter("lang"));
    assertEquals(2, back.GetParameters().size());
    }

@Test
public void malformedEnvelopesGiveNull()
    {
    KB kb = new KB_MemHash();
    // Each case falls one step short of a valid envelope: no Body, an empty Query, stray text
    // beside the Description, then text that is not XML; all give null.
    assertNull(Request_XML.SOAP_Parse("<Envelope/>", kb));
    assertNull(Request_XML.SOAP_Parse("<Envelope><Body/></Envelope>", kb));
    assertNull(Request_XML.SOAP_Parse("<Envelope><Body><Query/></Body></Envelope>", kb));
    assertNull(Request_XML.SOAP_Parse(
        "<Envelope><Body><Query><Description/>stray</Query></Body></Envelope>", kb));
    assertNull(Request_XML.SOAP_Parse("not xml", kb));
    }

@Test
public void faultEnvelope()
    {
    // The fault is reached as Envelope, then Body, then Fault, each the first child.
    XML_Branch env = new XML_Parser().Parse(SOAP.Fault("Client", "bad <request>"));
    XML_Branch fault = (XML_Branch) ((XML_Branch) env.GetFirstChild()).GetFirstChild();
    assertEquals("Fault", fault.GetTag());
    XML_Branch code = (XML_Branch) fault.GetChildren().elementAt(0);
    XML_Branch text = (XML_Branch) fault.GetChildren().elementAt(1);
    assertEquals("faultcode", code.GetTag());
    assertEquals("Client", ((XML_Leaf) code.GetFirstChild()).GetValue());
    assertEquals("faultstring", text.GetTag());
    // The angle brackets must be escaped when written, since they come back as text rather than as
    // a tag.
    assertEquals("bad <request>", ((XML_Leaf) text.GetFirstChild()).GetValue());
    }
}
