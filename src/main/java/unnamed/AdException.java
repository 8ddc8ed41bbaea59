/*
 * Checked exception built either from a message or from another throwable's message.
 */
package unnamed;

public final class AdException
  extends Exception
{
  public AdException(String message)
  {
    super(message);
  }

  public AdException(Throwable cause)
  {
    // Only the cause's message is kept; the cause itself is not attached, so getCause() returns
    // null.
    super(cause.getMessage());
  }
}
