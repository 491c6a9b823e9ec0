package edu.stanford.TAP;

import java.util.Enumeration;
import java.util.Hashtable;

// A restriction on an object is a relation to some other object.
// A restriction consists of:
//
//    (1) an arc name
//
//    (2) a target value which is either an explicit object specified
//        as a string, an object instance (description), or NULL.
//        A NULL target means that there exists an object with the
//        specified arc or arcs with no restriction on its type.
//
//    (3) A parameter set which can provide further contraints on the
//        edge connecting the object to the target.
//
public class Restriction
{
	String      arc;     // edge name
	Object  	target;
        
    // Names mapped to values
    Hashtable		params;

	/**
	 * Three passes, and the first match returns. With a KB label L mapped to URL U, "L:x" becomes
	 * U + "x". A standard label prefix "S:" is simply dropped. A leading rdf, rdfs, dc or daml URL
	 * is stripped. At least one character must follow the colon, so "L:" is returned unchanged.
	 */
	public static String replaceAbbrs(String s)
	{
		String kbName, stdName;
		int    i, nlen;
		String oid;
	
		for (Enumeration E = Abbrev.GetKBLabels().elements(); E.hasMoreElements();) {
			kbName = (String)E.nextElement();
			nlen = kbName.length();
			if (s.startsWith(kbName) && (s.length() > nlen+1) && (s.charAt(nlen) == ':')) {
	
				oid = s.substring(nlen + 1);
				String kbURL = Abbrev.GetKBURL(kbName);
				s = kbURL + oid;
				return s;
			}
		}
	
		// Check to see if the url matches one of the standards
		for (Enumeration E = Abbrev.GetStdLabels().elements(); E.hasMoreElements();) {
			stdName = (String)E.nextElement();
			nlen = stdName.length();
			if (s.startsWith(stdName) && (s.length() > nlen+1) && (s.charAt(nlen) == ':')) {
	
				// Strip the standard prefix from the arc
				s = s.substring(nlen + 1);
				return s;
			}
		}
	
		// Turn long common URLs into short labels
		String[] kbCat = {"rdf", "rdfs", "dc", "daml"};
		for (i = 0; i < kbCat.length; i++) {
			String url = Abbrev.GetStdLabelURL(kbCat[i]);
			if ((url != null) && s.startsWith(url)) {
				return s.substring(url.length());
			}
		}
	
		return s;
	}
	
	public Restriction(String arc, Object target)
	{
		// Initialize parameter table
		params = new Hashtable();

		this.SetArc(arc);
		// Only string targets are expanded. Descriptions and null are kept as they are.
		if ((target == null) || (target instanceof Description))
			this.SetTarget(target);
		else
			this.SetTarget(replaceAbbrs((String)target));
	}
	
	public String GetArc()
	{
		return arc;
	}
	
	public void SetArc(String s)
	{
		// A slightly hackish way to handle inverse relations
		while (true) {
			if (s.startsWith("!")) {
				s = s.substring(1);
				SetParameter("inverse", "yes");
			} else if (s.startsWith("<")) {
				s = s.substring(1);
				SetParameter("includeSuperClasses", "yes");
			} else if (s.startsWith(">")) {
				s = s.substring(1);
				SetParameter("includeSubClasses", "yes");
			} else break;
		}

		arc = replaceAbbrs(s);
	}

	public String GetTargetType()
	{
		if (target == null)
			return "undefined";
		if (target instanceof Description)
			return "description";
		return "string";
	}
	
	public Object GetTarget()
	{
		return target;
	}
	
	public void SetTarget(Object o)
	{
		target = o;
	}
	
	// Return named parameters
	public String GetParameter(String name)
	{
		return (String)params.get(name);
	}
	
	// Set a parameter value
	public void SetParameter(String name, String value)
	{
		// A null value removes the parameter rather than storing null.
		if (value != null)
			params.put(name, value);
		else
			params.remove(name);
	}
	
	public boolean IsFlagSet(String name)
	{
		String v = GetParameter(name);
		// Only "1", "true", "t", "yes" and "y" count as set (letters in any case). Any other
		// value, or none, is false.
		return ((v != null) && (
			v.equals("1") ||
			v.equalsIgnoreCase("true") ||
			v.equalsIgnoreCase("t") ||
			v.equalsIgnoreCase("yes") ||
			v.equalsIgnoreCase("y")));
	}
}
