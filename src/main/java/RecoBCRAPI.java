/*
 * Binds the native recobcr library into Java through JNA. Each abstract method maps to the
 * exported function of the same name, and INSTANCE is the single loaded binding that all callers
 * share. Symbology and orientation constants are single bits that are ORed into one argument,
 * while quality and check-digit constants are plain choices. Sessions come from BCR_Init and are
 * passed as int handles to the recognition and result calls.
 */
import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;

public interface RecoBCRAPI extends Library {
   // Initializing the instance
	RecoBCRAPI INSTANCE = loadInstance();

	 public static int BCR_2of5Interlaved		= 0x00000001;
	 public static int BCR_2of5IATA			= 0x00000002;
	 public static int BCR_2of5Industrial		= 0x00000004;
	 public static int BCR_2of5Matrix			= 0x00000008;
	 public static int BCR_2of5DataLogic		= 0x00000010;
	 public static int BCR_Code39			= 0x00000020;
	 public static int BCR_PharmaCode		= 0x00000040;
	 public static int BCR_EAN13			= 0x00000080;
	 public static int BCR_EAN8			= 0x00000100;
	 public static int BCR_UPCA			= 0x00000200;
	 public static int BCR_UPCE			= 0x00000400;
	 public static int BCR_EXT2			= 0x00000800;
	 public static int BCR_EXT5			= 0x00001000;
	 public static int BCR_CodaBar			= 0x00002000;
 	 public static int BCR_MSI			= 0x00004000;
	 public static int BCR_Code11			= 0x00008000;
	 public static int BCR_Code128			= 0x00010000;
	 public static int BCR_Code93			= 0x00020000;
	 public static int BCR_Code39Extended		= 0x00040000;
	 /**
	  * OR of all 19 symbology bits from 0x1 through 0x40000, which gives 2^19 - 1 = 0x7FFFF.
	  */
	 public static int BCR_ALL_SYMBOLS		= 0x0007FFFF;

	 public static int BCR_LeftToRight = 0x00000001;
	 public static int BCR_RightToLeft = 0x00000002;
	 public static int BCR_TopToBottom = 0x00000004;
	 public static int BCR_BottomToTop = 0x00000008;
	 /**
	  * OR of the four orientation bits: 1|2|4|8 = 0xF.
	  */
	 public static int BCR_ALL_ORIENTATIONS = 0x0000000F;

	 /**
	  * These values are exclusive choices, not flags. LIGHT (3) equals NORMAL|DARK, so they cannot
	  * be ORed together.
	  */
	 public static int BCR_NORMAL_QUALITY = 0x00000001;
	 public static int BCR_DARK_QUALITY = 0x00000002;
	 public static int BCR_LIGHT_QUALITY = 0x00000003;

	 public static int BCR_CHECKDIGIT_DISABLED = 0x00000000;
	 public static int BCR_CHECKDIGIT_ENABLED   = 0x00000001;
	 

public static RecoBCRAPI loadInstance() {

    Class cls;

    try {
    	cls = Class.forName("RecoBCRAPI");

    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }

            // JNA looks up "recobcr" by its platform file name and searches jna.library.path among
            // other places. If loading fails, the error surfaces at the first access to INSTANCE.
            return (RecoBCRAPI) Native.loadLibrary("recobcr", cls);
}

    int BCR_Init(String user, String password);

    void BCR_Done(int session);

    int BCR_Recognize(int session, int image, int options, int angle, int quality, int minBarcodeLen, int maxBarcodeLen, int checkdigit);

    int BCR_RecognizeEx(int session, int image, int options, int angle, int quality, int minBarcodeLen, int maxBarcodeLen, int checkdigit, int widthFactor, int orientation, int noise);

    int BCR_RecognizeArea(int session, int image, int options, int angle, int quality, int minBarcodeLen, int maxBarcodeLen, int checkdigit, int left, int top, int right, int bottom, int widthFactor, int orientation, int noise);
    
    int BCR_GetCodesCount(int session);
    
    int BCR_GetCodeLen(int session, int index);
    
    /**
     * Writes the text of the code at index into native memory that the caller allocates. main
     * passes index 0 for the first code and a 512-byte buffer.
     */
    int BCR_GetCodeText(int session, int index, Memory buffer);

    void BCR_GetCodeArea(int session, int index, int left, int top, int right, int bottom);

    int BCR_GetCodeCheck(int session, int index);
    
    int BCR_GetCodeOrientation(int session, int index);
    
    int BCR_LoadImage(int session, String filename);
    
    long	BCR_ImportDDB(int session, int image, int flags);

	void BCR_FreeImage(int session, int image);

    int BCR_GetCodeType(int session, int index);   
   
}
