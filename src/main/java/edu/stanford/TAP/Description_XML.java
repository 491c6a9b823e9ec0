package edu.stanford.TAP;

import java.util.Enumeration;

// This class is used to parse and serialize descriptions.  Each child
// element of a description tag is one of its restrictions.
public class Description_XML
{
	/**
	 * An ID or about attribute gives the "oid" restriction, and a tag other than Node, Resource,
	 * Description or Literal gives a "type" restriction to the tag.
	 */
	public static Description FromBranch(XML_Branch b, String url)
	{
		Description d = new Description(null);
		String oid = b.FindAttribute("ID");
		if (oid == null)
			oid = b.FindAttribute("about");
		if (oid != null)
			d.AddArcTarget("oid", oid);

		String tag = b.GetTag();
		if (!(tag.equals("Node") || tag.equals("Resource") ||
			tag.equals("Description") || tag.equals("Literal")))
			d.AddArcTarget("type", tag);

		Enumeration enu = b.GetChildren().elements();
		while (enu.hasMoreElements()) {
			Object o = enu.nextElement();
			if (!(o instanceof XML_Branch))
				continue;
			// Restriction_XML has already reported a child it could not read.
			Restriction r = Restriction_XML.FromBranch((XML_Branch)o, url);
			if (r != null)
				d.AddRestriction(r);
		}
		return d;
	}

	public static XML_Branch ToBranch(Description d)
	{
		XML_Branch result = new XML_Branch("Description");
		Enumeration enu = d.GetRestrictionSet().elements();
		while (enu.hasMoreElements())
			result.AddChild(Restriction_XML.ToBranch((Restriction)enu.nextElement()));
		return result;
	}

	/**
	 * Same as ToBranch, but each restriction uses its RDF serializer.
	 */
	public static XML_Branch RDF_ToBranch(Description d)
	{
		XML_Branch result = new XML_Branch("Description");
		Enumeration enu = d.GetRestrictionSet().elements();
		while (enu.hasMoreElements())
			result.AddChild(Restriction_XML.RDF_ToBranch((Restriction)enu.nextElement()));
		return result;
	}
}
