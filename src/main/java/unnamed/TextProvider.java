/*
 * Single-method contract for any object that supplies a text string on request.
 */
package unnamed;

public abstract interface TextProvider
{
  public abstract String getText();
}
