package edu.stanford.TAP;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>
 * The abstract knowledge base of source-arc-target assertions. A subclass stores the assertions
 * and its title lexicon; the methods here are built on its queries.</p>
 */
public abstract class KB implements Serializable
{
// the arcs whose targets are titles
static String[] lexiconArcs = {"title", "label"};
// common words that the lexicon does not index
static String[] ignoredWords = {"a", "an", "and", "at", "by", "for", "in", "of", "on", "or",
    "the", "to", "with"};

String url = null;
int    lastOid = 0;

public abstract void    Shutdown();
public abstract Cursor  GetSources(String targetoid, String arcoid);
public abstract Cursor  GetTargets(String sourceoid, String arcoid);
public abstract Cursor  GetArcs(String oid);
public abstract Cursor  GetArcsIn(String oid);
public abstract boolean HasAssertion(String sourceoid, String arcoid, String targetoid);
public abstract void    AddAssertion(String sourceoid, String arcoid, String targetoid);
public abstract void    Unassert(String sourceoid, String arcoid, String targetoid);
public abstract void    RemoveNode(String oid);
public abstract Cursor  GetAllNodes();
public abstract Cursor  GetLexiconMatches(String title);

/**
 * The URL of this knowledge base, which is also its namespace; null until set.
 */
public String GetURL()
{
return url;
}

public void SetURL(String u)
{
url = u;
}

public String AddNamespace(String oid)
{
return (url != null) ? url + oid : oid;
}

/**
 * Drops a <...> wrapper around oid, then the URL where oid starts with it.
 */
public String StripNamespace(String oid)
{
if (oid.length() > 1 && oid.startsWith("<") && oid.endsWith(">"))
    {
    oid = oid.substring(1, oid.length()-1);
    }
if (url != null && oid.startsWith(url)) oid = oid.substring(url.length());
return oid;
}

/**
 * True when oid has assertions of its own, so literals and arcs are not nodes.
 */
public boolean HasNode(String oid)
{
return GetArcs(oid).Next() != null;
}

/**
 * Returns an oid that no node has yet, a new one at each call.
 */
public String NewOid()
{
String oid;
do
    {
    lastOid++;
    oid = "_node" + lastOid;
    }
while (HasNode(oid));
return oid;
}

/**
 * Adds the assertion unless the knowledge base already holds it.
 */
public void Assert(String sourceoid, String arcoid, String targetoid)
{
if (!HasAssertion(sourceoid, arcoid, targetoid)) AddAssertion(sourceoid, arcoid, targetoid);
}

/**
 * Asserts each restriction of d from d's oid, and returns that oid: the value of its "oid"
 * restriction, else a new one. A nested description is asserted first and its oid is the target;
 * a null target adds nothing, and an "inverse" restriction is asserted from target to oid.
 */
public String AssertDescription(Description d)
{
String oid = d.GetRestrictionValue("oid");
if (oid == null) oid = NewOid();

Enumeration e = d.GetRestrictionSet().elements();
while (e.hasMoreElements())
    {
    Restriction r = (Restriction) e.nextElement();
    if (r.GetArc().equals("oid")) continue;
    Object target = r.GetTarget();
    if (target instanceof Description) target = AssertDescription((Description) target);
    if (target == null) continue;
    if (r.IsFlagSet("inverse")) Assert((String) target, r.GetArc(), oid);
    else Assert(oid, r.GetArc(), (String) target);
    }
return oid;
}

/*
Lexicon helpers
*/
public boolean IsLexiconArc(String arc)
{
for (int i=0; i<lexiconArcs.length; i++)
    {
    if (lexiconArcs[i].equals(arc)) return true;
    }
return false;
}

/**
 * Returns the titles of oid: its targets over each lexicon arc.
 */
public Cursor GetLexicalArcTargets(String oid)
{
Cursor csr = new Cursor(this);
for (int i=0; i<lexiconArcs.length; i++)
    {
    csr.AddDataSource(GetTargets(oid, lexiconArcs[i]));
    }
return csr;
}

/**
 * Splits text at whitespace and punctuation into words, kept in lower case so that a search
 * ignores case.
 */
public Vector SplitWords(String text)
{
Vector words = new Vector();
StringBuffer w = new StringBuffer();
for (int i=0; i<=text.length(); i++)
    {
    if (i<text.length() && Character.isLetterOrDigit(text.charAt(i)))
        {
        w.append(Character.toLowerCase(text.charAt(i)));
        }
    else if (w.length() != 0)
        {
        words.addElement(w.toString());
        w.setLength(0);
        }
    }
return words;
}

public boolean IsIgnoredWord(String word)
{
for (int i=0; i<ignoredWords.length; i++)
    {
    if (ignoredWords[i].equals(word)) return true;
    }
return false;
}

/**
 * True when one of the titles of oid has word.
 */
public boolean TitleHasWord(String word, String oid)
{
Cursor tc = GetLexicalArcTargets(oid);
for (String t = tc.Next(); t != null; t = tc.Next())
    {
    if (SplitWords(t).contains(word)) return true;
    }
return false;
}
}
