/*
 * Checks that the image config parser maps each image element to an Image keyed by its
 * description. It covers the shipped res/xml/images.xml and XML strings fed through a pull parser.
 * The cases are the shipped values, attributes that fail to parse, and a halo element placed
 * before the image's own file.
 */
package in.caltanex.android.wallpaper.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.util.Xml;

import in.caltanex.android.lwp.jesus.R;
import in.caltanex.android.wallpaper.anim.Image;

import java.io.StringReader;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ImageConfigParserTest {

	@Test
	public void shippedImagesAreKeyedByDescription() {
		HashMap<String, Image> images = new ImageConfigParser(RuntimeEnvironment.getApplication()
				.getResources().getXml(R.xml.images)).getImageMap();

		// Two images ship; Landscape's halo sits at (400, 300) within its 800x480 pixels.
		assertEquals(2, images.size());
		assertImage(images.get("Portrait"), 480, 800, Color.rgb(0x10, 0x20, 0x40), "portrait",
				"halo", 240, 560);
		assertImage(images.get("Landscape"), 800, 480, Color.rgb(0x40, 0x20, 0x10), "landscape",
				"halo", 400, 300);
	}

	@Test
	public void malformedAttributeSkipsOnlyItself() throws Exception {
		HashMap<String, Image> images = parse("<images>"
				+ "<image width=\"wide\" height=\"300\" bg-color=\"#zz0000\">"
				+ "<description>Bad</description><file>bad</file>"
				+ "<halo x=\"1.5\" y=\"20\"><file>glow</file></halo></image>"
				+ "<image width=\"100\" height=\"200\" bg-color=\"red\">"
				+ "<description>Good</description><file>good</file>"
				+ "<halo x=\"50\" y=\"60\"><file>ring</file></halo></image></images>");

		// width "wide", bg-color "#zz0000" and halo x "1.5" each fall back to 0, while height 300
		// and y 20 on the same elements are still read.
		assertImage(images.get("Bad"), 0, 300, 0, "bad", "glow", 0, 20);
		// The second image is unaffected, and the colour name red parses to Color.RED.
		assertImage(images.get("Good"), 100, 200, Color.RED, "good", "ring", 50, 60);
	}

	@Test
	public void haloBeforeFileKeepsEachFileApart() throws Exception {
		HashMap<String, Image> images = parse("<images><image width=\"100\" height=\"200\">"
				+ "<description>Halo first</description>"
				+ "<halo x=\"50\" y=\"60\"><file>ring</file></halo><file>main</file>"
				+ "</image></images>");

		// The file inside halo sets only the halo file and the later outer file sets only the
		// image file; with no bg-color the colour stays 0.
		assertImage(images.get("Halo first"), 100, 200, 0, "main", "ring", 50, 60);
	}

	private static HashMap<String, Image> parse(String xml) throws Exception {
		// A plain pull parser over the string, passed to the same constructor the resource test
		// uses.
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		return new ImageConfigParser(parser).getImageMap();
	}

	/**
	 * The description is not checked because it is the map key the image was looked up by.
	 */
	private static void assertImage(Image image, int width, int height, int bgColor,
			String file, String haloFile, int haloX, int haloY) {
		assertEquals(width, image.getWidth());
		assertEquals(height, image.getHeight());
		assertEquals(bgColor, image.getBgColor());
		assertEquals(file, image.getFileName());
		assertEquals(haloFile, image.getHaloFile());
		assertEquals(haloX, image.getHaloX());
		assertEquals(haloY, image.getHaloY());
	}
}
