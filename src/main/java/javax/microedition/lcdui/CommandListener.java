/*
 * Called with the picked command and the displayable it belongs to.
 */
package javax.microedition.lcdui;

public interface CommandListener
{
  public void commandAction(Command c, Displayable d);
}
