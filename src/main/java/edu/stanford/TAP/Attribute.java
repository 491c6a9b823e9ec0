package edu.stanford.TAP;

/**
 * A name/value pair: an XML attribute, a request parameter, or a content type with its body.
 */
public class Attribute
{
public String name;
public String value;

public Attribute(String n, String v)
{
name = n;
value = v;
}
}
