import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * JNA maps each method to the user32 function of the same name: the Windows clipboard calls that
 * Main_BCR makes.
 */
public interface Clpbrd extends Library {
	Clpbrd INSTANCE = Native.loadLibrary("user32", Clpbrd.class);

	boolean OpenClipboard(int owner);

	/**
	 * Returns the handle of the clipboard data in the given format, or 0 when there is none.
	 */
	int GetClipboardData(int format);

	boolean CloseClipboard();
}
