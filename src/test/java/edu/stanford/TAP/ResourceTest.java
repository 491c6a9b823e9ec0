/*
 * Covers the ways a Resource is built, from a plain value, XML text, a cursor, a Vector, or empty
 * with arcs added, and how it becomes a Description a knowledge base can assert. It also checks
 * property requests and their responses.
 */
package edu.stanford.TAP;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

public class ResourceTest
{
@Test
public void valuesDescriptionsAndItems()
    {
    assertEquals("apple", new Resource("apple").value);

    // XML text is parsed so that about, the tag and the child element become the oid, type and
    // color restrictions.
    Resource fruit = new Resource("<Fruit about=\"apple\"><color>red</color></Fruit>");
    Description d = fruit.asDescription();
    assertEquals("apple", d.GetRestrictionValue("oid"));
    assertEquals("Fruit", d.GetRestrictionValue("type"));
    assertEquals("red", d.GetRestrictionValue("color"));

    KB_MemHash kb = new KB_MemHash();
    kb.AddAssertion("apple", "color", "red");
    kb.AddAssertion("apple", "color", "green");
    // The cursor is drained into items; value is the first item, and asking past the end gives
    // null.
    Resource colors = new Resource(kb.GetTargets("apple", "color"));
    assertEquals(2, colors.count());
    assertEquals("red", colors.value);
    assertEquals("green", colors.item(1).value);
    assertNull(colors.item(2));
    assertEquals(Arrays.asList("red", "green"), colors.asStrings());

    Vector v = new Vector();
    v.addElement(new Resource("pear"));
    // The Vector is kept as given, not copied, and its first element's value becomes the list's
    // value.
    Resource list = new Resource(v);
    assertEquals("pear", list.value);
    assertSame(v, list.items());
    }

@Test
public void arcsAndProperties()
    {
    Resource tree = new Resource("<Tree><label>Oak</label></Tree>");
    // Setting value by hand gives the nested tree its oid, so the grows target is tree rather than
    // a generated oid.
    tree.value = "tree";
    Resource r = new Resource();
    r.addArc("color", "red");
    r.addArc("grows", tree);
    // The third argument is a flag string; inverse=yes makes worm the source when asserted.
    r.addArc("eatenBy", "worm", "inverse=yes");

    KB kb = new KB_MemHash();
    // The empty Resource has no oid, so AssertDescription makes a new one, which the checks below
    // reuse.
    String oid = kb.AssertDescription(r.asDescription());
    assertTrue(kb.HasAssertion(oid, "color", "red"));
    assertTrue(kb.HasAssertion(oid, "grows", "tree"));
    assertTrue(kb.HasAssertion("tree", "label", "Oak"));
    assertTrue(kb.HasAssertion("tree", "type", "Tree"));
    assertTrue(kb.HasAssertion("worm", "eatenBy", oid));
    assertEquals("x", new Resource("x").asDescription().GetRestrictionValue("oid"));

    // addProperty drops the rdfs prefix and stores the property as an item whose flags are the
    // second argument.
    r.addProperty("rdfs:label", "always");
    assertEquals("label", r.item(0).value);
    assertEquals("always", r.item(0).getFlags());
    Resource answer = new Resource("Oak");
    r.setPropertyResponse("rdfs:label", answer);
    // A response set under the prefixed name is found by either form; color was added as an arc,
    // not a property, so it gives null.
    assertSame(answer, r.property("rdfs:label"));
    assertSame(answer, r.property("label"));
    assertNull(r.property("color"));
    }
}
