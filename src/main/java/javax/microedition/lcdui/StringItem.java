/*
 * Shows read-only text under an optional label.
 */
package javax.microedition.lcdui;

import android.widget.TextView;

import javax.microedition.midlet.AppCtrl;

/**
 * A text the user reads but cannot edit.
 */
public class StringItem extends Item
{
  private TextView textView = new TextView(AppCtrl.context);

  public StringItem(String label, String text)
  {
    super(label);
    textView.setText(text);
    // Added after super(label) placed any label, so the text sits below it.
    layoutItem.addView(textView);
  }

  public void setText(String text)
  {
    textView.setText(text);
  }
}
