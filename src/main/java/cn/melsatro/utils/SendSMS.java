/*
 * Sends a one-time SMS code through a remote service. The constructor stores the template, mobile
 * number and code; call(), meant for an executor, posts a signed form over OkHttp and yields a
 * Boolean success flag. The message text comes from createValues, which maps each known template
 * constant to a text that embeds the code. An unknown template stops the send before any request
 * is made. A SOAP variant, sendWebService, builds the same signed fields into a ksoap2 envelope.
 */
package cn.melsatro.utils;

import android.util.Log;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SendSMS implements Callable<Object> {
	/**
	 * The endpoint comes from the melsatro.sms.url system property, falling back to Cmd.HttpUrl
	 * plus the page name.
	 */
	private final String SERVICE_URL = System.getProperty("melsatro.sms.url", Cmd.HttpUrl + "SendMsgApp.aspx");
	private final String SERVICE_URL_WEBSERVICE = System.getProperty("melsatro.sms.webservice.url", Cmd.HttpUrl + "SendMsg.aspx");
	/**
	 * Namespace shared by the SOAP body element and the SOAPAction prefix in sendWebService.
	 */
	private final String SERVICE_NS = "http://tempuri.org/";
	private String mPlatform = "Android";
	/**
	 * Matched with equals, so a caller must pass the exact string, including its letter case.
	 */
	public static final String TEMPLATE_ID_REGISTER = "2a8ef8c2-95b8-402c-acf4-9ce2bf8e7442";
	public static final String TEMPLATE_ID_RETRIEVE_PWD = "50721767-7c01-4be5-9991-bc13cb9bdeba";
    public static final String TEMPLATE_ID_PUBLISH_DEMAND = "21E10914-51EC-409A-92E2-CDD43A5A7349";
    public static final String TEMPLATE_ID_RETRIEVE_PAY_PWD = "13cc7c66-7a0e-486e-85dd-c6e5f614c3bc";



    public static final String TEMPLATE_ID_UNDER_LINE_SIGN_UP = "cb479f8e-73c4-4b04-96d7-be53910b2d60";
    public static final String TEMPLATE_ID_MEETING_SIGN_UP = "35539b3a-7a6b-4cde-bab9-bf40706764c9";
    public static final String TEMPLATE_ID_ORDER_SERVICE = "8098B607-D341-42BD-A676-435E890F39C6";
    public static final String TEMPLATE_ID_BUY_COURSE = "dbf33ed2-6571-4d5a-adcc-65e5ba7749c7";
	private String mMobile;
	private String mCode;
	private String mTemplateId;
	private OkHttpClient client;

	/**
	 * Builds a fresh OkHttpClient for every instance; nothing checks the three arguments here.
	 */
	public SendSMS(String templateId, String mobile, String code) {
		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
		// bodies carry the verification code, so only headers are logged
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        client = new OkHttpClient.Builder()
				.addInterceptor(loggingInterceptor)
                .build();

		mTemplateId = templateId;
		mMobile = mobile;
		mCode = code;
	}

	/**
	 * The result is the Boolean from send, so Future.get yields true or false rather than throwing
	 * for caught IO or JSON errors.
	 */
	@Override
	public Object call() throws Exception {
		return send();
	}

	private Object send() {
		boolean res = false;
		try {
			String values = createValues();
			if(values == null){
				return res;
			}

			// Seconds since the epoch: 12,345 ms becomes 12 by integer division, and the same
			// number goes into both the form field and the signed string.
			long ulTimestamp = (new Date()).getTime() / 1000;

			// sign is an HMAC of the same six values joined as key=value pairs with &, in form
			// order, with a salt pair appended. The signed string and the form fields must stay in
			// step whenever a field is added or renamed.
			FormBody formBody = new FormBody.Builder()
					.add("templateId", mTemplateId)
					.add("mobile", mMobile)
					.add("platform", mPlatform)
					.add("timestamp", String.valueOf(ulTimestamp))
					.add("values", values)
					.add("keyinfo", mCode)
					.add("sign",
							CMTool.genHMAC("templateId=" + mTemplateId + "&mobile="
								+ mMobile + "&platform=" + mPlatform
								+ "&timestamp=" + ulTimestamp + "&values="
								+ values + "&keyinfo=" + mCode + "&salt="
								+ "SALT_PLACEHOLDER"))
					.build();

			Request request = new Request.Builder()
					.url(SERVICE_URL)
					.post(formBody)
					.build();
			Log.d("OkHttp", SERVICE_URL);
			// The log line lists only the field names with the values masked, e.g.
			// "templateId=***&mobile=***&…", ending with a trailing &.
			String params = "";
			for(int i=0; i<formBody.size(); i++){
				params += formBody.name(i)+"=***&";
			}
			Log.d("OkHttp", params);

			Response response = client.newCall(request).execute();
			// A non-2xx reply leaves res false. A 2xx reply counts only when its JSON status
			// equals "success"; a missing status throws a JSONException, which is caught below as
			// a failure.
			if (response.isSuccessful()) {
				JSONObject jsonObject = new JSONObject(response.body().string());
				String status = jsonObject.getString("status");
				if(status != null && status.equals("success")){
					res = true;
				}
			}
			response.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return res;
	}

	private Object sendWebService() throws Exception {
		String res = "0";
		final HttpTransportSE ht = new HttpTransportSE(SERVICE_URL_WEBSERVICE);
		ht.debug = true;
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);
		String values = createValues();
		// For an unknown template nothing is sent and "0" is returned.
		if(values != null){
			long ulTimestamp = (new Date()).getTime() / 1000;

			// The SOAP operation name is mCode itself, and the reply property read at the end is
			// mCode + "Result".
			SoapObject soapObject = new SoapObject(SERVICE_NS, mCode);
			soapObject.addProperty("templateId", mTemplateId);
			soapObject.addProperty("mobile", mMobile);
			soapObject.addProperty("platform", mPlatform);
			soapObject.addProperty("timestamp", ulTimestamp);
			soapObject.addProperty("values", values);
			soapObject.addProperty("keyinfo", mCode);
			soapObject.addProperty(
					"sign",
					CMTool.genHMAC("templateId=" + mTemplateId + "&mobile="
							+ mMobile + "&platform=" + mPlatform
							+ "&timestamp=" + ulTimestamp + "&values="
							+ values + "&keyinfo=" + mCode + "&salt="
							+ "SALT_PLACEHOLDER"));

			envelope.bodyOut = soapObject;
			envelope.dotNet = true;
		
			ht.call(SERVICE_NS + mCode, envelope);
		
			// "0" also stays when the envelope has no response; otherwise the result property is
			// returned as text.
			if(envelope.getResponse() != null){
				SoapObject result = (SoapObject) envelope.bodyIn;
				res = result.getProperty(mCode + "Result").toString();
			}
		}
		return res;
	}
	
	/**
	 * Returns null for a null or unlisted template id, which both send paths treat as "do not
	 * send". For example, TEMPLATE_ID_REGISTER with code "1234" yields the registration text with
	 * 1234 inserted.
	 */
	private String createValues(){
		String values = null;
		if (mTemplateId!=null && mTemplateId.equals(TEMPLATE_ID_REGISTER)) {
			values = "您的注册验证码为：" + mCode + "。—如非本人操作，请忽略此条信息。";
		} else if (mTemplateId!=null && mTemplateId.equals(TEMPLATE_ID_RETRIEVE_PWD)) {
			values = "您的找回密码验证码为：" + mCode + "。—如非本人操作，请忽略此条信息。";
		} else if (mTemplateId!=null && mTemplateId.equals(TEMPLATE_ID_PUBLISH_DEMAND)) {
			values = mCode + "(样例应用发布需求验证，请勿将验证码提供给其他人)【样例应用】";
		}else if (mTemplateId!=null && mTemplateId.equals(TEMPLATE_ID_RETRIEVE_PAY_PWD)) {
			values = mCode + "(演示站点找回支付密码验证，请勿将验证码提供给其他人)";
		} else if (mTemplateId!=null && mTemplateId.equals(TEMPLATE_ID_UNDER_LINE_SIGN_UP)) {
			values = "【示例机构】欢迎登录演示站点，您的线下报名验证码为：" + mCode + "—如非本人操作，请忽略此条信息。";
		}else if (mTemplateId!=null && mTemplateId.equals(TEMPLATE_ID_MEETING_SIGN_UP)) {
			values = "验证码：" + mCode + "【样例应用】";
		}else if (mTemplateId!=null && mTemplateId.equals(TEMPLATE_ID_ORDER_SERVICE)) {
			// ORDER_SERVICE and BUY_COURSE produce identical text.
			values = "验证码：" + mCode ;
		}else if (mTemplateId!=null && mTemplateId.equals(TEMPLATE_ID_BUY_COURSE)) {
			values = "验证码：" + mCode ;
		}
		
		return values;
	}
}
