/*
 * Loads one RDF/XML document through Import_XML from text, from a file and from an already parsed
 * tree, and checks the assertions it leaves in an in-memory knowledge base. DOC packs in the cases
 * the loader is expected to handle: attribute values, literal children, resource and iresource
 * links, an inverse flag, parseType Resource and Collection, a nested description, a relative
 * about and an oid element with a namespace.
 */
package edu.stanford.TAP;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

public class Import_XMLTest
{
static final String DOC =
    "<?xml version=\"1.0\"?>\n" +
    "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\n" +
    "         xmlns:rdfs=\"http://www.w3.org/2000/01/rdf-schema#\" xmlns:f=\"http://example.org/f#\">\n" +
    "  <f:Fruit rdf:ID=\"apple\" f:color=\"red\">\n" +
    "    <rdfs:label>Red &amp; Apple</rdfs:label>\n" +
    "    <f:grows rdf:resource=\"#tree\"/>\n" +
    "    <f:eatenBy rdf:iresource=\"worm\"/>\n" +
    "    <f:partOf inverse=\"yes\" rdf:resource=\"basket\"/>\n" +
    "    <f:origin rdf:parseType=\"Resource\">\n" +
    "      <f:country>Chile</f:country>\n" +
    "    </f:origin>\n" +
    "    <f:sizes rdf:parseType=\"Collection\">\n" +
    "      <f:Size rdf:about=\"small\"/>\n" +
    "    </f:sizes>\n" +
    "    <f:seller>\n" +
    "      <rdf:Description rdf:about=\"shop\"><rdfs:label>Corner Shop</rdfs:label></rdf:Description>\n" +
    "    </f:seller>\n" +
    "  </f:Fruit>\n" +
    "  <f:Fruit rdf:about=\"../other/pear\"/>\n" +
    "  <rdf:Description><oid namespace=\"urn:x:\">plum</oid><f:note>ripe</f:note></rdf:Description>\n" +
    "</rdf:RDF>\n";

/**
 * Drains the cursor and fails, showing the items, unless exactly one came back; the single item
 * lets a test follow an anonymous node whose generated oid it cannot know ahead.
 */
static String only(Cursor c)
    {
    Vector v = c.AsArray();
    assertEquals(v.toString(), 1, v.size());
    return (String) v.elementAt(0);
    }

@Test
public void loadsRdfDocument()
    {
    KB_MemHash kb = new KB_MemHash();
    kb.SetURL("http://example.org/kb/");
    // Load returns 0 on success; the URL set first is the namespace that relative names in DOC
    // resolve against.
    assertEquals(0, Import_XML.Load(kb, DOC));

    assertTrue(kb.HasAssertion("apple", "color", "red"));
    // The entity in the label must come back as a plain ampersand.
    assertTrue(kb.HasAssertion("apple", "label", "Red & Apple"));
    assertTrue(kb.HasAssertion("apple", "grows", "tree"));
    // iresource and inverse="yes" both reverse the arc, so worm and basket become the sources and
    // apple the target.
    assertTrue(kb.HasAssertion("worm", "eatenBy", "apple"));
    assertTrue(kb.HasAssertion("basket", "partOf", "apple"));
    assertTrue(kb.HasAssertion("apple", "type", "Fruit"));
    // The ../ climbs out of the kb/ segment of the URL, so pear lands under other/ at the host.
    assertTrue(kb.HasAssertion("http://example.org/other/pear", "type", "Fruit"));
    // A tag used as a type is itself typed as a Class.
    assertEquals("Class", only(kb.GetTargets("Fruit", "type")));
    assertTrue(kb.HasAssertion("urn:x:plum", "note", "ripe"));

    // parseType Resource makes an anonymous node reached through origin, whose child elements
    // become its own arcs.
    String origin = only(kb.GetTargets("apple", "origin"));
    assertEquals("Chile", only(kb.GetTargets(origin, "country")));
    // parseType Collection makes a List node with one item arc per member, and the member's own
    // description is asserted as well.
    String sizes = only(kb.GetTargets("apple", "sizes"));
    assertTrue(kb.HasAssertion(sizes, "type", "List"));
    assertEquals("http://example.org/kb/small", only(kb.GetTargets(sizes, "item")));
    assertTrue(kb.HasAssertion("small", "type", "Size"));
    assertEquals("http://example.org/kb/shop", only(kb.GetTargets("apple", "seller")));
    // The nested Description's label is indexed, so a lower-case search finds shop, returned in
    // full form.
    assertEquals("http://example.org/kb/shop", only(kb.GetLexiconMatches("corner shop")));

    // a URL with no path after the host resolves against the root
    KB_MemHash hostOnly = new KB_MemHash();
    hostOnly.SetURL("http://example.org");
    assertEquals(0, Import_XML.Load(hostOnly, DOC));
    // Both source and target are expected in full form, each joined to the host by a slash.
    assertTrue(hostOnly.HasAssertion("http://example.org/apple", "grows", "http://example.org/tree"));
    }

@Test
public void loadFileAndLoadBranch() throws Exception
    {
    // DOC is written to a temp file so LoadFile reads the same content from disk.
    File f = File.createTempFile("tap", ".rdf");
    f.deleteOnExit();
    FileWriter w = new FileWriter(f);
    w.write(DOC);
    w.close();
    KB_MemHash kb = new KB_MemHash();
    assertEquals(0, Import_XML.LoadFile(kb, f.getPath()));
    assertTrue(kb.HasAssertion("apple", "grows", "tree"));

    Vector loaded = new Vector();
    // LoadBranch takes a parsed tree and fills loaded with the oid of each top-level description
    // in document order: the relative about stays as written, while the oid element gets its
    // namespace prepended.
    XML_Branch root = new XML_Parser().Parse(DOC);
    assertEquals(0, Import_XML.LoadBranch(new KB_MemHash(), root, loaded));
    assertEquals(Arrays.asList("apple", "../other/pear", "urn:x:plum"), loaded);

    // Badly formed XML and a missing file both give -1 rather than throwing.
    assertEquals(-1, Import_XML.Load(kb, "<RDF><Fruit></RDF>"));
    assertEquals(-1, Import_XML.LoadFile(kb, f.getPath() + ".missing"));
    }
}
