package javax.microedition.lcdui;

import android.view.View;
import android.widget.CheckBox;

import java.util.Vector;

import javax.microedition.midlet.AppCtrl;

/**
 * A list of elements the user selects, each shown as a check box (Choice.MULTIPLE, the only type
 * asked for). A tap is reported to the Form's ItemStateListener; setSelectedFlags is not.
 */
public class ChoiceGroup extends Item implements Choice, View.OnClickListener
{
  private Vector checkBoxes = new Vector();

  public ChoiceGroup(String label, int choiceType)
  {
    super(label);
  }

  /**
   * @param image
   *          not shown
   * @return the index of the new element
   */
  public int append(String text, Image image)
  {
    CheckBox checkBox = new CheckBox(AppCtrl.context);
    checkBox.setText(text);
    checkBox.setOnClickListener(this);
    checkBoxes.addElement(checkBox);
    layoutItem.addView(checkBox);
    return checkBoxes.size() - 1;
  }

  /**
   * Fills the first size() entries of flags.
   * 
   * @return the number of selected elements
   */
  public int getSelectedFlags(boolean[] flags)
  {
    int count = 0;
    for(int i = 0; i < checkBoxes.size(); i++)
    {
      flags[i] = ((CheckBox) checkBoxes.elementAt(i)).isChecked();
      if(flags[i])
        count++;
    }
    return count;
  }

  public void setSelectedFlags(boolean[] flags)
  {
    for(int i = 0; i < checkBoxes.size(); i++)
      ((CheckBox) checkBoxes.elementAt(i)).setChecked(flags[i]);
  }

  /**
   * A user tap on a check box, which has already toggled it.
   */
  @Override
  public void onClick(View view)
  {
    notifyStateChanged();
  }
}
