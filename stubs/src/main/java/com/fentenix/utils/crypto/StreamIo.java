// Stands in for the FenteNix SDK's stream framing (com.fentenix, not served): big-endian ints and length-prefixed byte blocks.
package com.fentenix.utils.crypto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamIo {

	static void writeInt(int value, OutputStream out) throws IOException {
		new DataOutputStream(out).writeInt(value);
	}

	static void writeBytes(byte[] bytes, OutputStream out) throws IOException {
		writeInt(bytes.length, out);
		out.write(bytes);
	}

	static int readInt(InputStream in) throws IOException {
		return new DataInputStream(in).readInt();
	}

	/** Reads a block written by writeBytes; a short stream or a bad length is an IOException. */
	static byte[] readBytes(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(in);
		int length = data.readInt();
		if (length < 0 || length > in.available()) {
			throw new IOException("bad block length " + length);
		}
		byte[] bytes = new byte[length];
		data.readFully(bytes);
		return bytes;
	}
}
