/*
 * Payment selection screen that also receives WeChat SDK callbacks. Tapping the WeChat option runs
 * PrepayTask, which builds and sends a prepay request off the main thread and reads prepay_id from
 * the XML reply. On the main thread, it then passes the request to sendPayRequest, which signs the
 * pay fields and sends a PayReq through the WeChat API. The result returns through handleIntent
 * into onResp, which shows a toast by error code and closes the screen. The back and Alipay
 * options use separate listener classes that hold this activity.
 */
package com.talvetix.tortoise.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.util.log.Logger;
import com.talvetix.tortoise.util.pay.weixin.IpUtil;
import com.talvetix.tortoise.util.pay.weixin.NonceUtil;
import com.talvetix.tortoise.util.pay.weixin.PrepayRequest;
import com.talvetix.tortoise.util.pay.weixin.SignUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class  WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	 private IWXAPI api;
	 private ImageView backButton;
	 private View zfbLayout;
	 private View wxLayout;
	 
	 /**
	  * The default Handler constructor runs during field initialization, so this handler is tied
	  * to the looper of the thread that creates the activity.
	  */
	 private Handler handler = new PayResultHandler(this);;
	  
	 
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_select);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		
		zfbLayout = findViewById(R.id.zfb_layout);
	  	zfbLayout.setOnClickListener(new ZfbClickListener(this));
	  	wxLayout = findViewById(R.id.wx_layout);
	  	wxLayout.setOnClickListener(new WxClickListener(this));
	  	backButton = (ImageView) findViewById(R.id.pay_select_back);
	  	backButton.setOnClickListener(new BackClickListener(this));
	  	
	  	// This covers the case where the activity is started with a WeChat response already in its
	  	// intent.
	  	api.handleIntent(getIntent(), this);
	}
	 
	  @Override
	    protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);
	        setIntent(intent);
	        // setIntent before handleIntent keeps getIntent in step with the intent just handled.
	        api.handleIntent(intent, this);
	    }
	  
	  @Override
	    public void onReq(BaseReq req) {
		 Logger.info("WXPayEntryActivity","req.getType() =="+req.getType()+",req.openId == "+req.openId);
		 switch (req.getType()){
        
		 }
	    }

	    @Override
	    public void onResp(BaseResp resp) {
	    	
	    	  
	    	// Only a response of type 1 is cast to SendAuth.Resp, and its code is shown in a toast
	    	// before the error code is checked.
	    	if(resp.getType()==1){ 
	    		SendAuth.Resp resp1 = (SendAuth.Resp) resp;
	    		String code = resp1.code; 
	    		Toast.makeText(this, "code = "+code,0).show();
	    	}
	    	
	    	Logger.info("WXPayEntryActivity","resp.getType() =="+resp.getType()+",resp.errCode == "+resp.errCode);
	    	// Every branch closes the screen, so any response ends this activity; for example,
	    	// errCode -2 shows the cancel toast and then finishes, and an unlisted code shows the
	    	// unknown-error toast.
	    	switch (resp.errCode) {
	        	case 0:
	                Toast.makeText(this, "微信支付成功！",0).show();
	                finish();
	                break;
	            case -2:
	                Toast.makeText(this, "微信支付用户取消支付",0).show();
	                finish();
	                break;
	            case -4:
	                Toast.makeText(this, "微信支付证书出错！",0).show();
	                finish();
	                break;
	            default:
	                Toast.makeText(this, "支付未知错误！",0).show();
	                finish();
	                break;
	        }
	    }
	    
	    
	    /**
	     * doInBackground runs requestPrepay off the main thread, and onPostExecute hands the
	     * result to onPrepayResult on the main thread, where the toast and the WeChat request are
	     * made.
	     */
	    class PrepayTask extends AsyncTask<String, String, PrepayRequest> {
	    	  
	    	    
	    	    @Override
	    	    protected PrepayRequest doInBackground(String... params) {
	    	        return requestPrepay(params);
	    	    }

	    	    @Override
	    	    protected void onPostExecute(PrepayRequest prepayRequest) {
	    	        onPrepayResult(prepayRequest);
	    	    }
	    	    
	    	    @Override
	    	    protected void onPreExecute() {
	    	         
	    	    }
	    	    
	    	    /**
	    	     * A null result covers an empty reply and any parsing exception; both show the
	    	     * same network-failure toast.
	    	     */
	    	    protected void onPrepayResult(PrepayRequest prepayRequest) {
	    	        if (prepayRequest != null) {
	    	            sendPayRequest(prepayRequest);
	    	        } else {
	    	            Toast.makeText(WXPayEntryActivity.this, "网络请求失败！" , Toast.LENGTH_SHORT).show();
	    	        }
	    	    }
	    	  
	    	    protected PrepayRequest requestPrepay(String... params) {
	    	        String localIp = IpUtil.getLocalIp();
	    	        // When IpUtil finds no local address, a fixed fallback address fills the
	    	        // client IP field.
	    	        String ip = TextUtils.isEmpty(localIp) ? "203.0.113.10" : localIp;
	    	        PrepayRequest prepayRequest = new PrepayRequest();

	    	        prepayRequest.setAppId("YOUR_WX_APP_ID"); 
	    	        prepayRequest.setBody("制作分身");
	    	        prepayRequest.setMchId("YOUR_WX_MCH_ID"); 
	    	        prepayRequest.setNotifyUrl("http://wxpay.wxutil.com/pub_v2/pay/notify.v2.php"); //回调接口
	    	        // Each call builds a new trade number, so every tap starts a separate order
	    	        // request.
	    	        prepayRequest.setOutTradeNo(NonceUtil.genTradeNo(""));  
	    	        prepayRequest.setSpbillCreateIp(ip);
	    	        prepayRequest.setTotalFee(Integer.toString(880)); //交易价钱
	    	        prepayRequest.setTradeType("APP");

	    	        // requestPrepay is only called from doInBackground, so this call runs off the
	    	        // main thread.
	    	        String prepayRequestXmlString = prepayRequest.doRequest(); 
	    	        
	    	        // A reply without a prepay_id element still returns the request, with a null
	    	        // prepay ID that sendPayRequest then uses.
	    	        if (!TextUtils.isEmpty(prepayRequestXmlString)) {
	    	            try {
	    	                String prepay_response_xml = new String(prepayRequestXmlString);
	    	                HashMap<String, String> parsedData = parseXml(prepay_response_xml);

	    	                String prepayId = parsedData.get("prepay_id");
	    	                Logger.info("WXPayEntryActivity","prepay_id =="+prepayId);
	    	                prepayRequest.setPrepayId(prepayId);
	    	                return prepayRequest;
	    	            } catch (Exception e) {
	    	                e.printStackTrace();
	    	            }
	    	        }
	    	        return null;
	    	    }
	    	}
	   
	    /**
	     * Builds the client-side pay request from the prepay ID, a new nonce and a timestamp in
	     * seconds. It signs the request, registers the app and sends it to WeChat, which reports
	     * back later through onResp.
	     */
	    private void sendPayRequest(PrepayRequest prepayRequest) {
	         
	        PayReq payReq = new PayReq(); 

	        payReq.appId = "YOUR_WX_APP_ID";
	        payReq.partnerId = "YOUR_WX_MCH_ID";
	        payReq.prepayId = prepayRequest.getPrepayId();
	        payReq.nonceStr = NonceUtil.genNonceStr();
	        payReq.timeStamp = String.valueOf(getTimestamp());
	        payReq.packageValue = "Sign=WXPay";
	        // The pairs are added in ascending key order (appid, noncestr, package, partnerid,
	        // prepayid, timestamp), and signParams keeps list order, so adding or reordering
	        // fields here changes the signature.
	        final List<BasicNameValuePair> signParams = new LinkedList<BasicNameValuePair>();
	        signParams.add(new BasicNameValuePair("appid", payReq.appId));
	        signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
	        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
	        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
	        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
	        signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp)); 
	        payReq.sign = signParams(signParams); //生成签名

	        
	        
	        // registerApp runs before sendReq on every payment attempt.
	        api.registerApp("YOUR_WX_APP_ID");
	        api.sendReq(payReq);
	        
	    }
	    
	    /**
	     * Joins the pairs as name=value& in list order, appends key= and the API key, and returns
	     * SignUtil's result in upper case. For example, [(a,1),(b,2)] becomes "a=1&b=2&key=" plus
	     * the key before signing. Any exception leaves the result null, and that null becomes
	     * payReq.sign.
	     */
	    public static String signParams(final List<BasicNameValuePair> signingParams) {
		        String signedString = null;
		         
		        try {
		        	
		            StringBuilder paramString = new StringBuilder();
		            for (int i =0; i < signingParams.size(); i++) { 
		            	paramString.append(signingParams.get(i).getName());
		            	paramString.append('=');
		            	paramString.append(signingParams.get(i).getValue());
		            	paramString.append('&'); 
		            }
		            // 在拼接密钥之前记录参数，避免密钥进入日志
		            Logger.info("WXPayEntryActivity","pay params =="+paramString.toString());
		            paramString.append("key=");
		            paramString.append("YOUR_WX_API_KEY");
		            signedString = SignUtil.sign(paramString.toString(), "utf-8").toUpperCase();
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		 
		        return signedString;
	    }

	    /**
	     * Integer division by 1000 drops the milliseconds; for example, 12,345 ms gives 12.
	     */
	    public long getTimestamp() {
	        return new Date().getTime() / 1000;
	    }
	    
	    /**
	     * Maps each direct child of the root to its normalized text, or to the XML text of its
	     * children when it has any. For example, <xml><prepay_id>wx1</prepay_id></xml> gives
	     * {prepay_id=wx1}. Null or empty input returns null, and a later child with a repeated
	     * name overwrites an earlier one.
	     */
	    public HashMap<String, String> parseXml(String xmlData) throws Exception {
	        if (xmlData == null || "".equals(xmlData)) {
	            return null;
	        }

	        HashMap<String, String> rasData = new HashMap<String, String>();
	        InputStream xmlInputStream = new ByteArrayInputStream(xmlData.getBytes());
	        SAXBuilder saxBuilder = new SAXBuilder();
	        Element root = saxBuilder.build(xmlInputStream).getRootElement();
	        List<Element> nodes = root.getChildren();

	        for (Element node : nodes) {
	            String name = node.getName();
	            String value = node.getTextNormalize();
	            List<Element> subNodes = node.getChildren();
	            rasData.put(name, subNodes.isEmpty() ? value : nodesToXml(subNodes));
	        }

	        xmlInputStream.close();
	        return rasData;
	    }
	    
	    /**
	     * Rebuilds XML text recursively. Each element becomes <name>, then its children's XML,
	     * then its own normalized text, then </name>, so attributes are dropped and text moves
	     * after the children; for example, <a>x<b>y</b></a> becomes <a><b>y</b>x</a>. An empty
	     * list gives an empty string.
	     */
	    public static String nodesToXml(List nodes) {
	        StringBuffer result = new StringBuffer();

	        if (!nodes.isEmpty()) {
	            Iterator<Element> iter = nodes.iterator();

	            while (iter.hasNext()) {
	                Element node = iter.next();
	                String name = node.getName();
	                String value = node.getTextNormalize();
	                List<Element> subNodes = node.getChildren();

	                result.append("<" + name + ">");

	                if (!subNodes.isEmpty()) {
	                    result.append(nodesToXml(subNodes));
	                }

	                result.append(value);
	                result.append("</" + name + ">");
	            }
	        }

	        return result.toString();
	    }

}
