package edu.stanford.TAP;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Restriction_XML
{
	/** Given a restriction tag, parse the tag and all of its
	 * descendents into an appropriate Restriction object.
	 */
	public static Restriction FromBranch(XML_Branch t, String url)
	{
		Object arg = null;
		Vector children = t.GetChildren();
		// t.GetChildren() must be non-null here.
		int nchild = children.size();
		
		if (!(nchild == 0 || nchild == 1))
		{
			Error.Report("Too many children!");
			return null;
		}

		Object child = (nchild != 0) ? children.elementAt(0) : null;
		String tag = t.GetTag();  // Get tag name for this restriction
		
		// If the restriction tag has only a single child which is
		// a terminal literal, use the literal as the string argument
		// to the Restriction object.
		if (child != null && child instanceof XML_Leaf)
		{
			// Handle namespace prefix of OIDs
			String s = ((XML_Leaf)child).GetValue();	// Oid for restriction
			if (tag.equals("oid"))
			{
				// The namespace attribute is prepended only for oid tags. This reverses the split
				// that ToBranch writes out.
				String ns = t.FindAttribute("namespace");
				if (ns != null)
					s = ns + s;
			}
			arg = s;
		}
		
		// If a child is present which is a description tag, we use
		// that description as the argument
		else if (child != null && child instanceof XML_Branch)
		{
			arg = Description_XML.FromBranch((XML_Branch)child, url);
		}
		
		// If no terminal value and no child is present, we use the
		// tag arguments for the restriction argument
		else
		{
			String resource;
			resource = t.FindAttribute("resource");
			if ((resource != null) && (resource.length() != 0))
				arg = resource;
			// iresource overrides resource when both are present. "inverse" is added to the input
			// tag itself, so the attribute loop below sees it.
			resource = t.FindAttribute("iresource");
			if ((resource != null) && (resource.length() != 0)) {
				arg = resource;
				t.AddAttribute("inverse", "yes");
			}
		}

		// Construct a restriction with the specified tag name and
		// the computed argument.
		Restriction result = new Restriction(tag, arg);
		
		// Parameters from the tag are included in the resulting
		// restriction.
		
		Enumeration enu = t.GetAttributes().elements();
		while (enu.hasMoreElements())
		{
			Attribute a = (Attribute)enu.nextElement();
			// Standard tag attributes are skipped so they do not end up as restriction parameters.
			if (!Abbrev.IsStandardTag(a.name))
				result.SetParameter(a.name, a.value);
		}
		
		return result;
	}

	/* Create an expression tag which can be serialized
	 * to XML for this object.
	 */
	public static XML_Branch ToBranch(Restriction r)
	{
		XML_Branch    result;	// new tag

		XML_Branch c;		// general child
		String arc = r.GetArc();
		String targetType = r.GetTargetType();

		Object target = r.GetTarget();

		String inverse = r.GetParameter("inverse");

		result = new XML_Branch(arc);

		// General attributes
		if (r.IsFlagSet("includeSuperClasses"))
			result.AddAttribute("includeSuperClasses", "yes");
		if (r.IsFlagSet("includeSubClasses"))
			result.AddAttribute("includeSubClasses", "yes");

		// An undefined target reaches this branch with str null, so only attributes are written.
		if (targetType.equals("string") || targetType.equals("undefined")) {
			// Add inverse relationship marker and get 
			// actual value of arc argument.
			String str = (String)target;
			if (inverse != null) {
				// For URL targets the inverse marker is omitted, because writing iresource instead
				// of resource already encodes it.
				if ((str == null) || !(str.startsWith("http://") || str.startsWith("https://")))
					result.AddAttribute("inverse", inverse);
			}

			// Is this an oid restriction?
			if ((str != null) && arc.equals("oid")) {

				// OIDs can be written as <oid>value</oid> with the
				// namespace optionally provided as an attribute
				NamespacedTag ntag = XML.SplitNamespace(str);
				if (ntag.url.length() != 0) {
					result.AddAttribute("namespace", ntag.url);
					str = ntag.tag;
				}
				result.AddChild(new XML_Leaf(str));
			} else if ((str != null) && (str.startsWith("http://") || str.startsWith("https://")))
			{	// If it looks like a URL we write it as
				// a special attribute
				if (inverse != null) 
					result.AddAttribute("iresource", str);
				else
					result.AddAttribute("resource", str);
			} else if (str != null)
				result.AddChild(new XML_Leaf(str));
		} else if (targetType.equals("description")) {
			// Recursively translate this description and add it
			// as a child
			c = Description_XML.RDF_ToBranch((Description)target);
			result.AddChild(c);
			if (inverse != null)
				result.AddAttribute("inverse", inverse);
		}

		return result;
	}


	/* Create an expression tag which can be serialized
	 * to XML for this object.
	 */
	public static XML_Branch RDF_ToBranch(Restriction r)
	{
		String arc = r.GetArc();
		Object target = r.GetTarget();

		// Transform title -> label and instanceOf -> type, keeping the target, which may be a
		// description, and the parameters
		Hashtable params = r.params;
		if (arc.equals("title"))
			r = new Restriction("label", target);
		if (arc.equals("instanceOf"))
			r = new Restriction("type", target);
		r.params = params;

		// Simply invoke standard serialization
		return ToBranch(r);
	}
}
