import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;

/**
 * Starts the stand-in services and, once for all tests, the sketch as main does; then reads its
 * pixels. frameCount passes 0 when setup has run, and 1 when the first draw has.
 */
public class ImagenesTest {

	static Imagenes_ sketch;

	@BeforeClass
	public static void arrancar() throws Exception {
		int port = ServiciosWeb.start(0, "cartagena", "barranquilla", "bogota", "medellin").getAddress()
				.getPort();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
		sketch = new Imagenes_();
		// runSketch returns once setup has run, and never if setup throws.
		Thread arranque = new Thread(() -> PApplet.runSketch(new String[] { "Imagenes_" }, sketch));
		arranque.setDaemon(true);
		arranque.start();
	}

	static void esperarFrames(int frames) throws InterruptedException {
		for (int i = 0; i < 600 && sketch.frameCount <= frames; i++) {
			Thread.sleep(100);
		}
		assertTrue("frameCount is " + sketch.frameCount, sketch.frameCount > frames);
	}

	@Test
	public void abreLaVentanaYDibuja() throws Exception {
		esperarFrames(0);
		esperarFrames(sketch.frameCount + 5);
		assertEquals(800, sketch.width);
		assertEquals(800, sketch.height);
	}

	@Test
	public void pintaUnaFotoEnCadaCelda() throws Exception {
		esperarFrames(0);
		for (int x = 0; x < 800; x += 80) {
			for (int y = 0; y < 800; y += 80) {
				// 10 px into the cell, or 70 where that falls on the text row of baseline 100.
				int c = sketch.get(x + 40, y == 80 ? y + 70 : y + 10);
				assertTrue("cell " + x + "," + y, Math.max(c >> 16 & 255, Math.max(c >> 8 & 255, c & 255)) > 64);
			}
		}
	}

	@Test
	public void escribeElClimaEnRojo() throws Exception {
		// A few draws, so that the text drawn over itself stands solid.
		esperarFrames(3);
		int[][] lugares = { { 50, 100 }, { 180, 100 }, { 350, 100 }, { 420, 100 }, { 570, 100 }, { 750, 100 },
				{ 420, 550 }, { 520, 550 }, { 700, 550 }, { 50, 550 }, { 170, 550 }, { 350, 550 } };
		for (int[] l : lugares) {
			int rojos = 0;
			for (int x = l[0]; x < l[0] + 30; x++) {
				for (int y = l[1] - 35; y < l[1]; y++) {
					int c = sketch.get(x, y);
					if ((c >> 16 & 255) > 200 && (c >> 8 & 255) < 50 && (c & 255) < 50) {
						rojos++;
					}
				}
			}
			assertTrue("red text at " + l[0] + "," + l[1], rojos > 20);
		}
	}
}
