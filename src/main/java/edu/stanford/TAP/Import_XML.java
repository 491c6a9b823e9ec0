package edu.stanford.TAP;

import java.util.Enumeration;
import java.util.Vector;

public class Import_XML
{
private static String _handleRelative (
    String url,
    String docscheme,
    String docpath)
    {
    // With no document path there is nothing to resolve against, so the url is kept as given.
    if (docpath == null || docpath.length() == 0) return url;
    int pspos=0;
    while (pspos<url.length())
        {
        if (!Character.isLetter(url.charAt(pspos))) break;
        pspos++;
        }
    // Only an unbroken run of letters before ':' counts as a scheme, so "a1:b" is treated as
    // relative.
    if (pspos<url.length() && url.charAt(pspos)==':')
        {
        // already has its own scheme, so leave it as is
        return url;
        }
    // A bare fragment marker is left empty by _cleanupOid, and is resolved like a relative path.
    if (url.startsWith("/"))
        {
        // the URL is relative, just referencing an absolute path
        // so relocate under the primary scheme/host
        return docscheme+url;
        }

    String docdir = docpath;
    int dirpos = docdir.lastIndexOf('/');
    // This keeps the trailing '/', so "/a/b/f.rdf" becomes "/a/b/". A docpath without any '/' is
    // a bare file name, whose directory is empty.
    if (dirpos!=-1) docdir = docdir.substring(0,dirpos+1);
    else docdir = "";
    url = docdir + url;

    // collapse each "dir/../" segment
    while (true)
        {
        // A leading '/' lets the "/../" searches below also match a ".." in the first segment.
        if (!url.startsWith("/")) url = "/" + url;
        int tmpos = url.indexOf("/../");
        if (tmpos==-1) break;
        // A ".." that would climb above the root is dropped, so "/../x" becomes "/x".
        if (url.startsWith("/../")) url = url.substring(3);
        tmpos = url.indexOf("/../");
        if (tmpos == -1) break;
        // The segment before "/../" is cut together with it, and tmpos+3 keeps the '/' that
        // follows. Example: "/a/b/../x" has tmpos 4 and pspos 2, giving "/a/x". With no earlier
        // '/' the string is left alone, and the next pass strips it as a leading "/../".
        pspos = url.lastIndexOf('/',tmpos-1);
        if (pspos!=-1)
            {
            url = url.substring(0,pspos) + url.substring(tmpos+3);
            }
        }

    // docscheme has no trailing '/' and url always begins with '/', so the join gives exactly one
    // separator.
    url = docscheme + url;
    return url;
    }

/**
 * Strips one leading '/' or '#' and turns every whitespace character into '+'. Example: "#My Node"
 * becomes "My+Node". With no whitespace the stripped string is returned as is.
 */
private static String _cleanupOid(String oid)
    {
    // if we found just a relative URI, then skip leading / or #
    if (oid.charAt(0) == '/' || oid.charAt(0) == '#')
        {
        oid = oid.substring(1);
        }

    int i = 0;
	for (; i<oid.length(); i++)
        {
    	if (Character.isWhitespace(oid.charAt(i))) break;
        }
    if (i==oid.length()) return oid;

    // if the OID has white space, then it must have been an
    // invalid escape character, so replace any ' ' with '+'
    StringBuffer fixoid = new StringBuffer();
    for (i=0; i<oid.length(); i++)
        {
        if (Character.isWhitespace(oid.charAt(i)))
            {
            fixoid.append('+');
            }
        else fixoid.append(oid.charAt(i));
        }

    return fixoid.toString();
    }

/**
 * Loads each top-level child branch as one resource into kb; leaves directly under branch are
 * ignored. When loadList is non-null, each resource's oid is appended to it. Always returns 0.
 */
public static int LoadBranch ( KB kb, XML_Branch branch, Vector loadList )
    {
    // each of the top-level children is an RDF resource; a type=Class
    // is added for any tag that is not a generic node tag

    // break out a seperate scheme/path for relative URL handling
    String basepath = kb.GetURL();
    String docpath = basepath;
    String docscheme = "";
    if (docpath != null && docpath.length() != 0)
        {
        int schemapos = docpath.indexOf("://");
        if (schemapos != -1)
            {
            int pspos=0;
            while (pspos<schemapos)
                {
                if (!Character.isLetter(docpath.charAt(pspos))) break;
                pspos++;
                }
            if (pspos==schemapos)
                {
                // The host ends at the first '/' after "://". With no path after the host, the
                // path is the root "/".
                pspos = docpath.indexOf('/',schemapos+3);
                if (pspos == -1)
                    {
                    docpath = docpath + "/";
                    pspos = docpath.length()-1;
                    }
                docscheme = docpath.substring(0,pspos);
                docpath = docpath.substring(pspos);
                }
            }

        if (docscheme.length()==0)
            {
            int pspos = docpath.indexOf(':');
            if (pspos != -1)
                {
                int tmpos=0;
                while (tmpos<pspos)
                    {
                    if (!Character.isLetter(docpath.charAt(tmpos))) break;
                    tmpos++;
                    }
                if (tmpos==pspos)
                    {
                    docscheme = docpath.substring(0,pspos+1);
                    docpath = docpath.substring(pspos+1);
                    }
                }
            }
        }


    Enumeration e = branch.GetChildren().elements();
    while (e.hasMoreElements())
        {
    	Object o = e.nextElement();
    	if (o instanceof XML_Branch == false) continue;

    	XML_Branch cb = (XML_Branch) o;

        // walk attributes and convert each non-RDF one into a real
        // XML branch with just the value as a leaf, but leave the
        // RDF, inverse and includeXXclasses attributes intact
        Enumeration a = cb.GetAttributes().elements();
        while (a.hasMoreElements())
            {
            Attribute at = (Attribute) a.nextElement();
            // These names are RDF syntax or are read directly below, so they are not turned into
            // properties.
            if (at.name.equals("ID"))
                ;
            else if (at.name.equals("parseType"))
                ;
            else if (at.name.equals("resource"))
                ;
            else if (at.name.equals("about"))
                ;
            else if (at.name.equals("inverse"))
                ;
            else if (at.name.equals("includeSuperClasses"))
                ;
            else if (at.name.equals("includeSubClasses"))
                ;
            else if (at.name.startsWith("xmlns:"))
                ;
            else
                {
                // copy the attributes as a new member of the children
                // because otherwise RDF has no way of representing
                // additional properties about the node being defined
                XML_Branch nb = new XML_Branch(at.name);
                nb.AddChild(new XML_Leaf(at.value));
                // The arc loop below walks this new child, so it is asserted as an ordinary
                // literal property of the node.
                cb.AddChild(nb);
                }
            }

		// to find the OID value of the description, find
		// any ID or about attribute on the node, or find an
		// <oid> subnode with a namespace

    	String oid = cb.FindAttribute("ID");
        if (oid == null )
        {
        	oid = cb.FindAttribute("about");
    	}
    	// ID and about are resolved against the document only when Abbrev.NeedsNamespace says so.
    	if (oid != null && Abbrev.NeedsNamespace(oid))
            {
        	oid = _handleRelative(oid,docscheme,docpath);
            }
    	if (oid == null)
    	    {
			Enumeration oe = cb.GetChildren().elements();
			while (oe.hasMoreElements())
			    {
				Object o1 = oe.nextElement();
                if (o1 instanceof XML_Branch == false) continue;

				XML_Branch b1 = (XML_Branch) o1;
				// Only the first <oid> child is looked at. Its namespace attribute, if any, is
				// prefixed to the text, and without a leaf child the oid stays null.
				if (b1.GetTag().equals("oid"))
				    {
					String ns = b1.FindAttribute("namespace");
					if (ns == null) ns = "";
					Object o2 = b1.GetFirstChild();
                    if (o2 != null && o2 instanceof XML_Leaf == true)
                        {
						XML_Leaf b2 = (XML_Leaf) o2;
				    	oid = ns + b2.GetValue();
				    	}
				    break;
				    }
			    }
    	    }

    	if (oid == null)
    		{
       		// create a unique oid for the resource
    		oid = kb.NewOid();
    		}
        // ooid, not oid, is the subject of every assertion for this node and the value loadList
        // receives.
        String ooid = _cleanupOid(oid);

        // let the caller know the oid of the node added
        if (loadList != null)
            {
            loadList.addElement(ooid);
            }


		// nodes marked as Node, Resource, Description or Literal do not
		// record any type information on themself
    	String tag = cb.GetTag();
    	// Only tags other than these four give the node a type and declare the tag itself a Class.
    	if (tag.equals("Node")) ;
    	else if (tag.equals("Resource")) ;
    	else if (tag.equals("Description")) ;
    	else if (tag.equals("Literal")) ;
		// this general purpose class is created for all others
        else
    	    {
	    	kb.Assert(ooid, "type", tag);
    	    kb.Assert(tag, "type", "Class");
    	    }

        Enumeration ce = cb.GetChildren().elements();
        while (ce.hasMoreElements())
            {
            Object o2 = ce.nextElement();
            if (o2 instanceof XML_Branch == false) continue;

        	XML_Branch b2 = (XML_Branch) o2;

            String arcuri = b2.GetTag();
            // The <oid> child already named this node and is not a property.
            if (arcuri.equals("oid")) continue;
            String value = null;
    		String invs = b2.FindAttribute("inverse");

    		int nchildren = b2.ChildCount();
    		// An empty element takes its value from resource. If that is missing or empty,
    		// iresource is tried and implies the inverse direction. With neither present, value
    		// stays null and nothing is asserted.
    		if (nchildren == 0)
                {
    			// just a value, or a resource='' value
    			value = b2.FindAttribute("resource");
    			if (value != null && value.length() > 0)
    				{
					// Cleanup runs before resolution here, so "#x" and "/x" both lose that first
					// character and end up under the document's directory rather than the root.
					value = _cleanupOid(value);
					value = _handleRelative(value,docscheme,docpath);
    				}
                else
    				{
    				value = b2.FindAttribute("iresource");
    				if (value != null && value.length() > 0)
    					{
						value = _cleanupOid(value);
						value = _handleRelative(value,docscheme,docpath);
    					invs = "yes";
    					}
    				}
                }
    		else if (nchildren >= 1)
                {
                // A leaf first child makes the element a literal, and any further children are
                // ignored.
                Object b3obj = b2.GetFirstChild();
                if (b3obj == null || b3obj instanceof XML_Branch == false)
                    {
                    XML_Leaf b3 = (XML_Leaf) b3obj;
		            value = b3.GetValue();
                    }
                else
                    {
                    XML_Branch b3 = (XML_Branch) b3obj;
                    // Without parseType, or with an unrecognized one, only the first child branch
                    // is loaded as a nested description.
                    String ptype = b2.FindAttribute("parseType");
                    if (ptype != null)
                        {
                        if (ptype.equalsIgnoreCase("resource"))
                            {
                            // reformat the b3 to be Resource children
                            XML_Branch nb3 = new XML_Branch("Resource");
                            // Every child, not just the first, goes into one Resource wrapper, so
                            // together they describe a single node.
                            Enumeration b3e = b2.GetChildren().elements();
                            while (b3e.hasMoreElements())
                                {
                                Object b3o = b3e.nextElement();
                                if (b3o instanceof XML_Branch == true)
                                    nb3.AddChild((XML_Branch)b3o);
                                else if (b3o instanceof XML_Leaf == true)
                                    nb3.AddChild((XML_Leaf)b3o);
                                }
                            b3 = nb3;
                            }
                        else if (ptype.equalsIgnoreCase("collection") ||
                            ptype.equalsIgnoreCase("daml:collection"))
                            {
                            // reformat the b3 to be list(item) children
                            XML_Branch nb3 = new XML_Branch("List");
                            // Each child gets its own item wrapper under List, in document order.
                            Enumeration b3e = b2.GetChildren().elements();
                            while (b3e.hasMoreElements())
                                {
                                Object b3o = b3e.nextElement();
                                XML_Branch itmbr = new XML_Branch("item");
                                if (b3o instanceof XML_Branch == true)
                                    itmbr.AddChild((XML_Branch)b3o);
                                else if (b3o instanceof XML_Leaf == true)
                                    itmbr.AddChild((XML_Leaf)b3o);
                                nb3.AddChild(itmbr);
                                }
                            b3 = nb3;
                            }

                        // basepath is the full document URL, not the docscheme/docpath split.
                        // value becomes the oid that AssertDescription returns.
                        Description d = Description_XML.FromBranch(b3, basepath);
	    		        value = kb.AssertDescription(d);
                        }
                    else
                        {
                        Description d = Description_XML.FromBranch(b3, basepath);
	    		        value = kb.AssertDescription(d);
                        }
                    }
                }

    		if (value != null)
			{
				// inverse="yes", or an iresource value, makes the value the subject and this node
				// the object.
				if (invs != null && invs.equals("yes"))
				{
					kb.Assert(value, arcuri, ooid);
				}
				else
				{
					kb.Assert(ooid, arcuri, value);
				}
			}
            }
        }

    return 0;
    }

/**
 * Parses xmltext and loads it. Returns -1 when parsing yields no root, otherwise LoadBranch's
 * result.
 */
public static int Load ( KB DB, String xmltext)
    {
    XML_Parser p = new XML_Parser();
    XML_Branch p_docroot = p.Parse(xmltext);
    if (p_docroot == null)
        {
        return -1;
        }
    return LoadBranch(DB, p_docroot, null);
    }

/**
 * Same as Load, but reads the text from filename.
 */
public static int LoadFile ( KB DB, String filename )
    {
    XML_Parser p = new XML_Parser();
    XML_Branch p_docroot = p.ParseFile(filename);
    if (p_docroot == null)
        {
        return -1;
        }
    return LoadBranch(DB, p_docroot, null);
    }

}
