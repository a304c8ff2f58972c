package com.garsazo.quickreceipt.support;

/**
 * Checked wrapper for persistence failures; DocumentDao passes the SQLException as the cause. The
 * message-only constructor is protected, so other callers supply a cause.
 */
public final class DatabaseException extends AppException
{

	/**
	 * Constructs a new <code>DatabaseException</code> with null as its error
	 * detail message.
	 */
	public DatabaseException()
	{
		super();
	}

	/**
	 * Constructs a new <code>DatabaseException</code> with the specified detail
	 * message. The error message string <code>s</code> can later be
	 * retrieved by the <code>{@link java.lang.Throwable#getMessage}</code>
	 * method of class <code>java.lang.Throwable</code>.
	 *
	 * @param s   the detail message.
	 */
	protected DatabaseException(String s)
	{
		super(s);
	}

	/**
	 * Constructs a new <code>DatabaseException</code> with the specified cause.
	 *
	 * @param cause   the cause of the exception.
	 */
	public DatabaseException(Throwable cause)
	{
		super(cause);
	}
}
