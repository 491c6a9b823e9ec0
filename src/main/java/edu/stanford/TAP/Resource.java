package edu.stanford.TAP;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A resource carries a plain value, a description, or a list of item resources. With a list, value
 * mirrors the first item's value.
 */
public class Resource
{
	// Value of resource (first item's value when an item list is present)
	public String			value;
	
	// Resource flags are used for properties to provide a list
	// of conditions under which this property should be included
	String					flags;
	
	// Description of resource (alternative to value) - NULL or Description
	// Available if this resource can be described using a TAP description
	// structure.
	Description				desc;
	
	// List of resource elements for multi-valued attributes 
	Vector					items;	// Vector of Resource objects
	
	// List of attributes that describe this resource.
	Hashtable				props;	// Hashtable of name/value pairs
	
	// Position of this resource within a stepped answer (of a query)
	public int				startAt;
	public int				stepSize;
	
	private void __init()
	{
		value = null;
		items = null;
		desc = null;
		flags = null;
		props = null;
		
		// Flag that this resource is not part of an answer
		startAt = -1;
		// -1 in both fields marks a resource that is not part of a stepped answer.
		stepSize = -1;
	}
	
	public Resource(Object val)
	{
		__init();
		
		// Initialized value or items list
		if (val != null)
			setValue(val);
	}
	
	public Resource()
	{
		__init();
	}

	public void setValue(Object val)
	{
		// Initialized value or items list
		if (val == null)
			return;

		// Each string from the cursor is wrapped as its own item, so value ends up as the first
		// string.
		if (val instanceof Cursor)
		{
			// Convert cursor array to list of item resources
			Vector		strs = ((Cursor)val).AsArray();
			Enumeration enu = strs.elements();
			while (enu.hasMoreElements()) {
				String s = (String)enu.nextElement();
				addItem(new Resource(s));
			}

		} else if (val instanceof Vector)
		{
			// The caller's vector is used directly, not copied. It must hold Resource objects and
			// be non-empty, because elementAt(0) is read.
			items = (Vector)val;	// Initialize list from vector
			value = ((Resource)items.elementAt(0)).value;

		} else if (val instanceof String) 
		{
			// Parse XML description strings, otherwise use as plain value
			String sval = (String)val;
			// sval must contain a non-blank character, because charAt(0) on the trimmed string is
			// always read.
			if (sval.trim().charAt(0) == '<') {
				XML_Parser 		p = new XML_Parser();
				XML_Branch 		b = p.Parse(sval);
				if (b != null) {
					// Descriptions parsed from a string get an empty base URL.
					Description desc = Description_XML.FromBranch(b, "");
					setDescription(desc);
				} else {
					// On a parse failure value and desc are left unchanged.
					Error.Report("Failed to parse description " + sval);
				}
			} else {
				value = (String)val;
			}
		}
	}
	
	public void setFlags(String f)
	{
		flags = f;
	}

	public String getFlags()
	{
		return flags;
	}
	
	public void addArc(String arc, String target)
	{
		if (desc == null)
			desc = new Description(null);
		desc.AddArcTarget(arc, target);
	}

	public void addArc(String arc, Resource target)
	{
		Description targetDesc; 

		if (desc == null) 
			desc = new Description(null);
		
		// Convert any description resources into an equivalent
		// description tree
		targetDesc = target.desc;
		String targetValue = target.value;
		if (targetDesc != null) {
			// This writes the target's value into the target's own description as "oid", but only
			// when that description has no oid yet.
			if ((targetValue != null) && (targetDesc.GetRestrictionValue("oid") == null)) 
				targetDesc.AddArcTarget("oid", targetValue);
			desc.AddArcTarget(arc, targetDesc);
		} else {
			desc.AddArcTarget(arc, targetValue);
		}
	}

	// Add an arc/target along with a parameter.  The parameter spec has
	// the syntax NAME=VALUE.
	public void addArc(String arc, String target, String param)
	{
		if (desc == null)
			desc = new Description(null);
		Restriction r = new Restriction(arc, target);
		// param must contain '='. The split is at the first '=', so "a=b=c" gives name "a" and
		// value "b=c".
		int split = param.indexOf('=');
		r.SetParameter(param.substring(0, split), param.substring(split+1));
		desc.AddRestriction(r);
	}
	
	public Description asDescription()
	{
		// Return description or bare object descriptor
		if (desc == null) {
			// Built fresh on every call and not stored, so later calls do not see changes made to
			// it.
			Description d = new Description(null);
			d.AddArcTarget("oid", value);
			return d;
		}
		return desc;
	}
	
	public void setDescription(Description d)
	{
		desc = d;
	} 
	
	public void SetAnswerStep(int n)
	{
		stepSize = n;
	}
	
	public void SetFirstAnswer(int n)
	{
		startAt = n;
	}

	public void addProperty(String arc, String flags)
	{
		// Property names are expanded from abbreviations before being stored as items, each with
		// its own flags.
		String arcName = Restriction.replaceAbbrs(arc);
		Resource prop = new Resource(arcName);
		prop.setFlags(flags);
		addItem(prop);
	}
	
	public Resource property(String name)
	{
		if (props == null)
			return null;
		
		// Responses are stored under the expanded name, as setPropertyResponse does.
		name = Restriction.replaceAbbrs(name);
		return (Resource)props.get(name);
	}
	
	public void setPropertyResponse(String prop, Resource v)
	{
		if (props == null)
			props = new Hashtable();
		props.put(Restriction.replaceAbbrs(prop), v);
	}
	
	public void addItem(Resource i)
	{
		if (items == null)
			items = new Vector();
		items.addElement(i);
	
		// Update value (which is the first element in the list)
		value = ((Resource)this.items.elementAt(0)).value;
	}
	
	public int count()
	{
		return (items == null) ? 0 : items.size();
	}
	
	public Vector items()
	{
		return items;
	}
	
	public Resource item(int n)
	{
		Resource 	item = null;
		
		// An index past the end gives null; n must not be negative.
		if ((items != null) && (n < items.size()))
			item = (Resource)items.elementAt(n);
		return item;
	}

	public Vector asStrings()
	{
		Vector result = new Vector();
		// items must be non-null; a resource with no items cannot be converted.
		for (Enumeration e = items.elements(); e.hasMoreElements();)
			result.addElement(((Resource)e.nextElement()).value);
		return result;
	}
}
