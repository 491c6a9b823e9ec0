package edu.stanford.TAP;

import java.util.Enumeration;
import java.util.Vector;

// A description of an object is a list of restrictions on it.
public class Description
{
	Vector		restrictions;	// Vector of Restriction objects

	// rs is the starting list of restrictions, or null for none
	public Description(Vector rs)
	{
		restrictions = (rs != null) ? rs : new Vector();
	}

	public void AddRestriction(Restriction r)
	{
		restrictions.addElement(r);
	}

	// The target is a String, a Description or null.
	public void AddArcTarget(String arc, Object target)
	{
		AddRestriction(new Restriction(arc, target));
	}

	public Vector GetRestrictionSet()
	{
		return restrictions;
	}

	// Returns the string target of the first restriction on arc that
	// has one, or null.
	public String GetRestrictionValue(String arc)
	{
		Enumeration enu = restrictions.elements();
		while (enu.hasMoreElements()) {
			Restriction r = (Restriction)enu.nextElement();
			if (r.GetArc().equals(arc) && (r.GetTarget() instanceof String))
				return (String)r.GetTarget();
		}
		return null;
	}
}
