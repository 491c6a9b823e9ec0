/*
 * Checks the XML tree types: a built tree serialized and parsed back must give the same text and
 * the original unescaped values, the parser strips namespace prefixes and whitespace-only text,
 * and the quoting and namespace-splitting helpers give the asserted strings.
 */
package edu.stanford.TAP;

import static org.junit.Assert.*;

import org.junit.Test;

public class XMLTest
{
@Test
public void parseAndSerializeRoundTrip()
    {
    XML_Branch root = new XML_Branch("Envelope");
    // Holds a quote, angle brackets, an ampersand and a question mark, each of which QuoteValue
    // escapes.
    root.AddAttribute("note", "a \"<b>\" & c?");
    XML_Branch body = new XML_Branch("Body");
    root.AddChild(body);
    XML_Branch t = new XML_Branch("title");
    t.AddChild(new XML_Leaf("Fish & <Chips>?"));
    body.AddChild(t);
    body.AddChild(new XML_Branch("empty"));

    String text = root.SerializeToString(0);
    XML_Branch back = new XML_Parser().Parse(text);
    assertEquals(text, back.SerializeToString(0));
    assertEquals("a \"<b>\" & c?", back.FindAttribute("note"));
    // The first child of back is Body, whose first child is title.
    XML_Branch bt = (XML_Branch) ((XML_Branch) back.GetFirstChild()).GetFirstChild();
    assertEquals("Fish & <Chips>?", ((XML_Leaf) bt.GetFirstChild()).GetValue());
    }

@Test
public void parserDropsPrefixesAndBlankText()
    {
    XML_Branch b = new XML_Parser().Parse(
        "<rdf:RDF xmlns:rdf=\"u\" rdf:about=\"x\">\n  <rdfs:label> A &#65; </rdfs:label>\n</rdf:RDF>");
    assertEquals("RDF", b.GetTag());
    // Prefixes are dropped from tag and attribute names, but the xmlns declaration keeps its full
    // name.
    assertEquals("u", b.FindAttribute("xmlns:rdf"));
    assertEquals("x", b.FindAttribute("about"));
    // Whitespace-only text between elements adds no leaf, so label is the only child.
    assertEquals(1, b.ChildCount());
    XML_Branch label = (XML_Branch) b.GetFirstChild();
    assertEquals("label", label.GetTag());
    // Leaf text is trimmed and &#65; is decoded, turning " A &#65; " into "A A".
    assertEquals("A A", ((XML_Leaf) label.GetFirstChild()).GetValue());
    // A close tag that does not match makes Parse return null instead of throwing.
    assertNull(new XML_Parser().Parse("<a><b></a>"));
    }

@Test
public void quoteAndSplitNamespace()
    {
    assertEquals("plain", XML.QuoteValue("plain"));
    assertEquals("&lt;a&gt; &amp; &quot;b&quot;&#0063;", XML.QuoteValue("<a> & \"b\"?"));

    // The split falls after the last '#' or '/', and the url keeps that separator; with neither,
    // the url is empty.
    NamespacedTag t = XML.SplitNamespace("http://x.org/ns#tag");
    assertEquals("http://x.org/ns#", t.url);
    assertEquals("tag", t.tag);
    t = XML.SplitNamespace("http://x.org/a/b");
    assertEquals("http://x.org/a/", t.url);
    assertEquals("b", t.tag);
    t = XML.SplitNamespace("plain");
    assertEquals("", t.url);
    assertEquals("plain", t.tag);
    }
}
