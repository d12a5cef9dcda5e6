/*
 * Checks the account and password, sends the Login call and acts on the map it returns. The button
 * stays disabled from the request until either callback runs. A reply whose "ret" is "ok" stores
 * the session id, parses the user id, hands both to the application and finishes with RESULT_OK;
 * any other reply shows the server's message or a default one.
 */
package cn.melsatro.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultStringCallBack;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.viewModel.UtilModel;

import java.util.Map;

import retrofit2.Call;

/**
 * 登录。调用方可带 extra "mark"="login"（无论有无）：登录成功后 setResult(RESULT_OK)
 * 并关闭本页，回到调用方原来的页面；失败时提示原因，留在本页。
 */
public class LoginActvity extends BaseActivity {

    private MyApplication m_application;

    private EditText m_editAccount;
    private EditText m_editPassword;
    private Button m_btnLogin;

    @Override
    public int getMainLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("登录");
        m_editAccount = (EditText) getViewById(R.id.edit_login_account);
        m_editPassword = (EditText) getViewById(R.id.edit_login_password);
        m_btnLogin = (Button) getViewById(R.id.btn_login);
        m_btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    private void Login() {
        // The account is trimmed but the password is not, so spaces typed in a password are sent
        // as they are.
        final String szAccount = m_editAccount.getText().toString().trim();
        String szPassword = m_editPassword.getText().toString();
        if (StringUtils.isEmpty(szAccount)) {
            toast("请输入账号");
            return;
        }
        if (StringUtils.isEmpty(szPassword)) {
            toast("请输入密码");
            return;
        }
        // Disabled until a callback runs, so a second tap cannot send a second request.
        m_btnLogin.setEnabled(false);
        Call<Object> call = UtilHttpRequest.getIUserResource().Login(szAccount, szPassword);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                m_btnLogin.setEnabled(true);
                // Guards a null map so both branches can read it.
                String ret = map == null ? null : map.get("ret");
                // Only the exact string "ok" counts as success; any other value, or none, falls to
                // the message branch.
                if ("ok".equals(ret)) {
                    OnLoginSuccess(map);
                } else {
                    String msg = map == null ? null : map.get("msg");
                    // Uses the server's msg when it is non-empty, otherwise the default text.
                    toast(StringUtils.isEmpty(msg) ? "登录失败" : msg);
                }
            }

            @Override
            public void onFailure(String message) {
                // 网络异常的提示已由 HttpCallBack 显示
                m_btnLogin.setEnabled(true);
            }
        });
    }

    private void OnLoginSuccess(Map<String, String> map) {
        String szSessionId = map.get("ssid");
        MyApplication.m_szSessionId = szSessionId;
        long ulUserID = 0;
        try {
            // A user id that is not a valid long, such as "12a" or one too large, leaves the id at
            // 0.
            ulUserID = Long.parseLong(StringUtils.checkEmpty(map.get("userid")).trim());
        } catch (NumberFormatException e) {
            ulUserID = 0;
        }
        // 保存会话并按会话取好友、群组和订阅
        m_application.OnLogin(szSessionId, ulUserID);
        // RESULT_OK tells a caller that started this screen for a result that the login succeeded.
        setResult(RESULT_OK);
        finish();
    }
}
