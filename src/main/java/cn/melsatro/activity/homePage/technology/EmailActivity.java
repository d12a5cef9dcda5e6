/*
 * Drives a letter-submission form that needs the user's phone to be verified by SMS code. Tapping
 * the send-code button makes a four-digit code on the device and sends it in a SOAP request on a
 * worker thread. A second thread waits for that result, shows a toast, and starts a 60-second
 * countdown that re-enables the button. A content observer on the SMS provider reads the newest
 * recent message and fills the code field. Submit checks every field against the stored code and
 * the number the code went to, then posts the letter through Retrofit.
 */
package cn.melsatro.activity.homePage.technology;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultStringCallBack;
import cn.melsatro.popupwindow.PopupWindowEmail;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.viewModel.UtilModel;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import retrofit2.Call;

/*
 *我要写信
 * */

public class EmailActivity extends BaseActivity {
	private TextView m_textSendCode;
	private EditText m_textPhone;
	private EditText m_textCode;
	private EditText m_textName;
	private EditText m_textEmail;
	private EditText m_textTitle;
	private EditText m_textContent;
	private TextView m_textEmailType;
	private TextView m_textCommit;
	private MyApplication m_application;
	private final String SERVICE_URL = Cmd.HttpWebUrl + "SendMsg/SendMsgWebService.asmx";
	private final String SERVICE_NS = "http://tempuri.org/";
	private final String SEND_CODE = "Send";
	/**
	 * Shared by the thread running the request and the thread waiting for its result; replaced on
	 * each send.
	 */
	private FutureTask<Object> m_futureTask;
	private SmsObserver m_receiver;
	/**
	 * Observed with descendants, so any change under the SMS provider triggers getSmsFromPhone;
	 * the same URI is queried there.
	 */
	private Uri SMS_INBOX = Uri.parse("content://sms/");
	/**
	 * Created during construction on the main thread, so SmsObserver callbacks are delivered
	 * there.
	 */
	public Handler smsHandler = new Handler() {

	};
	/**
	 * Number the last code was sent to; submit rejects the form if the phone field no longer
	 * matches it.
	 */
	private String m_szMobileTemp = "";   // 手机号码
	/**
	 * Number read from the field at send time; CallSendCode uses it as the receiver.
	 */
	private String m_szMobile = "";    // 手机号码
	/**
	 * Expected code; empty until a send, so before any send every non-blank typed code fails the
	 * comparison on submit.
	 */
	private String m_szCode = "";

	@Override
	public int getMainLayout() {
		return R.layout.activity_email;
	}

	@Override
	protected void initVariables() {
		m_application = (MyApplication) getApplication();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("我要写信");
		m_textSendCode = (TextView) getViewById(R.id.text_get_code);
		m_textPhone = (EditText) getViewById(R.id.text_phone);
		m_textCode = (EditText) getViewById(R.id.text_code);
		m_textName = (EditText) getViewById(R.id.edit_name);
		m_textEmail = (EditText) getViewById(R.id.edit_email);
		m_textTitle = (EditText) getViewById(R.id.edit_email_title);
		m_textEmailType = (TextView) getViewById(R.id.text_type);
		m_textContent = (EditText) getViewById(R.id.edit_content);
		m_textCommit = (TextView) getViewById(R.id.text_commit);
		m_textSendCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (CMTool.CheckNetwork(EmailActivity.this)) {
					OnSendCode(SEND_CODE);
				} else {
					toast("当前网络不可用，请检查网络设置");
				}
			}
		});
		/**短信动态接收注册*/
		m_receiver = new SmsObserver(this, smsHandler);
		// Registered here and unregistered in onDestroy, so the observer lives exactly as long as
		// the activity.
		getContentResolver().registerContentObserver(SMS_INBOX, true, m_receiver);
		/**信件类型选择*/
		m_textEmailType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				String type = m_textEmailType.getText().toString().trim();
				// The override copies the chosen label into the type field; the id is not used,
				// and commit maps the label itself.
				PopupWindowEmail popupwidowType = new PopupWindowEmail(EmailActivity.this, type) {
					@Override
					public void SelectType(String szType, String id) {
						super.SelectType(szType, id);
						m_textEmailType.setText(szType);

					}
				};
				popupwidowType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
				popupwidowType.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {

					}
				});
				CMTool.showPopupdown(popupwidowType, view);
			}
		});

		/**提交*/
		m_textCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Checks run in order and stop at the first failure, each showing a toast and
				// leaving the commit button enabled for another try.
				if (StringUtils.isEmpty(m_textName)) {
					toast("请填写姓名！");
					m_textCommit.setEnabled(true);
				} else if (m_textPhone.getText().toString().trim().equals("")) {
					toast("请填写手机号！");
					m_textCommit.setEnabled(true);
				} else if (!CMTool.getIsMobile(m_textPhone.getText().toString().trim())) {
					toast("手机号有误，请填写正确的手机号！");
					m_textCommit.setEnabled(true);
				} else if (m_textCode != null && (m_textCode.getText().toString().equals("") || !m_szCode.equals(m_textCode.getText().toString()))) {
					toast("请填写正确的验证码");
					m_textCommit.setEnabled(true);
				} else if (!m_textPhone.getText().toString().trim().equals(m_szMobileTemp)) {
					toast("手机号改变，请重新填写手机号和验证码");
					m_textCommit.setEnabled(true);
				} else if (StringUtils.isEmpty(m_textEmail)) {
					toast("请填写邮箱！");
					m_textCommit.setEnabled(true);
				} else if (!CMTool.getIsEmail(m_textEmail.getText().toString().trim())) {
					toast("请填写正确邮箱！");
					m_textCommit.setEnabled(true);
				} else if (StringUtils.isEmpty(m_textEmailType) || m_textEmailType.getText().toString().equals("请选择类型")) {
					toast("请选择信件类型！");
					m_textCommit.setEnabled(true);
				} else if (StringUtils.isEmpty(m_textContent)) {
					toast("请填写信件内容！");
					m_textCommit.setEnabled(true);
				} else {
					// The progress dialog is dismissed in both commit callbacks.
					CMTool.progressDialogShow(EmailActivity.this, "正在提交，请稍后...", false);
					commit();
				}
			}
		});
	}

	/**
	 * Every field has all spaces removed, not just the ends, so "Li Ming" is sent as "LiMing"; the
	 * type label maps 科技提问 to "2", 意见建议 to "1", and anything else to "".
	 */
	private void commit() {
		String askMan = m_textName.getText().toString().trim().replace(" ", "");
		String phone = m_textPhone.getText().toString().trim().replace(" ", "");
		String email = m_textEmail.getText().toString().trim().replace(" ", "");
		String title = m_textTitle.getText().toString().trim().replace(" ", "");
		String typeText = m_textEmailType.getText().toString().trim().replace(" ", "");
		String type = "";
		if (typeText.equals("科技提问")) {
			type = "2";
		} else if (typeText.equals("意见建议")) {
			type = "1";
		}
		String content = m_textContent.getText().toString().trim().replace(" ", "");

		Call<Object> call = UtilHttpRequest.getITechnologyResources().sendEmail(askMan, phone, email, title, type, content);
		UtilModel.FetchMap(this, call, new ResultStringCallBack() {
			@Override
			public void onSuccess(Map<String, String> map) {
				CMTool.progressDialogDismiss();
				if (map != null) {
					// Only a "ok" ret shows the success dialog; other replies just close the
					// progress dialog.
					if (map.get("ret").equals("ok")) {
						// Not cancelable, so the activity finishes only through the button.
						new AlertDialog.Builder(EmailActivity.this).setTitle("提示").setMessage("提交成功！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						}).setCancelable(false).create().show();
					}
				}
			}

			@Override
			public void onFailure(String msg) {
				CMTool.progressDialogDismiss();
			}
		});
	}

	private void OnSendCode(String szSendCode) {
		m_szMobile = m_textPhone.getText().toString().trim();
		if (!CMTool.getIsMobile(m_szMobile)) {
			toast("请填写正确的手机号");
		} else {
			m_szMobileTemp = m_szMobile;
			/*获取随机验证码*/
			m_szCode = String.format("%04.0f", new SecureRandom().nextDouble() * 10000);
			// The SOAP call runs on its own thread so the network request stays off the main
			// thread.
			m_futureTask = new FutureTask<Object>(new CallSendCode(szSendCode));
			final Thread sendCodeThread = new Thread(m_futureTask);
			sendCodeThread.start();
			// Disabled until OnSendFailed or the end of the countdown restores it.
			m_textSendCode.setClickable(false);
			m_textSendCode.setBackgroundColor(getResources().getColor(R.color.background_color));
			new Thread() {
				@Override
				public void run() {
					// Spins until the request finishes, so the get below returns at once or throws
					// the request's exception.
					while (!m_futureTask.isDone()) {
					}
					try {
						// Gives this thread a Looper so the toast and the Handler below can be
						// created on it.
						Looper.prepare();    //添加该代码俩行，才能在子线程中弹出吐司
						//取得发送结果
						String szRes = (String) m_futureTask.get();
						boolean bIsSent = false;
						// Any reply containing "success" counts as sent; the "0" returned for an
						// empty response counts as failure.
						if (szRes.contains("success")) {
							bIsSent = true;
						}
						if (bIsSent) {
							toast("验证码已发送至您的手机，请注意查收");
							UpdateUITask updateUITask = new UpdateUITask();
							// Created and started from this worker thread.
							updateUITask.execute();
						} else {
							OnSendFailed();
						}
					} catch (Exception e) {
						e.printStackTrace();
						OnSendFailed();
					} finally {
						// 吐司显示完后结束本线程的消息循环，线程随之退出
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Looper.myLooper().quitSafely();
							}
						}, 3500);
						// Blocks here handling messages until the delayed quit runs.
						Looper.loop();
					}
				}
			}.start();

		}
	}

	/** 发送失败：提示并恢复获取验证码按钮（视图在主线程上改） */
	private void OnSendFailed() {
		toast("发送失败");
		// The toast above is shown on the waiting thread; view changes are posted to the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_textSendCode.setClickable(true);
				m_textSendCode.setBackground(getResources().getDrawable(R.drawable.shape_logout_btn));
			}
		});
	}

	@Override
	protected void loadData() {
		updateSuccessView();
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(m_receiver);
		super.onDestroy();
	}

	/**
	 * Looks at bodies dated within the last 10 * 60 * 1000 = 600000 ms, newest first, and reads
	 * only the first row.
	 */
	public void getSmsFromPhone() {
		ContentResolver cr = getContentResolver();
		String[] projection = new String[]{"body"};
		String where = " date >  " + (System.currentTimeMillis() - 10 * 60 * 1000);
		Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");
		if (null == cur)
			return;
		if (cur.moveToNext()) {
			String body = cur.getString(cur.getColumnIndex("body"));
			// Requires the marker text that CallSendCode puts in every message; the text
			// CMTool.getNum returns for the body is written to the code field.
			if (body != null && body.contains("示例平台") && m_textCode != null) {
				String sms = CMTool.getNum(body);
				m_textCode.setText(sms);
			}
		}
		// Reached only for a non-null cursor, which is closed whether or not a row was found.
		cur.close();
	}

	/**
	 * Wraps a JSON payload as the single "jsonString" property of a SOAP 1.2 request named after
	 * the given method, and returns the first response property as text, or "0" when there is no
	 * response.
	 */
	private class CallSendCode implements Callable<Object> {
		String m_szSendCode = "";

		public CallSendCode(String szSendCode) {
			super();
			m_szSendCode = szSendCode;
		}

		public Object call() throws Exception {
			HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
			transport.debug = true;
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
			String jsonStr = "";
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserType", 0);
				jsonObject.put("SendUserId", m_application.m_IMCImpl.GetLocalUserID());
				jsonObject.put("SendTime", "");
				jsonObject.put("ReceivePhoneNumber", m_szMobile);
				jsonObject.put("PlatForm", "Android");
				// Message text carries the code and the marker that getSmsFromPhone looks for.
				jsonObject.put("Content", "验证码：" + m_szCode + "【示例平台】");
				jsonStr = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 创建SoapObject对象
			SoapObject soapObject = new SoapObject(SERVICE_NS, m_szSendCode);
			soapObject.addProperty("jsonString", jsonStr);

			// 获得序列化的Envelope
			envelope.bodyOut = soapObject;
			// 设置与.NET提供的webservice保持较好的兼容性
			envelope.dotNet = true;
			transport.call(SERVICE_NS + m_szSendCode, envelope);
			String szResult;
			// Null check is on getResponse, but the value is read from property 0 of bodyIn.
			if (envelope.getResponse() != null) {
				SoapObject result = (SoapObject) envelope.bodyIn;
				szResult = result.getProperty(0).toString();
			} else {
				szResult = "0";
			}
			return szResult;
		}
	}

	/**
	 * 倒计时
	 */

	private class UpdateUITask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			int nCount = 60;
			while (nCount != 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				publishProgress(String.valueOf(nCount));
				nCount--;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			m_textSendCode.setClickable(true);
			m_textSendCode.setText("获取验证码");
			m_textSendCode.setBackground(getResources().getDrawable(R.drawable.shape_logout_btn));
			m_textCode.invalidate();
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			m_textSendCode.setText(String.format("重新获取(%s)", values[0]));
			// When nine seconds remain, the code field is redrawn once.
			if (values[0].equals("9")) {
				m_textCode.invalidate();
			}
			super.onProgressUpdate(values);
		}
	}

	/**
	 * The context argument is unused; onChange runs on the looper of the handler passed in and
	 * rereads the inbox.
	 */
	class SmsObserver extends ContentObserver {
		public SmsObserver(Context context, Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			getSmsFromPhone();
		}
	}
}
