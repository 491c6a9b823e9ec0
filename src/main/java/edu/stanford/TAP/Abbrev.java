package edu.stanford.TAP;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Label tables for abbreviated names: the standard labels (rdf, rdfs, dc, daml) and the labels
 * of knowledge bases, each mapped to its URL.
 */
public class Abbrev
{
static String[] stdLabels = {"rdf", "rdfs", "dc", "daml"};
static String[] stdURLs = {
    "http://www.w3.org/1999/02/22-rdf-syntax-ns#",
    "http://www.w3.org/2000/01/rdf-schema#",
    "http://purl.org/dc/elements/1.1/",
    "http://www.daml.org/2001/03/daml+oil#"};

static Hashtable kbURLs = new Hashtable();

public static Vector GetStdLabels()
{
Vector v = new Vector();
for (int i=0; i<stdLabels.length; i++) v.addElement(stdLabels[i]);
return v;
}

/**
 * Returns null for a label that is not standard.
 */
public static String GetStdLabelURL(String label)
{
for (int i=0; i<stdLabels.length; i++)
    {
    if (stdLabels[i].equals(label)) return stdURLs[i];
    }
return null;
}

public static Vector GetKBLabels()
{
return new Vector(kbURLs.keySet());
}

public static String GetKBURL(String label)
{
return (String) kbURLs.get(label);
}

/**
 * Registers label as the abbreviation of a knowledge base's url.
 */
public static void AddKBLabel(String label, String url)
{
kbURLs.put(label, url);
}

/**
 * True when oid is not empty and does not begin with a scheme, a run of letters followed by ':'.
 */
public static boolean NeedsNamespace(String oid)
{
int i = 0;
while (i<oid.length() && Character.isLetter(oid.charAt(i))) i++;
return oid.length() != 0 && !(i < oid.length() && oid.charAt(i) == ':');
}

/**
 * True for the attribute names that are XML or RDF syntax rather than restriction parameters.
 */
public static boolean IsStandardTag(String name)
{
return name.equals("resource") || name.equals("iresource") || name.equals("namespace") ||
    name.equals("about") || name.equals("ID") || name.equals("parseType") ||
    name.equals("xmlns") || name.startsWith("xmlns:");
}
}
