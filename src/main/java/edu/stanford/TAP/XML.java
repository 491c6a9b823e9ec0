package edu.stanford.TAP;

// Static utility XML functions
public class XML {
    public static String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    // Quote troublesome characters in XML values
    public static String QuoteValue(String s)
    {
	StringBuffer sb;
    
	sb = new StringBuffer();
	// When no special character is present, the same string is returned without copying.
	if ((s.indexOf('&') == -1) && (s.indexOf('?') == -1) &&
	    (s.indexOf('<') == -1) && (s.indexOf('>') == -1) &&
	    (s.indexOf('"') == -1))    
	    return s;
    
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    if (c == '&')
		sb.append("&amp;");
	    else if (c == '?')
		sb.append("&#0063;");
	    else if (c == '<')
		sb.append("&lt;");
	    else if (c == '>')
		sb.append("&gt;");
	    else if (c == '"')
		sb.append("&quot;");
	    else sb.append(c);
	}
    
	return sb.toString();
    }

    /* Split a tag into a namespace URL and a tag value.
       This procedure decides the start of the namespace
       as follows:

       1) A namespace consists of the URI at the front of
          the tag value up to the last '#' character.

       2) If there is no '#' in the URI, it ends with the character
          after the last '/'.

       3) If a namespace is not present, we return an empty string
          for the URL and the full string for the tag.
    */
    public static NamespacedTag SplitNamespace(String s)
    {
	int p;            // loc of ://, #, etc
	int start = -1;   

	// First look for a :// in the stream
	if (s.startsWith("urn:"))
	    start = 1;
	else {
	    for (start = 0; (start < s.length()) &&
		     Character.isLetter(s.charAt(start)); start++);
	    if ((start <= 0) || (start >= s.length() - 3) ||
		!s.substring(start, start+3).equals("://"))
		start = -1;
	}

	// If the ://, look for a # to delimit a namespace
	if (start != -1) {
	    p = s.lastIndexOf('#');
	    if (p != -1) {
		return new NamespacedTag(s.substring(0, p+1),
					 s.substring(p+1, s.length()));
	    }
      
	    // If there is no #, look for the last /
	    p = s.lastIndexOf('/');
	    if (p != -1) {
		return new NamespacedTag(s.substring(0, p+1),
					 s.substring(p+1, s.length()));
	    }
	}

	// Default result is to assume no namespace is present.
	return new NamespacedTag("", s);
    }
}
