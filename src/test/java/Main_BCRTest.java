import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.Test;

/**
 * Runs Main_BCR as the program runs, with the stand-ins of stubs/ on the X11 clipboard: needs an X
 * display and xclip.
 */
public class Main_BCRTest {

	/** Puts the file on the clipboard as the given type, and returns what Main_BCR prints. */
	private static String runWithClipboard(File file, String type) throws Exception {
		new ProcessBuilder("xclip", "-selection", "clipboard", "-t", type, "-i", file.getPath()).start().waitFor();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Main_BCR.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/** A bitmap file of the given image type, black where the matrix is set. */
	private static File bitmap(BitMatrix matrix, int imageType) throws Exception {
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), imageType);
		for (int y = 0; y < matrix.getHeight(); y++)
			for (int x = 0; x < matrix.getWidth(); x++)
				image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
		File file = File.createTempFile("code", ".bmp");
		file.deleteOnExit();
		ImageIO.write(image, "bmp", file);
		return file;
	}

	private static File barcode(String text, BarcodeFormat format, int imageType) throws Exception {
		return bitmap(new MultiFormatWriter().encode(text, format, 400, 100), imageType);
	}

	@Test
	public void recognizesTheBarcodeOnTheClipboard() throws Exception {
		new File("recobcr.dll").delete();
		String printed = runWithClipboard(barcode("CODE39", BarcodeFormat.CODE_39, BufferedImage.TYPE_INT_RGB), "image/bmp");
		assertTrue(printed, printed.endsWith("BCR Recognized: CODE39"));
		assertTrue(new File("recobcr.dll").exists());
		// Interleaved 2 of 5, the other symbology that Main_BCR asks for, from a bitmap with a 1-bit palette
		printed = runWithClipboard(barcode("1234567890", BarcodeFormat.ITF, BufferedImage.TYPE_BYTE_BINARY), "image/bmp");
		assertTrue(printed, printed.endsWith("BCR Recognized: 1234567890"));
	}

	@Test
	public void textOnTheClipboardIsNoBitmap() throws Exception {
		File text = File.createTempFile("text", ".txt");
		text.deleteOnExit();
		Files.writeString(text.toPath(), "CODE39");
		String printed = runWithClipboard(text, "UTF8_STRING");
		assertTrue(printed, printed.endsWith("No DIB in clipboard !"));
	}

	@Test
	public void aBitmapWithoutBarcodePrintsNeitherLine() throws Exception {
		String printed = runWithClipboard(bitmap(new BitMatrix(400, 100), BufferedImage.TYPE_BYTE_GRAY), "image/bmp");
		assertFalse(printed, printed.contains("BCR Recognized") || printed.contains("No DIB"));
	}
}
