// Stands in for the FenteNix SDK's SMS-code answer (com.fentenix, not served): {"Header":{RetCode,ErrMsg},"Verify":{Result,Msg}}.
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.network.protocol.schemas.VerifySchema;

import org.json.JSONObject;

public class VerifyPhoneSmsCodeRep {

	public static class Header {
		public int RetCode;
		public String ErrMsg;
	}

	private Header mHeader;
	private VerifySchema verifySchema;

	/** The answer read from json, or null when it has no header. */
	public static Object decodeJson(Class<? extends VerifyPhoneSmsCodeRep> type, JSONObject json) {
		JSONObject header = json.optJSONObject("Header");
		if (header == null) {
			return null;
		}
		VerifyPhoneSmsCodeRep rep;
		try {
			rep = type.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			return null;
		}
		rep.mHeader = new Header();
		rep.mHeader.RetCode = header.optInt("RetCode", -1);
		rep.mHeader.ErrMsg = header.optString("ErrMsg");
		JSONObject verify = json.optJSONObject("Verify");
		if (verify != null) {
			rep.verifySchema = new VerifySchema();
			rep.verifySchema.Result = verify.optString("Result");
			rep.verifySchema.Msg = verify.optString("Msg");
		}
		return rep;
	}

	public Header getmHeader() {
		return mHeader;
	}

	public VerifySchema getVerifySchema() {
		return verifySchema;
	}
}
