package com.garsazo.quickreceipt.support;

/**
 * Base checked exception of the application. DatabaseException extends it, so callers can catch
 * either level.
 */
public class AppException extends Exception
{
	/**
	 * Constructs a new <code>AppException</code> with null as its error detail
	 * message.
	 */
	public AppException()
	{
		super();
	}

	/**
	 * Constructs a new <code>AppException</code> with the specified detail
	 * message. The error message string <code>s</code> can later be retrieved
	 * by the <code>{@link java.lang.Throwable#getMessage}</code> method of
	 * class <code>java.lang.Throwable</code>.
	 *
	 * @param s the detail message.
	 */
	public AppException(String s)
	{
		super(s);
	}

	/**
	 * Constructs a new <code>AppException</code> with the specified cause.
	 *
	 * @param cause the cause of the exception.
	 */
	public AppException(Throwable cause)
	{
		super(cause);
	}
}
