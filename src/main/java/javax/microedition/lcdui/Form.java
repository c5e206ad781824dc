package javax.microedition.lcdui;

import java.util.Vector;

/**
 * A screen of items, shown one under another in the order of their indexes.
 */
public class Form extends Screen
{
  private Vector items = new Vector();

  public Form(String title)
  {
    super();
    setTitle(title);
  }

  /**
   * @return the index of the item
   */
  public int append(Item item)
  {
    synchronized (this.layoutScreen)
    {
      item.owner = this;
      items.addElement(item);
      layoutScreen.addView(item.layoutItem);
      return items.size() - 1;
    }
  }

  /**
   * Removes the item at itemNum; the items after it move up one index.
   */
  public void delete(int itemNum)
  {
    synchronized (this.layoutScreen)
    {
      Item item = (Item) items.elementAt(itemNum);
      items.removeElementAt(itemNum);
      layoutScreen.removeView(item.layoutItem);
      item.owner = null;
    }
  }

  public void setItemStateListener(ItemStateListener l)
  {
    this.itemStateListener = l;
  }
}
