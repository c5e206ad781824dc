/*
 * Tests the MIDP lcdui classes by drawing into off-screen Images in native graphics mode and
 * reading pixels back with getRGB. The helpers build solid images, read one pixel, check a filled
 * box against white corners outside it, and find the bounding box of non-white pixels; these
 * checks rely on a new Image.createImage being all white. setUp builds an AppCtrl on a new
 * Robolectric activity before each test. Other tests check that Form items report only user input
 * to their listener and that Display.setCurrent sends show and hide calls to canvases in order.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.AppCtrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import com.dorredex.yumsters.talvetro.MidpRunner;

import static org.junit.Assert.*;

/**
 * What the game's drawing and screens rest on in the MIDP bridge: anchors, transforms, clip,
 * alpha, items and the current displayable.
 */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BridgeTest {
	/**
	 * Opaque ARGB values, so comparing them with getRGB also checks the alpha byte.
	 */
	private static final int WHITE = 0xFFFFFFFF, RED = 0xFFFF0000, BLUE = 0xFF0000FF;

	@Before
	public void setUp() {
		// The instance is not kept; later code reaches AppCtrl only through static calls such as
		// getCurrentCanvas.
		new AppCtrl(Robolectric.buildActivity(Activity.class).setup().get());
	}

	private static Image solid(int argb, int w, int h) {
		int[] rgb = new int[w * h];
		java.util.Arrays.fill(rgb, argb);
		// processAlpha true keeps the alpha given in argb instead of making the pixels opaque.
		return Image.createRGBImage(rgb, w, h, true);
	}

	private static int px(Image img, int x, int y) {
		int[] a = new int[1];
		// Offset 0 and scan length 1 copy the single pixel at (x, y) into a[0].
		img.getRGB(a, 0, 1, x, y, 1, 1);
		return a[0];
	}

	/** Asserts the w by h box at (x, y) is all color and its four corner neighbours outside are white. */
	private static void box(Image img, int x, int y, int w, int h, int color) {
		// Outside the box, only the four diagonal corner pixels are checked: for box(dst, 8, 8, 4,
		// 4) these are (7,7), (12,12), (12,7) and (7,12), so a stray pixel beside an edge would
		// pass.
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				assertEquals("at " + i + "," + j, color, px(img, i, j));
		assertEquals(WHITE, px(img, x - 1, y - 1));
		assertEquals(WHITE, px(img, x + w, y + h));
		assertEquals(WHITE, px(img, x + w, y - 1));
		assertEquals(WHITE, px(img, x - 1, y + h));
	}

	/** {minX, minY, maxX, maxY} of the non-white pixels. */
	private static int[] ink(Image img) {
		// An all-white image leaves these starting values, so the min entries come back larger
		// than the max entries.
		int[] b = { Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1 };
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (px(img, x, y) != WHITE) {
					b[0] = Math.min(b[0], x);
					b[1] = Math.min(b[1], y);
					b[2] = Math.max(b[2], x);
					b[3] = Math.max(b[3], y);
				}
		return b;
	}

	@Test
	public void anchorsPlaceImagesAndText() {
		Image dst = Image.createImage(30, 30);
		Graphics g = dst.getGraphics();
		// A 4x4 image centred on (10,10) starts at 10 - 4/2 = 8, so it fills 8..11 on both axes.
		g.drawImage(solid(RED, 4, 4), 10, 10, Graphics.HCENTER | Graphics.VCENTER);
		box(dst, 8, 8, 4, 4, RED);
		// Anchored by its bottom-right corner at (25,25), a 5x3 image starts at (25-5, 25-3) =
		// (20,22).
		g.drawImage(solid(BLUE, 5, 3), 25, 25, Graphics.RIGHT | Graphics.BOTTOM);
		box(dst, 20, 22, 5, 3, BLUE);

		Font f = Font.getDefaultFont();
		Image t = Image.createImage(80, 80);
		t.getGraphics().drawString("H", 10, 40, Graphics.LEFT | Graphics.BASELINE);
		int[] b = ink(t);
		// With the baseline at y = 40, the lowest ink row of "H" must be 38 to 40; its top must be
		// more than a third of the font height above 40, and it must start at x 10 or later.
		assertTrue("H sits on the baseline: " + b[3], b[3] >= 38 && b[3] <= 40);
		assertTrue(b[1] < 40 - f.getHeight() / 3 && b[0] >= 10);

		t = Image.createImage(80, 80);
		t.getGraphics().drawString("H", 60, 60, Graphics.RIGHT | Graphics.BOTTOM);
		b = ink(t);
		assertTrue("right edge " + b[2], b[2] < 60 && b[2] >= 60 - 4);
		// The bottom anchor sets the font box's bottom at 60, so the ink must end above 60 but no
		// higher than the baseline, which sits height minus baseline position above 60, with 2
		// pixels of slack.
		assertTrue("bottom " + b[3], b[3] < 60 && b[3] >= 60 - f.getHeight() + f.getBaselinePosition() - 2);

		t = Image.createImage(80, 80);
		t.getGraphics().drawString("HH", 40, 10, Graphics.HCENTER | Graphics.TOP);
		b = ink(t);
		// Centred on x = 40, the left and right ink edges sum to about 80, within 3.
		assertTrue("centred " + b[0] + ".." + b[2], Math.abs(b[0] + b[2] - 80) <= 3 && b[1] >= 10);
	}

	@Test
	public void drawRegionTurnsTheMarkedCorner() {
		// A 4x2 blue region at (1,1) of a green 6x4 image, its top-left pixel red.
		int[] rgb = new int[6 * 4];
		java.util.Arrays.fill(rgb, 0xFF00FF00);
		for (int y = 1; y < 3; y++)
			for (int x = 1; x < 5; x++)
				rgb[y * 6 + x] = BLUE;
		// Index 6 + 1 is row 1, column 1 of the 6-wide image, the top-left pixel of the region.
		rgb[6 + 1] = RED;
		Image src = Image.createRGBImage(rgb, 6, 4, true);
		// Where the red pixel lands, by transform, in the 4x2 (or 2x4 when turned) result.
		int[][] at = { { 0, 0 }, { 0, 1 }, { 3, 0 }, { 3, 1 }, { 0, 0 }, { 1, 0 }, { 0, 3 }, { 1, 3 } };
		for (int tr = Sprite.TRANS_NONE; tr <= Sprite.TRANS_MIRROR_ROT90; tr++) {
			Image dst = Image.createImage(20, 20);
			dst.getGraphics().drawRegion(src, 1, 1, 4, 2, tr, 10, 10, Graphics.HCENTER | Graphics.VCENTER);
			// Values 4 to 7 all turn by 90 or 270 degrees, so width and height swap.
			int w = tr < 4 ? 4 : 2, h = tr < 4 ? 2 : 4;
			int[] b = ink(dst);
			// Centred on (10,10), a 4x2 result covers x 8..11 and y 9..10; a 2x4 result covers x
			// 9..10 and y 8..11.
			assertArrayEquals("box of transform " + tr, new int[] { 10 - w / 2, 10 - h / 2, 9 + w / 2, 9 + h / 2 }, b);
			for (int x = b[0]; x <= b[2]; x++)
				for (int y = b[1]; y <= b[3]; y++)
					assertEquals("transform " + tr + " at " + x + "," + y,
							x - b[0] == at[tr][0] && y - b[1] == at[tr][1] ? RED : BLUE, px(dst, x, y));
		}
	}

	@Test
	public void setClipReplacesTheClip() {
		Image dst = Image.createImage(20, 20);
		Graphics g = dst.getGraphics();
		// setColor takes 24-bit RGB; filled pixels read back as opaque RED.
		g.setColor(0xFF0000);
		g.setClip(0, 0, 5, 5);
		// Intersecting this clip with (0,0,5,5) would leave nothing, so the getters and the fill
		// show the clip is replaced.
		g.setClip(10, 12, 4, 3);
		assertArrayEquals(new int[] { 10, 12, 4, 3 }, new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() });
		g.fillRect(0, 0, 20, 20);
		box(dst, 10, 12, 4, 3, RED);
		// (2,2) lies inside the first clip, so staying white shows that clip was dropped.
		assertEquals(WHITE, px(dst, 2, 2));
	}

	@Test
	public void alphaIsKeptUnpremultiplied() throws Exception {
		Image half = solid(0x80FF0000, 2, 2);
		// getRGB must return the alpha and colour as given; a premultiplied pixel would read 0x80
		// in red.
		assertEquals(0x80FF0000, px(half, 1, 1));
		// With processAlpha false every pixel is opaque, so an alpha of 0 reads back as 0xFF.
		assertEquals(0xFFFF0000, px(Image.createRGBImage(new int[] { 0x00FF0000 }, 1, 1, false), 0, 0));
		Image dst = Image.createImage(4, 4);
		dst.getGraphics().drawImage(half, 0, 0, Graphics.LEFT | Graphics.TOP);
		int c = px(dst, 0, 0);
		// Half-transparent red over white stays opaque, keeps red at 0xFF and scales white's blue
		// by about 1 - 0x80/0xFF, giving near 0x7F.
		assertEquals(0xFF, c >>> 24);
		assertEquals(0xFF, (c >> 16) & 0xFF);
		assertTrue("blended " + Integer.toHexString(c), Math.abs((c & 0xFF) - 0x7F) <= 2);
		// A missing resource must throw IOException rather than return an image.
		try {
			Image.createImage("/no-such-image.png");
			fail("missing asset loaded");
		} catch (IOException expected) {
		}
	}

	@Test
	public void formItemsReportOnlyUserChanges() {
		Form form = new Form("opts");
		ChoiceGroup cg = new ChoiceGroup("pick", Choice.MULTIPLE);
		// append returns the new element's 0-based index.
		assertEquals(0, cg.append("a", null));
		assertEquals(1, cg.append("b", null));
		assertEquals(0, form.append(new StringItem(null, "text")));
		assertEquals(1, form.append(cg));
		List<Object> seen = new ArrayList<>();
		form.setItemStateListener(item -> seen.add(item));
		Command ok = new Command("OK", Command.OK, 1);
		form.addCommand(ok);
		form.setCommandListener((c, d) -> seen.add(c));

		// Selection changed by the program must not reach the item-state listener.
		cg.setSelectedFlags(new boolean[] { true, false });
		assertTrue(seen.isEmpty());
		cg.layoutItem.getChildAt(2).performClick(); // the user taps "b"
		assertEquals(List.of(cg), seen);
		boolean[] flags = new boolean[2];
		// The count of selected elements: "a" from setSelectedFlags and "b" from the tap, so in
		// MULTIPLE mode the tap adds "b" without clearing "a".
		assertEquals(2, cg.getSelectedFlags(flags));

		TextField name = new TextField("name", "", 10, TextField.ANY);
		assertEquals(2, form.append(name));
		// setString is a program change, so the listener still has only cg.
		name.setString("Al");
		assertEquals(List.of(cg), seen);
		((android.widget.EditText) name.layoutItem.getChildAt(1)).append("x"); // the user types
		assertEquals(List.of(cg, name), seen);

		// The form's one command is the first child of its command layout; clicking it passes the
		// Command itself to the command listener as the third entry.
		form.layoutScreenCommands.getChildAt(0).performClick();
		assertSame(ok, seen.get(2));
	}

	@Test
	public void setCurrentNotifiesCanvases() {
		List<String> log = new ArrayList<>();
		class C extends Canvas {
			final String name;
			C(String name) { this.name = name; }
			protected void paint(Graphics g) { }
			protected void showNotify() { log.add("show " + name); }
			protected void hideNotify() { log.add("hide " + name); }
		}
		// No MIDlet is passed; the test gets the Display with null.
		Display d = Display.getDisplay(null);
		C a = new C("a"), b = new C("b");
		d.setCurrent(a);
		d.setCurrent(b);
		assertSame(b, AppCtrl.getCurrentCanvas());
		// Clearing the current displayable hides b and leaves no current canvas; the log shows
		// each canvas hidden before the next is shown.
		d.setCurrent(null);
		assertNull(d.getCurrent());
		assertNull(AppCtrl.getCurrentCanvas());
		assertEquals(List.of("show a", "hide a", "show b", "hide b"), log);
	}
}
