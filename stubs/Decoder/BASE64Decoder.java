// Stand-in for the third-party Base64 jar of package Decoder, which no registry serves:
// only the member that the app calls, handing on to java.util.Base64.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {
	public byte[] decodeBuffer(String text) throws IOException {
		return Base64.getMimeDecoder().decode(text);
	}
}
