package javax.microedition.lcdui;

/**
 * Told when the user changes an Item of a Form; changes made by the program are not reported.
 */
public interface ItemStateListener
{
  public void itemStateChanged(Item item);
}
