// Stand-in for the third-party Base64 jar of package Decoder, which no registry serves:
// only the member that the app calls, handing on to java.util.Base64.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {
	public String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
