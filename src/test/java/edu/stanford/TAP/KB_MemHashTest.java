/*
 * Exercises the in-memory knowledge base: asserting, querying in both directions, removal, the URL
 * as namespace, Java serialization and the title lexicon. Each test builds a fresh KB_MemHash, so
 * no state carries between them.
 */
package edu.stanford.TAP;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;

public class KB_MemHashTest
{
/**
 * These helpers turn a cursor or a list of items into a set, for results whose order the store
 * does not fix; list is used where insertion order is expected.
 */
static HashSet<Object> set(Cursor c) { return new HashSet<Object>(c.AsArray()); }
static HashSet<Object> set(Object... items) { return new HashSet<Object>(Arrays.asList(items)); }
static List<Object> list(Object... items) { return Arrays.asList(items); }

@Test
public void assertsQueriesAndRemovals()
    {
    KB_MemHash kb = new KB_MemHash();
    kb.Assert("apple", "color", "red");
    // Assert checks HasAssertion first, so this repeat adds nothing; the lines below call
    // AddAssertion directly.
    kb.Assert("apple", "color", "red");
    kb.AddAssertion("apple", "color", "green");
    kb.AddAssertion("pear", "color", "green");
    kb.AddAssertion("red", "label", "Red");

    assertTrue(kb.HasAssertion("apple", "color", "red"));
    assertFalse(kb.HasAssertion("pear", "color", "red"));
    // Targets come back in the order added, red before green.
    assertEquals(list("red", "green"), kb.GetTargets("apple", "color").AsArray());
    assertEquals(set("apple", "pear"), set(kb.GetSources("green", "color")));
    assertEquals(list("color"), kb.GetArcs("apple").AsArray());
    assertEquals(list("color"), kb.GetArcsIn("green").AsArray());
    // arcs and literals are not nodes
    assertEquals(set("apple", "pear", "red"), set(kb.GetAllNodes()));
    // An unknown source gives an empty cursor, not null.
    assertNull(kb.GetTargets("unknown", "color").Next());

    // Unassert also clears the reverse direction, so red no longer has a color source.
    kb.Unassert("apple", "color", "red");
    assertFalse(kb.HasAssertion("apple", "color", "red"));
    assertNull(kb.GetSources("red", "color").Next());
    // Removing a source node drops its outgoing assertions, leaving apple as the only source of
    // green and taking pear out of the node list.
    kb.RemoveNode("pear");
    assertEquals(list("apple"), kb.GetSources("green", "color").AsArray());
    assertEquals(set("apple", "red"), set(kb.GetAllNodes()));
    // removing a target takes back the assertions that point at it
    kb.RemoveNode("green");
    assertFalse(kb.HasAssertion("apple", "color", "green"));
    // With red unasserted and green removed, apple has no color left at all.
    assertNull(kb.GetTargets("apple", "color").Next());
    }

@Test
public void urlIsTheNamespaceAndSurvivesSerialization() throws Exception
    {
    KB_MemHash kb = new KB_MemHash();
    kb.SetURL("http://example.org/kb/");
    // The angle-bracket wrapper and the URL prefix are stripped on the way in, so the full and
    // short forms name the same node.
    kb.AddAssertion("<http://example.org/kb/apple>", "color", "red");
    kb.AddAssertion("red", "title", "Red Colour");

    // Targets come back with the namespace added, so red is returned in full even though it was
    // added short.
    assertEquals(list("http://example.org/kb/red"), kb.GetTargets("apple", "color").AsArray());
    assertEquals(list("Red Colour"), kb.GetTargets("http://example.org/kb/red", "title").AsArray());
    assertTrue(kb.HasAssertion("http://example.org/kb/apple", "color", "red"));
    assertEquals(list("http://example.org/kb/apple"), kb.GetSources("red", "color").AsArray());

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The serialized copy must keep the URL, the assertions and the lexicon index.
    new ObjectOutputStream(bytes).writeObject(kb);
    KB copy = (KB) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    assertEquals("http://example.org/kb/", copy.GetURL());
    assertEquals(list("http://example.org/kb/red"), copy.GetTargets("apple", "color").AsArray());
    assertEquals(list("http://example.org/kb/red"), copy.GetLexiconMatches("colour").AsArray());
    }

@Test
public void lexiconSearch()
    {
    KB_MemHash kb = new KB_MemHash();
    kb.AddAssertion("X", "title", "Red Apple");
    kb.AddAssertion("X", "label", "Green Apple");
    kb.AddAssertion("X", "title", "Apple pie");
    kb.AddAssertion("Y", "title", "Red, Pear");

    // Search ignores case and needs every word: Y has red but no apple, so only X matches.
    assertEquals(list("X"), kb.GetLexiconMatches("apple RED").AsArray());
    // The comma in Red, Pear splits as punctuation, so Y is indexed under red.
    assertEquals(set("X", "Y"), set(kb.GetLexiconMatches("red")));
    // No title has plum, so a search that includes it finds nothing.
    assertNull(kb.GetLexiconMatches("red plum").Next());
    // ignored words are not indexed
    assertNull(kb.GetLexiconMatches("the apple").Next());

    // a word that another title shares stays
    kb.Unassert("X", "title", "Apple pie");
    // pie appeared only in Apple pie, so it leaves the index with that title.
    assertNull(kb.GetLexiconMatches("pie").Next());
    assertEquals(list("X"), kb.GetLexiconMatches("apple").AsArray());

    // RemoveNode on X drops all its titles, so apple is gone while Y still matches red.
    kb.RemoveNode("X");
    assertNull(kb.GetLexiconMatches("apple").Next());
    assertEquals(list("Y"), kb.GetLexiconMatches("red").AsArray());
    // Removing the literal as a node takes back the title assertion pointing at it, so Y no longer
    // matches red.
    kb.RemoveNode("Red, Pear");
    assertNull(kb.GetLexiconMatches("red").Next());
    }
}
