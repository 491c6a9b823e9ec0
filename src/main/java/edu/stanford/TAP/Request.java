package edu.stanford.TAP;

import java.util.Enumeration;
import java.util.Vector;

// Represents a TAP request.
public class Request
{
	Description desc;	// description to which request applies
	Description props;	// description which delimits requested properties
	/**
	 * Stays null until the first SetParameter; GetParameter and GetParameters both accept the null
	 * state.
	 */
	Vector 		 params;
	
	public Request(Description d, Description p)
	{
		desc = d;
		props = p;
		params = null;
	}
	
	public Description GetDescription()
	{
		return desc;
	}

	public void SetDescription(Description s)
	{
		desc = s;
	}

	public Description GetProperties()
	{
		return props;
	}

	public void SetProperties(Description p)
	{
		props = p;
	}
	
	// Determine whether the property 'name' is requested.  We make
	// a simple estimate based on whether the arc name occurs in the property
	// description.  
	//
	public boolean WantProperty(String name)
	{
		Restriction		r;
		Enumeration		enu;
		
		// props must be non-null. Only arc names are compared, so targets and parameters of the
		// property restrictions do not affect the answer.
		enu = props.GetRestrictionSet().elements();
		
		while (enu.hasMoreElements()) {
			r = (Restriction)enu.nextElement();
			if (r.GetArc().equals(name))
				return true;
		}
		
		return false;
	}

	public void SetParameter(String name, String value)
	{
		// Names are unique: setting an existing name overwrites its value in place and keeps its
		// position.
		if (params == null)
			params = new Vector();

		Enumeration		enu = params.elements();
		while (enu.hasMoreElements()) {
			Attribute a = (Attribute)enu.nextElement();
			if (a.name.equals(name)) {
				a.value = value;
				return;
			}
		}

		params.addElement(new Attribute(name, value));
	}
	
	public String GetParameter(String name)
	{
		if (params == null)
			return null;
		Enumeration		enu = params.elements();
		while (enu.hasMoreElements()) {
			Attribute a = (Attribute)enu.nextElement();
			if (a.name.equals(name))
				return a.value;
		}
		return null;
	}
	
	Vector GetParameters()
	{
		// The empty vector returned when nothing is set is a fresh one, so adding to it stores
		// nothing on the request.
		return (params != null) ? params : new Vector();
	}




}
