package javax.microedition.lcdui;

public interface Choice
{
  /**
   * Any number of elements may be selected.
   */
  public static final int MULTIPLE = 2;
}
