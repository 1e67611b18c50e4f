// Stands in for the object-storage SDK's upload callback (com.a.a.a_2, not served).
package com.a.a;

import com.a.b.a.b.b.e;

public abstract class a_2 {

	/** The file could not be read, so nothing was sent. */
	public abstract void a();

	public abstract void a(String uploadId, int bytesCurrent, int bytesTotal);

	public abstract void a(String uploadId, e exception);

	/** The file is stored under objectKey on the media host. */
	public abstract void a(String uploadId, String objectKey);
}
