/*
 * Reads a barcode from a bitmap on the clipboard with the native recobcr library through JNA. main
 * first adds the jar's folder to jna.library.path and copies recobcr.dll out of the jar. Only
 * after that does it touch RecoBCRAPI.INSTANCE, whose first access loads the library, so those two
 * steps must come first.
 */
import com.sun.jna.Memory;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.CodeSource;

public class Main_BCR {
/**
 * Holds this class once it has been looked up. extract_File and main both fill it lazily and reuse
 * it.
 */
static Class mainClass;
////////////////////////////////////////////
    // extract a resource (the .dll) from the jar to the working directory
////////////////////////////////////////////
private static boolean extract_File(String fileToExtract) {			
		
		try {			
			 Class c = mainClass;
			 
	            if (c == null) {
	                try {
	                    c = Class.forName("Main_BCR");
	                }
	                catch (ClassNotFoundException e) {
	                    throw new NoClassDefFoundError(e.getMessage());
	                }
	                mainClass = c;
	            }		
			 
			InputStream in = c.getResourceAsStream(fileToExtract);
			// The resource path starts with "/", so prefixing "." turns "/recobcr.dll" into
			// "./recobcr.dll", a file in the working directory.
			File fileOut = new File("." + fileToExtract);
			
			// only write the file if it does not exist yet
			if (!fileOut.exists()) {
				
				DataOutputStream writer = new DataOutputStream(new FileOutputStream(fileOut));
				int oneChar = 0;

				 // Copies one byte per read call until the stream reports end of data with -1.
				 while( (oneChar = in.read()) != -1){
			            writer.write(oneChar);
				 }

			             writer.close();		
			}
			else {
				 System.out.println(fileToExtract +	" --> exported");
			}
										
			in.close();
				
			
			} catch (Exception e) {
			e.printStackTrace();
			// Any failure is printed and reported as false, and main ignores the result.
			return false;
			}
					
		return true;
		
} 	
///////////////////
// MAIN HERE
///////////////////
public static void main(String[] args) {
	
	Class c = mainClass;

    if (c == null) {
        try {
            c = Class.forName("Main_BCR");
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        mainClass = c;
    }

	
	 final CodeSource codeSource = c.getProtectionDomain().getCodeSource();
	 
	try {	
		String libpath =  System.getProperty("jna.library.path");
		
	    final File jarFile = new File(codeSource.getLocation().toURI().getPath());
		 // The jar's folder goes in front of the earlier value, joined with ";", so it is searched
		 // first.
		 final String jarDir = jarFile.getParentFile().getPath() + ";" +  libpath;

		System.setProperty("jna.library.path", jarDir );
		libpath =  System.getProperty("jna.library.path");
		
		 System.out.println("jna library path --> " + libpath);
		 System.out.println("jar         path --> " + jarDir);
		} catch (Exception e) {							
		}
		

	// extract the Barcode lib DLL
	extract_File("/recobcr.dll");
		
	RecoBCRAPI recoBCR = RecoBCRAPI.INSTANCE;
	
	Clpbrd Clipbrd = Clpbrd.INSTANCE;	

	int CF_DIB = 8;
	        
	// The session handle from BCR_Init is passed to every later call and released by BCR_Done at
	// the end.
	int Session = recoBCR.BCR_Init("demo","demo");

	Memory Buffer = new Memory(512);
	String RecognizeData = new String();

	Clipbrd.OpenClipboard(0); 			
        int hBitMap = Clipbrd.GetClipboardData(CF_DIB);
		
        if (hBitMap!=0) {
        	// The options OR the Interleaved 2 of 5 and Code 39 flags (0x1 | 0x20 = 0x21). Lengths
        	// from 2 to 30 are allowed and check digits are disabled. The return value is the
        	// number of codes found.
        	int nBarcodes = recoBCR.BCR_RecognizeEx(Session, hBitMap, RecoBCRAPI.BCR_2of5Interlaved | RecoBCRAPI.BCR_Code39, 0x4, RecoBCRAPI.BCR_LIGHT_QUALITY, 2, 30, RecoBCRAPI.BCR_CHECKDIGIT_DISABLED, 0x1, RecoBCRAPI.BCR_LeftToRight, 0x1);
        	
            if (nBarcodes > 0) {
            	// only the first recognized code is read
            	recoBCR.BCR_GetCodeText(Session, 0, Buffer);
            	// Reads a NUL-terminated string from the start of the 512-byte native buffer.
            	RecognizeData = Buffer.getString(0);
            	System.out.print("BCR Recognized: " + RecognizeData);
             }
                 
        }
    	else {
    		System.out.print("No DIB in clipboard !");
    	}
            
        // Pairs with OpenClipboard above and runs whether or not a bitmap was found.
        Clipbrd.CloseClipboard();                        
		recoBCR.BCR_Done(Session);	                
}

}
