package javax.microedition.lcdui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import javax.microedition.midlet.AppCtrl;

/**
 * An editable text of at most maxSize characters; the constraints pick the keyboard, and
 * PASSWORD hides what is typed. What the user types is reported to the Form's ItemStateListener;
 * setString is not.
 */
public class TextField extends Item implements TextWatcher
{
  public static final int ANY = 0;
  public static final int EMAILADDR = 1;
  public static final int PHONENUMBER = 3;
  public static final int PASSWORD = 0x10000;

  private EditText editText = new EditText(AppCtrl.context);

  public TextField(String label, String text, int maxSize, int constraints)
  {
    super(label);

    int inputType = InputType.TYPE_CLASS_TEXT;
    if((constraints & PASSWORD) != 0)
      inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    else if(constraints == EMAILADDR)
      inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    else if(constraints == PHONENUMBER)
      inputType = InputType.TYPE_CLASS_PHONE;
    editText.setInputType(inputType);
    editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSize) });
    editText.setText(text);
    editText.addTextChangedListener(this);
    layoutItem.addView(editText);
  }

  public String getString()
  {
    return editText.getText().toString();
  }

  public void setString(String text)
  {
    editText.removeTextChangedListener(this);
    editText.setText(text);
    editText.addTextChangedListener(this);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }

  /**
   * A user edit of the text.
   */
  @Override
  public void afterTextChanged(Editable s)
  {
    notifyStateChanged();
  }
}
