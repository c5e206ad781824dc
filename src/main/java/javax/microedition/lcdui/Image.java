package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.AppCtrl;

/**
 * An image held in an ARGB_8888 bitmap. Pixels go in and come out as unpremultiplied ARGB, as
 * MIDP gives them.
 */
public class Image
{
  final Bitmap bitmap;

  private Image(Bitmap bitmap)
  {
    this.bitmap = bitmap;
  }

  /**
   * Decodes an asset, found as AppCtrl.getResourceAsStream finds it.
   * 
   * @throws IOException
   *           if the asset is missing or cannot be decoded
   */
  public static Image createImage(String name) throws IOException
  {
    InputStream is = AppCtrl.getResourceAsStream(name);
    if(is == null)
      throw new IOException("image not found: " + name);
    Bitmap bmp;
    try
    {
      bmp = BitmapFactory.decodeStream(is);
    }
    finally
    {
      is.close();
    }
    if(bmp == null)
      throw new IOException("image not decoded: " + name);
    return new Image(bmp);
  }

  /**
   * @throws IllegalArgumentException
   *           if the data is not an image
   */
  public static Image createImage(byte[] data, int offset, int length)
  {
    Bitmap bmp = BitmapFactory.decodeByteArray(data, offset, length);
    if(bmp == null)
      throw new IllegalArgumentException("image not decoded");
    return new Image(bmp);
  }

  /**
   * A mutable image to draw on through getGraphics, white at first.
   */
  public static Image createImage(int width, int height)
  {
    Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bmp.eraseColor(0xFFFFFFFF);
    return new Image(bmp);
  }

  /**
   * @param processAlpha
   *          false makes every pixel opaque
   */
  public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha)
  {
    if(!processAlpha)
    {
      int[] opaque = new int[width * height];
      for(int i = 0; i < opaque.length; i++)
        opaque[i] = rgb[i] | 0xFF000000;
      rgb = opaque;
    }
    return new Image(Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_8888));
  }

  /**
   * A new Graphics drawing on this image, with the whole image as its clip.
   */
  public Graphics getGraphics()
  {
    return new Graphics(new android.graphics.Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
  }

  public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height)
  {
    bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
  }

  public int getWidth()
  {
    return bitmap.getWidth();
  }

  public int getHeight()
  {
    return bitmap.getHeight();
  }
}
