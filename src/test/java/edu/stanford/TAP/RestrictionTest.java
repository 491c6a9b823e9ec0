/*
 * Checks how a Restriction reads its arc and target (leading flag characters, knowledge base
 * labels and standard namespaces) and how its parameters read as flags, then round-trips
 * descriptions through XML text.
 */
package edu.stanford.TAP;

import static org.junit.Assert.*;

import org.junit.Test;

public class RestrictionTest
{
/**
 * Serializes with no indent, so two trees compare equal exactly when their text does.
 */
static String xml(XML_Branch b) { return b.SerializeToString(0); }

@Test
public void abbreviationsPrefixesAndFlags()
    {
    // Abbrev's label table is static, so this label stays registered for the rest of the JVM run.
    Abbrev.AddKBLabel("fruit", "http://example.org/fruit#");
    // The three leading characters set the inverse, includeSuperClasses and includeSubClasses
    // flags, the fruit label expands to its URL, and the rdfs prefix is dropped from the target.
    Restriction r = new Restriction("!<>fruit:color", "rdfs:Class");
    assertEquals("http://example.org/fruit#color", r.GetArc());
    assertEquals("Class", r.GetTarget());
    assertTrue(r.IsFlagSet("inverse"));
    assertTrue(r.IsFlagSet("includeSuperClasses"));
    assertTrue(r.IsFlagSet("includeSubClasses"));
    // A standard namespace URL maps back to the bare name, while a label with nothing after the
    // colon and an unregistered prefix are left alone.
    assertEquals("label", Restriction.replaceAbbrs("http://www.w3.org/2000/01/rdf-schema#label"));
    assertEquals("fruit:", Restriction.replaceAbbrs("fruit:"));
    assertEquals("other:x", Restriction.replaceAbbrs("other:x"));

    // Y reads as set, no as unset, and a null value clears the flag.
    r.SetParameter("flag", "Y");
    assertTrue(r.IsFlagSet("flag"));
    r.SetParameter("flag", "no");
    assertFalse(r.IsFlagSet("flag"));
    r.SetParameter("flag", null);
    assertFalse(r.IsFlagSet("flag"));
    }

@Test
public void descriptionRoundTrip()
    {
    Description tree = new Description(null);
    tree.AddArcTarget("oid", "tree");
    tree.AddArcTarget("title", "Oak");
    Description d = new Description(null);
    d.AddArcTarget("oid", "http://example.org/kb/apple");
    d.AddArcTarget("color", "red");
    d.AddArcTarget("grows", tree);
    d.AddArcTarget("!eatenBy", "http://example.org/kb/worm");
    d.AddArcTarget("<type", null);

    XML_Branch b = Description_XML.ToBranch(d);
    String text = xml(b);
    // Writing the parsed tree back must give identical text; the empty url leaves names as
    // written.
    Description back = Description_XML.FromBranch(new XML_Parser().Parse(text), "");
    assertEquals(text, xml(Description_XML.ToBranch(back)));
    assertEquals("http://example.org/kb/apple", back.GetRestrictionValue("oid"));
    // The worm restriction is fourth, after oid, color and grows.
    Restriction worm = (Restriction) back.GetRestrictionSet().elementAt(3);
    assertEquals("http://example.org/kb/worm", worm.GetTarget());
    assertTrue(worm.IsFlagSet("inverse"));
    // a nested description is written in RDF form, where title becomes label
    assertTrue(text, text.contains("<label>Oak</label>"));

    // A typed element with no children yields only oid and type.
    Description typed = Description_XML.FromBranch(new XML_Parser().Parse("<Fruit about=\"pear\"/>"), "");
    assertEquals("pear", typed.GetRestrictionValue("oid"));
    assertEquals("Fruit", typed.GetRestrictionValue("type"));
    assertTrue(xml(Description_XML.RDF_ToBranch(tree)).contains("<label>Oak</label>"));
    // in RDF form a described title keeps its description, and instanceOf keeps its parameters
    assertTrue(xml(Restriction_XML.RDF_ToBranch(new Restriction("title", tree))).contains("<oid>tree</oid>"));
    // In RDF form the ! prefix on instanceOf shows up as an inverse="yes" attribute on a type
    // element.
    assertTrue(xml(Restriction_XML.RDF_ToBranch(new Restriction("!instanceOf", "Fruit"))).contains("<type inverse=\"yes\">"));
    }
}
