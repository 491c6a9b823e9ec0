package edu.stanford.TAP;

/**
 * Reports errors on standard error.
 */
public class Error
{
public static void Report(String message)
{
System.err.println(message);
}

public static void Report(String message, Exception e)
{
System.err.println(message + ": " + e);
}
}
