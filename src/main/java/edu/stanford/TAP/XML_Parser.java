package edu.stanford.TAP;

import java.io.File;
import java.io.StringReader;
import java.util.Vector;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads XML text into a tree of XML_Branch and XML_Leaf, using the JDK's SAX parser. Tag and
 * attribute names lose their namespace prefix, except xmlns declarations. Text is trimmed, and
 * text that is only whitespace makes no leaf.
 */
public class XML_Parser extends DefaultHandler
{
XML_Branch   root;
Vector       open = new Vector();
StringBuffer text = new StringBuffer();

/**
 * Returns the document's root element, or null after reporting the error.
 */
public XML_Branch Parse(String xmltext)
{
return Read(new InputSource(new StringReader(xmltext)), "XML text");
}

public XML_Branch ParseFile(String filename)
{
return Read(new InputSource(new File(filename).toURI().toString()), filename);
}

private XML_Branch Read(InputSource in, String what)
{
root = null;
open.removeAllElements();
text.setLength(0);
try
    {
    SAXParserFactory.newInstance().newSAXParser().parse(in, this);
    }
catch (Exception e)
    {
    Error.Report("failed to parse " + what, e);
    return null;
    }
return root;
}

private static String StripPrefix(String name)
{
if (name.startsWith("xmlns:")) return name;
return name.substring(name.indexOf(':')+1);
}

/**
 * Adds the text read since the last tag to the innermost open element.
 */
private void AddText()
{
String s = text.toString().trim();
text.setLength(0);
if (s.length() != 0 && open.size() != 0)
    {
    ((XML_Branch) open.lastElement()).AddChild(new XML_Leaf(s));
    }
}

public void startElement(String uri, String localName, String qName, Attributes atts)
{
AddText();
XML_Branch b = new XML_Branch(StripPrefix(qName));
for (int i=0; i<atts.getLength(); i++)
    {
    b.AddAttribute(StripPrefix(atts.getQName(i)), atts.getValue(i));
    }
if (open.size() == 0) root = b;
else ((XML_Branch) open.lastElement()).AddChild(b);
open.addElement(b);
}

public void endElement(String uri, String localName, String qName)
{
AddText();
open.removeElementAt(open.size()-1);
}

public void characters(char[] ch, int start, int length)
{
text.append(ch, start, length);
}
}
