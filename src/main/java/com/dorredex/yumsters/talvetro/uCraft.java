/*
 * Shows a blocking login or registration form for the current profile's online account, and
 * reports whether the user confirmed it. initLoaclization must run first to load the labels and
 * the language. registrationForm builds the form, shows it and polls a volatile flag every 30 ms
 * until commandAction clears it. Meanwhile itemStateChanged adds or removes the registration-only
 * fields when the checkbox is toggled. Accepted credentials go into Profile.current and the public
 * out fields, and most form state is static, so it is shared by every instance.
 */
package com.dorredex.yumsters.talvetro;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class uCraft implements CommandListener, ItemStateListener {
	public static boolean bYourCraftEnabled = false;
	public static boolean bYourCraftHiddenMode = false;
	
	private static String sOk, sCancel, sLogin, sPassword, sMail, sPhone, sPassword2, sNewUser, sAuth, sReg;
	public static String language;
	
	private static volatile boolean formActive;

	public static void initLoaclization() {
		// When the feature is off, every label stays null.
		if (!bYourCraftEnabled) return;
		
		sOk = Game.stringManager.getProperty("OK");
		sCancel = Game.stringManager.getProperty("CANCEL");
		sLogin = Game.stringManager.getProperty("U_LOGIN"); 
		sPassword = Game.stringManager.getProperty("U_PASSWORD"); 
		sMail = Game.stringManager.getProperty("U_MAIL");
		sPassword2 = Game.stringManager.getProperty("U_PASSWORD2");
		sPhone = Game.stringManager.getProperty("U_PHONE");
		sNewUser = Game.stringManager.getProperty("U_NEW_USER");
		sAuth = Game.stringManager.getProperty("U_AUTH");
		sReg = Game.stringManager.getProperty("U_REG");
		
		// A curLanguage of -1 or lower falls back to the current game's langId; otherwise the
		// profile's entry is taken from the first row of Game.gameLanguages.
		language = Profile.curLanguage > -1 ? Game.gameLanguages[0][Profile.curLanguage] : Main.currentGame.langId;
	}
	
	/**
	 * A zero or negative duration only yields. An interrupt ends the sleep early and is swallowed.
	 */
	public static void pause(long _timeMS) {
		if (_timeMS <= 0) {
			Thread.yield();
			return;
		}
		try {
			Thread.sleep(_timeMS);
		} catch (InterruptedException e) {
		}
	}
	
	public final static byte defence_online_type_id[] = new byte[]{'K','C','U','S'};
	
	public static String STR_URL_UCRAFT_REGISTRATION = "http://wap.portal.example/users/api?action=register";
	public static String STR_URL_UCRAFT_SCORES = "http://wap.portal.example/get_scores/?";
	public static String STR_URL_UCRAFT_GET_SCORE_NOT_AUTH = "http://wap.portal.example/api/binary/get_scores?";
	public static String STR_URL_UCRAFT_API = "http://wap.portal.example/users/api";
	public static String STR_URL_UCRAFT_GET_SESSION = "http://wap.portal.example/api/get_session";

	
	private static Form form;
	private static Command ok, cancel;
	
	private static ChoiceGroup cg = null;
	private static TextField login = null;
	private static StringItem loginLocked = null;
	private static TextField pass = null;
	private static TextField pass2 = null;
	private static TextField email = null;
	private static TextField phone = null;
	private static int pass2Index;
	private static int emailIndex;
	private static int phoneIndex;
	/**
	 * One-element buffer reused by every getSelectedFlags call; index 0 is the only option, "new
	 * user".
	 */
	private static boolean selected[] = new boolean[1] ;
	public static boolean bChooseReg = false;
	public static String outLogin;
	public static String outPassword;
	public static String outMail;
	public static String outPhone;
	
	public uCraft() {
		bChooseReg = false;
	}
	
	private boolean form_cancel = false;
	
	/**
	 * Deletion runs from the highest stored index down so the other stored indexes stay valid.
	 * With pass2, email and phone at 3, 4 and 5, deleting 3 first would shift phone to 4, and
	 * delete(5) would then be out of range.
	 */
	public void itemStateChanged(Item item) {
		if(item == cg) {
			cg.getSelectedFlags(selected);
			if (selected[0]) {				
				form.setTitle(sReg);
				pass2Index = form.append(pass2);
				emailIndex = form.append(email);
				phoneIndex = form.append(phone);
				pass2.setString("");
				email.setString("");				
				phone.setString("");				
			} else {
				form.setTitle(sAuth);				
				form.delete(phoneIndex);
				form.delete(emailIndex);
				form.delete(pass2Index);
			}
		}		
	}
	
	/**
	 * Blocks until formActive is cleared, which only commandAction does, so commands must be
	 * delivered on another thread. Returns true unless Cancel was pressed.
	 */
	public boolean registrationForm() {
		boolean bRegged = Game.isReg(Profile.current);
		
		this.ok = new Command(sOk, Command.OK, 1);
		this.cancel = new Command(sCancel, Command.CANCEL, 2);
		
		cg = new ChoiceGroup(null, Choice.MULTIPLE);
		cg.append(sNewUser, null);
		// A registered profile gets a read-only login filled from the profile and no checkbox.
		// Otherwise the checkbox starts checked with all registration fields shown.
		if (bRegged) loginLocked = new StringItem(sLogin, "");
		else login = new TextField(sLogin, "", 25, TextField.ANY);
		pass = new TextField(sPassword, "", 25, TextField.PASSWORD);
		pass2 = new TextField(sPassword2, "", 25, TextField.PASSWORD);
		email = new TextField(sMail, "", 25, TextField.EMAILADDR);
		phone = new TextField(sPhone, "", 25, TextField.PHONENUMBER);
			
		form = bRegged ? new Form(sAuth) : new Form(sReg);
		// An exception while building is swallowed, and the form is still shown.
		try {
			form.append(bRegged ? loginLocked : login);
			form.append(pass);												
			if (!bRegged) {				
				form.append(cg);								
				selected[0] = true;
				cg.setSelectedFlags(selected);
				pass2Index = form.append(pass2);	
				emailIndex = form.append(email);	
				phoneIndex = form.append(phone);												
			} else {
				loginLocked.setText(Profile.current.ycLogin);
				pass.setString(Profile.current.ycPassword);
			}			
			form.addCommand(ok);
			form.addCommand(cancel);
			form.setCommandListener(this);
			form.setItemStateListener(this);																	
		} catch (Exception e) {}
		
		formActive = true;
		Main.setCurrent(form);
	
		// formActive is volatile, so this loop sees the write made by commandAction on the other
		// thread.
		while (formActive) {
			pause(30);
		}
		Main.setCurrent(null);

		form = null;
		cancel = null;
		ok = null;
		
		Core.gc();
		return !form_cancel;
	}

	public void commandAction(Command c, Displayable d) {
		boolean bRegged = Game.isReg(Profile.current);
		
		if (c == ok) {	
		  form_cancel = false;
		  
		  cg.getSelectedFlags(selected);
		  
		  // Registration needs a non-empty trimmed login and password and a matching confirmation;
		  // phone and mail are not checked. On failure only the confirmation field is cleared, and
		  // the form stays open.
		  if (!bRegged && selected[0]) {
			  bChooseReg = true;		  

			  outLogin = login.getString().trim();
			  outPassword = pass.getString().trim();
			  outPhone = phone.getString().trim();
			  outMail = email.getString().trim();
			  String _pass2 = pass2.getString().trim();
			  
			  if (outLogin.length() > 0 && outPassword.length() > 0 && outPassword.equals(_pass2)) {
				  Profile.current.ycLogin = outLogin;
				  Profile.current.ycPassword = outPassword;
				  formActive = false;				                
			  } else {
				  pass2.setString("");
			  }
			  
			  
		  } else {	
			bChooseReg = false;

			// When login or password is empty, the form stays open without any message.
			outLogin = bRegged ? Profile.current.ycLogin : login.getString().trim();
			outPassword = pass.getString().trim();
  
			if (outLogin.length() > 0 && outPassword.length() > 0) {
			  Profile.current.ycLogin = outLogin;
		      Profile.current.ycPassword = outPassword;		    
		      formActive = false;
		    }
		  }
		}

		// Cancel login
		else if (c == cancel) {
			// Mail and phone keep their values, and the profile's stored credentials are left as
			// they were.
			outPassword = null;
			outLogin = null;
			form_cancel = true;
			formActive = false;
		}
	}

}
