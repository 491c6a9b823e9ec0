package edu.stanford.TAP.example;

import edu.stanford.TAP.Cursor;
import edu.stanford.TAP.Description;
import edu.stanford.TAP.Import_XML;
import edu.stanford.TAP.KB_MemHash;
import edu.stanford.TAP.Request;
import edu.stanford.TAP.Request_XML;
import java.util.Vector;

/**
 * Loads an RDF/XML file, prints each node with its arcs and targets, the nodes whose titles hold
 * all the given words, and the SOAP request for the first match's label and type.
 *
 *     java -cp target/classes edu.stanford.TAP.example.Example example/sample.rdf apple
 */
public class Example
{
public static void main(String[] args)
    {
    if (args.length < 1)
        {
        System.err.println("usage: Example file.rdf [word ...]");
        System.exit(2);
        }
    KB_MemHash kb = new KB_MemHash();
    if (Import_XML.LoadFile(kb, args[0]) != 0)
        {
        System.err.println("could not load " + args[0]);
        System.exit(1);
        }

    Cursor nodes = kb.GetAllNodes();
    for (String n = nodes.Next(); n != null; n = nodes.Next())
        {
        System.out.println(n);
        Cursor arcs = kb.GetArcs(n);
        for (String a = arcs.Next(); a != null; a = arcs.Next())
            {
            System.out.println("  " + a + " " + kb.GetTargets(n, a).AsArray());
            }
        }

    StringBuffer words = new StringBuffer();
    for (int i=1; i<args.length; i++) words.append(args[i]).append(' ');
    Vector matches = kb.GetLexiconMatches(words.toString()).AsArray();
    System.out.println("matches for \"" + words.toString().trim() + "\": " + matches);
    if (matches.size() == 0) return;

    // a request for the first match's label and type
    Description d = new Description(null);
    d.AddArcTarget("oid", (String) matches.elementAt(0));
    Description props = new Description(null);
    props.AddArcTarget("label", null);
    props.AddArcTarget("type", null);
    System.out.print(Request_XML.SOAP_Serialize(kb.GetURL(), new Request(d, props), "Query"));
    }
}
