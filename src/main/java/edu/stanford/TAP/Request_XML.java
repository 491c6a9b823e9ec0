package edu.stanford.TAP;

import java.util.Enumeration;
import java.util.Vector;

// This class is used to parse and serialize REQUEST elements.  
//
// A REQUEST consists of a description followed by any number of
// property restrictions:
//
//		<DESCRIPTION ... /> <PROPERTY ... /> ...
//
public class Request_XML
{
	/**
	 * The first child must be a branch and becomes the request's description. Every later child
	 * must also be a branch and becomes a property restriction. A literal anywhere makes the whole
	 * parse return null.
	 */
	public static Request FromBranch(XML_Branch r, String url)
	{
		Vector 				children = r.GetChildren();
		XML_Branch			b;
		Object				n;
		Enumeration			enu;

		if ((children == null) || (children.size() < 1)) {
			Error.Report("Invalid request");
			return null;
		}
		
		// Parse all children into request (description first)
		// Parse description of request itself.  Every request must have one.
		enu = children.elements();
		// The size check above guarantees at least one element here.
		n = enu.nextElement();
		if (!(n instanceof XML_Branch)) {
			Error.Report("Invalid request");
			return null;
		}
		b = (XML_Branch)n;
		Description desc = Description_XML.FromBranch(b, url);

		// Parse remaining restrictions (must be only properties).
		Description props = new Description(null);
		while (enu.hasMoreElements()) {
			Restriction r2;
			n = enu.nextElement();
			if (!(n instanceof XML_Branch)) {
				// Any child that is not a branch is treated as a leaf.
				XML_Leaf l = (XML_Leaf)n;
				StringBuffer sb = new StringBuffer();
				l.ToString(0, sb);
				Error.Report("Unexpected literal " + sb.toString());
				return null;
			}
			b = (XML_Branch)n;
			r2 = Restriction_XML.FromBranch(b, url);
			// Whatever Restriction_XML.FromBranch returns is passed on, including null for a tag
			// with more than one child.
			props.AddRestriction(r2);
		}
		
		return new Request(desc, props);
	}

	public static XML_Branch ToBranch(Request r, String tag)
	{
		XML_Branch		result;
		Description		desc;
		Description		props;
	
		desc = r.GetDescription();
		props = r.GetProperties();

		result = new XML_Branch(tag);
		// The description is always the first child, which is the position FromBranch reads it
		// back from.
		result.AddChild(Description_XML.ToBranch(desc));

		// Convert properties
		Enumeration enu;
		Restriction p;
		// props must be non-null. A request with no property restrictions yields a branch with the
		// description as its only child.
		enu = props.GetRestrictionSet().elements();
		while (enu.hasMoreElements()) {
			p = (Restriction)enu.nextElement();
			result.AddChild(Restriction_XML.ToBranch(p));
		}

		return result;
	}
	

	/**
	 * Parses exactly as FromBranch does, with the same plain description parser.
	 */
	public static Request RDF_FromBranch(XML_Branch r, String url)
	{
		Vector 				children = r.GetChildren();
		XML_Branch			b;
		Object				n;
		Enumeration			enu;

		if ((children == null) || (children.size() < 1)) {
			Error.Report("Invalid request");
			return null;
		}
		
		// Parse all children into request (description first)
		// Parse description of request itself.  Every request must have one.
		enu = children.elements();
		n = enu.nextElement();
		if (!(n instanceof XML_Branch)) {
			Error.Report("Invalid request");
			return null;
		}
		b = (XML_Branch)n;
		Description desc = Description_XML.FromBranch(b, url);

		// Parse remaining restrictions (must be only properties).
		Description props = new Description(null);
		while (enu.hasMoreElements()) {
			Restriction r2;
			n = enu.nextElement();
			if (!(n instanceof XML_Branch)) {
				XML_Leaf l = (XML_Leaf)n;
				StringBuffer sb = new StringBuffer();
				l.ToString(0, sb);
				Error.Report("Unexpected literal " + sb.toString());
				return null;
			}
			b = (XML_Branch)n;
			r2 = Restriction_XML.FromBranch(b, url);
			props.AddRestriction(r2);
		}
		
		return new Request(desc, props);
	}

	/**
	 * Same layout as ToBranch, but the description and each restriction use their RDF serializers.
	 */
	public static XML_Branch RDF_ToBranch(Request r, String tag)
	{
		XML_Branch		result;
		Description		desc;
		Description		props;
	
		// Get description and properties to be queried
		desc = r.GetDescription();
		props = r.GetProperties();

		// Put description on request
		result = new XML_Branch(tag);
		result.AddChild(Description_XML.RDF_ToBranch(desc));

		// Convert properties
		Enumeration enu;
		Restriction p;
		enu = props.GetRestrictionSet().elements();
		while (enu.hasMoreElements()) {
			p = (Restriction)enu.nextElement();
			result.AddChild(Restriction_XML.RDF_ToBranch(p));
		}
		
		return result;
	}

	/**
	 * Expects Envelope, then its first child (Body), then that child's first child (the data tag).
	 * Only first children are examined at each level. The data tag's attributes become request
	 * parameters.
	 */
	public static Request SOAP_Parse(String response, KB kb)
	{
		XML_Branch		bodyTag;
		Object			dataTag;
		Request			result = null;
		XML_Parser 		parser;
		String			url;
		
		url = kb.GetURL();
		parser = new XML_Parser();
		XML_Branch b = parser.Parse(response);
		if (b == null) {
			Error.Report("Failed to parse request (no envelope)");
			return null;
		}
		dataTag = b.GetFirstChild();
		// instanceof is false for null, so this test also rejects an envelope with no children.
		if (!(dataTag instanceof XML_Branch) || (dataTag == null)) {
			Error.Report("Failed to parse request (no body)");
			return null;
		}
		bodyTag = (XML_Branch)dataTag;
		dataTag = bodyTag.GetFirstChild();
		if (!(dataTag instanceof XML_Branch) || (dataTag == null)) {
			Error.Report("Failed to parse request (no data tag)");
			return null;
		}
		bodyTag = (XML_Branch)dataTag;
		result = FromBranch(bodyTag, url);
		if (result == null)
			return null;
		
		// Parameters are applied only after the body has parsed. With repeated attribute names the
		// later value wins, because SetParameter overwrites.
		Enumeration enu = bodyTag.GetAttributes().elements();
		
		while (enu.hasMoreElements()) {
			Attribute a = (Attribute)enu.nextElement();
			result.SetParameter(a.name, a.value);
		}
		
		return result;
	}

	/**
	 * Serialize a request as an XML document
	 */
	public static String SOAP_Serialize(String url, Request r, String method)
	{
		XML_Branch			b;
		XML_Branch			envelope;
		XML_Branch			body;
		Enumeration			enu;
	
		// Generate request body
		b = ToBranch(r, method);
		// Layout is Envelope > Body > method element. This is the same nesting that SOAP_Parse
		// walks through its first children.
		envelope = new XML_Branch("Envelope");
		envelope.AddAttribute("encodingStyle", SOAP.ENC_URL);

		body = new XML_Branch("Body");
		envelope.AddChild(body);
		body.AddChild(b);

		// Parameters become attributes of the method element, which is where SOAP_Parse reads them
		// back.
		for (enu = r.GetParameters().elements(); enu.hasMoreElements();) {
			Attribute param = (Attribute)enu.nextElement();
			b.AddAttribute(param.name, param.value);
		}
				
		// Serialize request envelope
		return envelope.SerializeToString(0);
	}
}
