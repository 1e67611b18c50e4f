// Stands in for the FenteNix SDK's SMS-code verdict (com.fentenix, not served): Result is "OK", "FAIL" or "Expired".
package com.fentenix.interfaces.network.protocol.schemas;

public class VerifySchema {

	public String Result;
	public String Msg;
}
