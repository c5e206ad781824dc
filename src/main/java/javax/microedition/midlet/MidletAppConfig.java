/*
 * Compile-time switches and tables that configure the MIDlet runtime; AppCtrl reads FULL_SCREEN,
 * KEEP_SCREEN_ON and the three SCREEN_SIZE tables.
 */
package javax.microedition.midlet;

import android.graphics.Bitmap;

public final class MidletAppConfig {
	
	public final static boolean ENABLE_OPENGL = false;
	public final static boolean ENABLE_BITMAP_BACK_BUFFER = false;
	
	public final static boolean FULL_SCREEN = true;
	public final static boolean KEEP_SCREEN_ON = true;
	
	public final static boolean KEEP_IMAGE_BITMAPS = true;
	public final static boolean PRECREATE_TEXTURES = false;
	public final static boolean CLEAR_SCREEN = false;
	
	/**
	 * ARGB value with alpha FF, so the color is opaque red.
	 */
	public final static int CLEAR_SCREEN_COLOR = 0xFFFF0000;
	
	// for creation of images with alpha
	public final static boolean CREATE_IMAGE_ALPHA_1 = true; 
	public final static boolean CREATE_IMAGE_ALPHA_2 = true; 
	public final static boolean CREATE_IMAGE_ALPHA_3 = true; 
	public final static boolean CREATE_IMAGE_ALPHA_4 = true; 
	public final static boolean CREATE_IMAGE_ALPHA_5 = false;
	public final static boolean CREATE_IMAGE_ALPHA_6 = true; 
	
	public final static int DEFAULT_FONT_SIZE_ADD = 6;
	
	public final static boolean IGNORE_POINTER_DRAGGED = false;
	
	/**
	 * Indexed by AppCtrl.getScreenSizeIndex: 0 below 320 px wide, 1 at exactly 320 px and 2 above;
	 * each entry ends in "/" because it is prepended to an asset path.
	 */
	public final static String[] SCREEN_SIZE_RES_PREFS = {			
		"s0/",
		"s1/",
		"s2/"
	};
	
	/**
	 * Empty, so AppCtrl changes neither the MIDlet class name nor the requested orientation.
	 */
	public final static String[] SCREEN_SIZE_MIDLET_NAME_PREFS = {
	};
	
	public final static int[] SCREEN_SIZE_ORIENTATIONS = {
	};
	

	// ---------- DEBUG ---------- //
	
	public final static boolean SHOW_FPS = false;
	public final static boolean PRINT_FPS = false;

	// ---------- END OF DEBUG ---------- //
	
	public final static String[] NO_ALPHA_BITMAP_FILENAMES = { 
		"/bg.png"
	};
	
	// images with ALPHA
	public final static String[] ALPHA_BITMAP_FILENAMES = {
	};

	
	/**
	 * RGB_565 stores 16 bits per pixel with no alpha, while ARGB_4444 keeps 4 bits of alpha.
	 */
	public final static Bitmap.Config BACK_BUFFER_IMAGE_CONFIG = Bitmap.Config.RGB_565;	
	public final static Bitmap.Config TEXTURES_IMAGE_CONFIG = Bitmap.Config.ARGB_4444;
}
