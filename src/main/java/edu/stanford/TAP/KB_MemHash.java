package edu.stanford.TAP;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* <p>
* the KB_MemHash knowledge base is an OID-driven associative knowledge base that
* is implemented using simple vectors and hashes stored in main memory.</p>
*/
public class KB_MemHash extends KB implements Serializable
{
/**
 * There is one Node per distinct oid, arcs included. as holds the assertions where this node is
 * the source; invas holds the same Assertion objects where it is the target.
 */
class Node implements Serializable
{
String   oid;
Vector   as;
Vector   invas;

public Node(String s)
{
oid = s;
as = new Vector();
invas = new Vector();
}

public String AsText()
{
return oid;
}

public Vector GetAssertionList()
{
return as;
}
public void SetAssertionList(Vector aset)
{
as = aset;
return;
}

public Vector GetInverseAssertionList()
{
return invas;
}
public void SetInverseAssertionList(Vector aset)
{
invas = aset;
return;
}

public void AddAssertion(Assertion a)
{
as.addElement(a);
}

public void AddInverseAssertion(Assertion a)
{
invas.addElement(a);
}

/**
 * Removes only the first assertion matching arc and target. AddAssertion does not check for
 * duplicates, so further copies of the same triple remain.
 */
public void RemoveAssertion(String arcoid, String targetoid)
{
for (int i=0; i<as.size(); i++)
    {
    Assertion a = (Assertion) as.elementAt(i);
    if (a.GetArcNode().AsText().equals(arcoid))
        {
        if (a.GetTargetNode().AsText().equals(targetoid))
            {
            as.removeElementAt(i);
            break;
            }
        }
    }
}

/**
 * Same as RemoveAssertion, but on the inverse list, matched on source and arc.
 */
public void RemoveInverseAssertion(String sourceoid, String arcoid)
{
for (int i=0; i<invas.size(); i++)
    {
    Assertion a = (Assertion) invas.elementAt(i);
    if (a.GetArcNode().AsText().equals(arcoid))
        {
        if (a.GetSourceNode().AsText().equals(sourceoid))
            {
            invas.removeElementAt(i);
            break;
            }
        }
    }
}

}

class Assertion implements Serializable
{
Node   source;
Node   arc;
Node   target;

public Assertion(Node s, Node a, Node t)
{
source = s;
arc = a;
target = t;
}
public Node GetSourceNode() { return source; }
public Node GetArcNode() { return arc; }
public Node GetTargetNode() { return target; }
}

Hashtable nodes = new Hashtable();
Hashtable lexicon = new Hashtable();

public  void  Shutdown()
{
}

/**
 * Returns the existing node for oid if there is one, so repeated assertions share a single Node.
 */
private Node CreateNode(String oid)
{
Object o = nodes.get(oid);
if (o==null)
    {
    o = new Node(oid);
    nodes.put(oid,o);
    }
return (Node)o;
}

/**
 * Returns null when oid was never asserted.
 */
private Node FindNode(String oid)
{
return (Node)nodes.get(oid);
}

// list of inverse assertions for a given target and arc
class gsSource implements CursorSource
    {
    String arc;
    Vector invasList;
    int pos;
    public gsSource(String a, Vector il)
        {
        arc = a;
        invasList = il;
        pos = 0;
        }
    /**
     * Returns the source oid of the next inverse assertion whose arc equals arc, or null once the
     * list is used up. pos persists across calls, so each assertion is visited once.
     */
    public String NextItem(Cursor c)
        {
        String oid;
        String arcoid;
    	KB kb = c.GetKnowledgeBase();

        Assertion a = null;
        while (true)
            {
            if (pos < invasList.size()) a = (Assertion) invasList.elementAt(pos);
            else a = null;
            if (a == null) return null;
            arcoid = a.GetArcNode().AsText();
            Node source = a.GetSourceNode();
            pos++;
            // This lookahead only serves to stop early when the skipped assertion was the last
            // one; the next pass rereads the element at pos.
            if (pos < invasList.size()) a = (Assertion) invasList.elementAt(pos);
            else a = null;

            // if the arc does not match, then skip it
            if (arcoid.equals(arc) == false)
                {
                if (a == null) return null;
                continue;
                }
            oid = source.AsText();
            if (Abbrev.NeedsNamespace(oid))
                {
                oid = kb.AddNamespace(oid);
                }

            return oid;
            }
        }
    }

// list of source oids for a given target and arc
public Cursor GetSources(String targetoid, String arcoid)
    {
	// prepare for string searches by removing <xyz> wrapper
	// and eliminating namespace
	targetoid = StripNamespace(targetoid);
	arcoid = StripNamespace(arcoid);

    // The target's inverse list gives the sources pointing at it. An unknown oid yields an empty
    // cursor, not null.
    Node targetNode = FindNode(targetoid);

    // prepare a cursor
    Cursor csr = new Cursor(this);

    // make sure some nodes exist before claiming to find anything
    if (targetNode == null) return csr;

    // find inverse assertion list for target node and instantiate cursor over it
    Vector aset = targetNode.GetInverseAssertionList();
    csr.AddDataSource(new gsSource(arcoid,aset));

    return csr;
    }

class gtSource implements CursorSource
    {
    String arc;
    Vector aset;
    int pos;
    public gtSource(String a, Vector s)
        {
        arc = a;
        aset = s;
        pos = 0;
        }
    /**
     * Same scan as gsSource, but over outgoing assertions, yielding targets.
     */
    public String NextItem(Cursor c)
        {
        Assertion a = null;
        String arcoid, oid;
        Node targetNode;
        while (true)
            {
            if (pos < aset.size()) a = (Assertion) aset.elementAt(pos);
            else a = null;
            if (a == null) return null;
            arcoid = a.GetArcNode().AsText();
            targetNode = a.GetTargetNode();
            pos++;
            if (pos < aset.size()) a = (Assertion) aset.elementAt(pos);
            else a = null;
            if (arcoid.equals(arc))
                {
                oid = targetNode.AsText();
                // A namespace is added only to targets that HasNode still reports.
                if (HasNode(oid) && Abbrev.NeedsNamespace(oid))
                    {
                    oid = AddNamespace(oid);
                    }
                break;
                }
            if (a == null) return null;
            }

        return oid;
        }
    }

/**
 * Returns the targets of sourceoid over arcoid. An unknown source yields an empty cursor.
 */
public Cursor GetTargets(String sourceoid, String arcoid)
    {
	// prepare for string searches by removing <xyz> wrapper
	// and eliminating namespace
	sourceoid = StripNamespace(sourceoid);
	arcoid = StripNamespace(arcoid);

    Node sp = FindNode(sourceoid);

    Cursor csr = new Cursor(this);

    // make sure some nodes exist before claiming to find anything
    if (sp == null) return csr;

    // find assertion list for source node and instantiate cursor over it
    Vector aset = sp.GetAssertionList();
    csr.AddDataSource(new gtSource(arcoid,aset));

    return csr;
    }

// list of distinct arc oids in an assertion list
class gaSource implements CursorSource
    {
    int pos;
    Vector aset;
    public gaSource(Vector d)
        {
        aset = d;
        pos = 0;
        }
    /**
     * Yields each arc oid only the first time it appears in aset by checking all earlier entries,
     * so a full walk costs time quadratic in the list length.
     */
    public String NextItem(Cursor c)
        {
        String oid = null;
    	KB kb = c.GetKnowledgeBase();
        boolean dup = false;

        while (pos < aset.size())
            {
            oid = ((Assertion)aset.elementAt(pos)).GetArcNode().AsText();
            dup = false;
            for (int i=0; i<pos; i++)
                {
                Assertion a = (Assertion) aset.elementAt(i);
                if (a.GetArcNode().AsText().equals(oid))
                    {
                    dup = true;
                    break;
                    }
                }
            pos++;
            if (dup == false) break;
            }

        // If the last entry was a repeat, nothing new remains.
        if (dup) return null;
        if (oid != null && Abbrev.NeedsNamespace(oid))
            {
            oid = kb.AddNamespace(oid);
            }
        return oid;
        }
    }

public Cursor GetArcs(String oid)
    {
	oid = StripNamespace(oid);
    Cursor csr = new Cursor(this);

    Node source = FindNode(oid);

    if (source != null)
        {
        Vector aset = source.GetAssertionList();
        csr.AddDataSource(new gaSource(aset));
        }

    return csr;
    }

// list of distinct arc oids for a given target oid
public Cursor GetArcsIn(String oid)
    {
	oid = StripNamespace(oid);
    Cursor csr = new Cursor(this);

    // Distinct incoming arcs are read from the inverse list.
    Node targetNode = FindNode(oid);

    if (targetNode != null)
        {
        Vector aset = targetNode.GetInverseAssertionList();
        csr.AddDataSource(new gaSource(aset));
        }

    return csr;
    }

public boolean     HasAssertion(String sourceoid, String arcoid, String targetoid)
    {
	sourceoid = StripNamespace(sourceoid);
	arcoid = StripNamespace(arcoid);
	targetoid = StripNamespace(targetoid);

    Cursor tc = GetTargets(sourceoid, arcoid);

    boolean exists = false;
    String t = tc.Next();
    while (t != null)
        {
        // Targets come back with a namespace added, so it is stripped again before comparing with
        // the stripped targetoid.
        t = StripNamespace(t);
        if (t.equals(targetoid))
            {
            exists = true;
            break;
            }
        t = tc.Next();
        }
    tc.Release();

    return exists;
    }

public void        AddAssertion(String sourceoid, String arcoid, String targetoid)
    {
	sourceoid = StripNamespace(sourceoid);
	arcoid = StripNamespace(arcoid);
	targetoid = StripNamespace(targetoid);

	// All three oids become nodes, but GetAllNodes lists only those with assertions of their own
	// (HasNode), so arcs and literal targets stay out of it.
	Node sourceNode = CreateNode(sourceoid);
    Node arcNode = CreateNode(arcoid);
    Node targetNode = CreateNode(targetoid);

    Assertion a = new Assertion(sourceNode,arcNode,targetNode);
    // The same Assertion object goes into both lists, so a removal has to take it out of both.
    sourceNode.AddAssertion(a);
    targetNode.AddInverseAssertion(a);

    // This runs after CreateNode, so AddToLexicon finds the source node. The target is the title
    // text, indexed under the source.
    if (IsLexiconArc(arcoid))
        {
        AddToLexicon(targetoid,sourceoid);
        }

    return;
    }

public void        Unassert(String sourceoid, String arcoid, String targetoid)
    {
	sourceoid = StripNamespace(sourceoid);
	arcoid = StripNamespace(arcoid);
	targetoid = StripNamespace(targetoid);

    // Returning here guarantees both nodes exist for the lookups below.
    if (!HasAssertion(sourceoid,arcoid,targetoid)) return;
    if (IsLexiconArc(arcoid)) RemoveTitleFromLexicon(sourceoid, targetoid);

    Node sourceNode = FindNode(sourceoid);
    Node targetNode = FindNode(targetoid);
    sourceNode.RemoveAssertion(arcoid,targetoid);
    targetNode.RemoveInverseAssertion(sourceoid,arcoid);
    }

public void        RemoveNode (String oid)
    {
	oid = StripNamespace(oid);
	Node np = FindNode(oid);
    if (np != null)
        {
        // This node's outgoing assertions are unlinked from their targets here.
        Enumeration ae = np.GetAssertionList().elements();
        while (ae.hasMoreElements())
            {
            Assertion a = (Assertion) ae.nextElement();
            // get the inverse assertion and delete it
            Node aarc = a.GetArcNode();
            Node atarget = a.GetTargetNode();
            atarget.RemoveInverseAssertion(oid,aarc.AsText());
            }

        // and the assertions that point at it are taken back from their sources; a copy is walked,
        // because Unassert removes each one from this node's inverse list
        ae = ((Vector) np.GetInverseAssertionList().clone()).elements();
        while (ae.hasMoreElements())
            {
            Assertion a = (Assertion) ae.nextElement();
            Unassert(a.GetSourceNode().AsText(),a.GetArcNode().AsText(),oid);
            }

        // remove any lexicon entries
        RemoveFromLexicon(oid);

        // finally delete the node
        nodes.remove(oid);
        }
    }

class ganSource implements CursorSource
    {
    Enumeration e;
    public ganSource(Enumeration nodes)
        {
        e = nodes;
        }
    public String NextItem(Cursor c)
        {
        String oid = null;
    	KB kb = c.GetKnowledgeBase();

        while (true)
            {
            if (e.hasMoreElements() == false) return null;
            oid = (String) e.nextElement();
            // Keys for which kb.HasNode is false are skipped. Order follows the Hashtable, not
            // insertion.
            if (kb.HasNode(oid)) break;
            }
        if (Abbrev.NeedsNamespace(oid))
            {
            oid = kb.AddNamespace(oid);
            }

        return oid;
        }
    }

public Cursor GetAllNodes()
    {
    Cursor csr = new Cursor(this);
    csr.AddDataSource(new ganSource(nodes.keys()));
    return csr;
    }


/*
Lexicon

each title is broken into separate words, and each word maps
to the list of nodes whose titles contain it; lookups are
exact word matches only
*/
private void RemoveFromLexicon (String oid)
    {
    // find each title that this has been referenced in, remove every word of that title
    Cursor tc = GetLexicalArcTargets(oid);
    String t = tc.Next();
    while (t != null)
        {
        RemoveWordsFromLexicon(oid,SplitWords(t));
        t = tc.Next();
        }
    }

/**
 * Drops oid from the lists of title's words, except words that also occur in another lexical title
 * of oid. Example: with titles "Red Apple" and "Green Apple", removing "Red Apple" keeps oid under
 * "Apple" and drops it under "Red".
 */
private void RemoveTitleFromLexicon (String oid, String title)
    {
    // remove any words in the title found in other titles
    Vector twvec = SplitWords(title);
    Cursor tc = GetLexicalArcTargets(oid);
    String otitle = tc.Next();
    while (otitle != null)
        {
        if (otitle.equals(title) == false)
            {
            Vector owvec = SplitWords(otitle);
            for (int i=0; i<owvec.size(); i++)
                {
                String otw = (String) owvec.elementAt(i);
                for (int j=0; j<twvec.size(); j++)
                    {
                    String w = (String) twvec.elementAt(j);
                    if (otw.equals(w))
                        {
                        // j-- makes up for the removal so the next word is not skipped.
                        twvec.removeElementAt(j);
                        j--;
                        }
                    }
                }
            }
        otitle = tc.Next();
        }

    // remove the rest of the words from the lexicon
    RemoveWordsFromLexicon(oid,twvec);
    }

/**
 * Drops oid from the lists of each word in twvec.
 */
private void RemoveWordsFromLexicon (String oid, Vector twvec)
    {
    for (int i=0; i<twvec.size(); i++)
        {
        String w = (String) twvec.elementAt(i);

        Vector noidvec = (Vector) lexicon.get(w);
        // Ignored words were never added, so a missing list is expected.
        if (noidvec == null) continue;

        for (int j=0; j<noidvec.size(); j++)
            {
            Node noid = (Node) noidvec.elementAt(j);
            if (noid.AsText().equals(oid))
                {
                noidvec.removeElementAt(j);
                j--;
                }
            }
        }
    }

/**
 * Adds the node for oid under each non-ignored word of title, at most once per word. A list left
 * empty by an earlier removal is reused.
 */
private void AddToLexicon (String title, String oid)
    {
    Vector wvec = SplitWords(title);
    Node targetNode = FindNode(oid);
    for (int i=0; i<wvec.size(); i++)
        {
        String w = (String) wvec.elementAt(i);
        if (IsIgnoredWord(w)) continue;

        Vector noidvec = (Vector) lexicon.get(w);
        if (noidvec != null)
            {
            boolean dup = false;
            for (int j=0; j<noidvec.size(); j++)
                {
                Node np = (Node) noidvec.elementAt(j);
                if (np.AsText().equals(oid)) dup = true;
                }
            if (!dup) noidvec.addElement(targetNode);
            }
        else
            {
            noidvec = new Vector();
            noidvec.addElement(targetNode);
            lexicon.put(w,noidvec);
            }
        }
    }

// each word returns a vector of nodes
class glmSource implements CursorSource
    {
    int wordnum;
    Vector nodelist;
    int nodenum;
    Vector words;
    public glmSource(Vector w, int wn, Vector d)
        {
        words = w;
        wordnum = wn;
        nodelist = d;
        nodenum = 0;
        }
    /**
     * Walks the nodes listed under the rarest word and returns those whose title also has every
     * other query word; the rarest word itself is not rechecked.
     */
    public String NextItem(Cursor c)
        {
        String match = null;

        while (match == null)
            {
            Node np = null;
            if (nodenum < nodelist.size()) np = (Node) nodelist.elementAt(nodenum);
            else np = null;
            if (np == null) return null;
            nodenum++;

            // make sure each word occurs in the target title
            String targetoid = np.AsText();
            boolean td = true;
            for (int wc = 0; wc < words.size(); wc++)
                {
                if (wc == wordnum) continue;
                String w = (String) words.elementAt(wc);
                if (TitleHasWord(w, targetoid) == false)
                    {
                    td = false;
                    break;
                    }
                }
            if (td) match = targetoid;
            }
        if (match != null && Abbrev.NeedsNamespace(match))
            {
            match = AddNamespace(match);
            }

        return match;
        }
    }

/**
 * Finds nodes whose titles contain every word of title. A single word missing from the lexicon
 * means no matches at all, and an empty title also gives an empty cursor.
 */
public Cursor GetLexiconMatches (String title)
    {
    Vector wvec = SplitWords(title);

    Cursor csr = new Cursor(this);

    // find the rarest word for the initial match
    int wc=0;
    int rarestwc = -1;
    int rarest = -1;
    for (wc = 0; wc < wvec.size(); wc++)
        {
        String w = (String) wvec.elementAt(wc);
        Vector noidvec = (Vector) lexicon.get(w);
        if (noidvec == null) break;
        else
            {
            int frequency = noidvec.size();
            // The first word always sets the baseline, and ties keep the earlier word.
            if (rarestwc == -1 || rarest == -1 || frequency < rarest)
                {
                rarestwc = wc;
                rarest = frequency;
                }
            }
        }
    // wc reaching the end means no word broke the loop. Scanning candidates from the shortest list
    // limits the number of TitleHasWord calls.
    if (wc >= wvec.size() && rarest != -1)
        {
        String w = (String) wvec.elementAt(rarestwc);
        Vector noidvec = (Vector) lexicon.get(w);
        csr.AddDataSource(new glmSource(wvec, rarestwc, noidvec));
        }

    return csr;
    }

}
