package edu.stanford.TAP;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An element of an XML tree: a tag, its attributes in order, and its children (XML_Branch and
 * XML_Leaf objects) in order.
 */
public class XML_Branch
{
String tag;
Vector attributes = new Vector();
Vector children = new Vector();

public XML_Branch(String t)
{
tag = t;
}

public String GetTag()
{
return tag;
}

public Vector GetChildren()
{
return children;
}

public int ChildCount()
{
return children.size();
}

/**
 * Returns null when there are no children.
 */
public Object GetFirstChild()
{
return (children.size() == 0) ? null : children.elementAt(0);
}

public void AddChild(XML_Branch b)
{
children.addElement(b);
}

public void AddChild(XML_Leaf l)
{
children.addElement(l);
}

public Vector GetAttributes()
{
return attributes;
}

/**
 * Returns the value of the first attribute with this name, or null when there is none.
 */
public String FindAttribute(String name)
{
Enumeration e = attributes.elements();
while (e.hasMoreElements())
    {
    Attribute a = (Attribute) e.nextElement();
    if (a.name.equals(name)) return a.value;
    }
return null;
}

public void AddAttribute(String name, String value)
{
attributes.addElement(new Attribute(name, value));
}

/**
 * Appends this element as XML text, indented by indent spaces. Child elements go on their own
 * lines, two spaces further in; text stays beside the tags.
 */
public void ToString(int indent, StringBuffer sb)
{
for (int i=0; i<indent; i++) sb.append(' ');
sb.append('<').append(tag);
Enumeration e = attributes.elements();
while (e.hasMoreElements())
    {
    Attribute a = (Attribute) e.nextElement();
    sb.append(' ').append(a.name).append("=\"").append(XML.QuoteValue(a.value)).append('"');
    }
if (children.size() == 0)
    {
    sb.append("/>\n");
    return;
    }
sb.append('>');
boolean nested = false;
e = children.elements();
while (e.hasMoreElements())
    {
    Object o = e.nextElement();
    if (o instanceof XML_Leaf)
        {
        ((XML_Leaf) o).ToString(indent, sb);
        continue;
        }
    if (!nested) sb.append('\n');
    nested = true;
    ((XML_Branch) o).ToString(indent+2, sb);
    }
if (nested)
    {
    for (int i=0; i<indent; i++) sb.append(' ');
    }
sb.append("</").append(tag).append(">\n");
}

public String SerializeToString(int indent)
{
StringBuffer sb = new StringBuffer();
ToString(indent, sb);
return sb.toString();
}
}
