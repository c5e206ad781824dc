package javax.microedition.lcdui;

/**
 * A command of a Displayable: a Screen shows it as a button, ordered by priority.
 */
public class Command
{
  public static final int CANCEL = 3;
  public static final int OK = 4;

  public String strShortLabel;
  public String strLongLabel = null;
  public int iType;
  public int iPriority;

  public Command(String label, int commandType, int priority)
  {
    this.strShortLabel = label;
    this.iType = commandType;
    this.iPriority = priority;
  }
}
