package edu.stanford.TAP;

import java.util.Vector;

/**
 * Walks the items of a knowledge base query. The data sources are read one after the other. A
 * Cursor is itself a source, so one cursor can be added to another.
 */
public class Cursor implements CursorSource
{
KB      kb;
Vector  sources = new Vector();
int     current = 0;

public Cursor(KB k)
{
kb = k;
}

public KB GetKnowledgeBase()
{
return kb;
}

public void AddDataSource(CursorSource s)
{
sources.addElement(s);
}

/**
 * Returns the next item, or null once every source is used up.
 */
public String Next()
{
while (current < sources.size())
    {
    String item = ((CursorSource) sources.elementAt(current)).NextItem(this);
    if (item != null) return item;
    current++;
    }
return null;
}

public String NextItem(Cursor c)
{
return Next();
}

public void Release()
{
sources.removeAllElements();
}

/**
 * Returns the remaining items as a Vector of String.
 */
public Vector AsArray()
{
Vector v = new Vector();
for (String s = Next(); s != null; s = Next())
    {
    v.addElement(s);
    }
return v;
}
}
