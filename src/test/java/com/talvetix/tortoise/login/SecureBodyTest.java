/*
 * Checks that SecureBody gives back the exact bytes it encoded, and that flipping one bit of the
 * encoded output makes decode throw CodecException. The bit is flipped at the first byte, at two
 * inner offsets and at the last byte.
 */
package com.talvetix.tortoise.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import com.fentenix.utils.crypto.CodecException;
import com.fentenix.utils.crypto.SecureBody;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureBodyTest {
	private final SecureBody codec = new SecureBody(3, "session-key-0123".getBytes(StandardCharsets.UTF_8));

	@Test
	public void anEncodedBodyDecodesToItself() {
		byte[] body = "{\"phone\":\"13812345678\",\"code\":\"042817\"}".getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(body, codec.decode(codec.encode(body)));
	}

	@Test
	public void aTamperedBodyIsRefused() {
		byte[] sealed = codec.encode("{\"amount\":1}".getBytes(StandardCharsets.UTF_8));
		// Offset 20 only exists if the encoded form is at least 21 bytes long. A shorter output
		// would end the test with an index error rather than a failed assertion.
		for (int at : new int[] {0, 6, 20, sealed.length - 1}) {
			byte[] tampered = sealed.clone();
			// XOR with 0x10 flips exactly one bit, so the byte always changes; for example 0x41
			// becomes 0x51.
			tampered[at] ^= 0x10;
			try {
				codec.decode(tampered);
				// This line runs only when decode returns normally for the altered copy. Each copy
				// is cloned from the untouched sealed array, so exactly one byte differs per
				// round.
				fail("tampered byte " + at + " was accepted");
			} catch (CodecException expected) {
			}
		}
	}
}
