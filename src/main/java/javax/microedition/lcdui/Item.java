package javax.microedition.lcdui;

import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.midlet.AppCtrl;

/**
 * Something a Form shows: its label above its own views, all in <B>layoutItem</B>.
 */
public abstract class Item
{
  /**
   * Container the Form adds to its screen: the label, if any, then the views of the item.
   */
  protected LinearLayout layoutItem = new LinearLayout(AppCtrl.context);

  /**
   * The Form this item is appended to, or null.
   */
  Screen owner = null;

  Item(String label)
  {
    layoutItem.setOrientation(LinearLayout.VERTICAL);
    if(label != null)
    {
      TextView textLabel = new TextView(AppCtrl.context);
      textLabel.setText(label);
      layoutItem.addView(textLabel);
    }
  }

  /**
   * Tells the owner's ItemStateListener that the user changed this item.
   */
  protected void notifyStateChanged()
  {
    if(owner != null && owner.itemStateListener != null)
      owner.itemStateListener.itemStateChanged(this);
  }
}
