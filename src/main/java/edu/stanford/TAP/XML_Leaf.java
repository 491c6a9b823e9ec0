package edu.stanford.TAP;

/**
 * A text node of an XML tree.
 */
public class XML_Leaf
{
String value;

public XML_Leaf(String v)
{
value = v;
}

public String GetValue()
{
return value;
}

/**
 * Appends the quoted value; a leaf writes no indentation of its own.
 */
public void ToString(int indent, StringBuffer sb)
{
sb.append(XML.QuoteValue(value));
}
}
