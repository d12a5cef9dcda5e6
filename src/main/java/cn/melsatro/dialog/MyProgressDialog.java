/*
 * A dialog with a loading layout whose optional title, divider line and message text are set by
 * the chosen constructor or later through setTitle and setMsg. Each constructor applies the shared
 * dialog style, inflates the layout through initView, then adjusts visibility and text. The
 * TextView fields are therefore filled before any setter can run.
 */
package cn.melsatro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.melsatro.R;

public class MyProgressDialog extends Dialog{
	private TextView m_textTitle;
	private TextView m_textDivider;
	private TextView m_textValue;
	
	private View m_viewLoad;
	
	private Context m_context;
	
	/**
	 * Leaves the title and divider as the layout defines them and keeps the default cancelable
	 * setting.
	 */
	public MyProgressDialog(Context context) {  
        super(context,R.style.MyDialogStyle);
        this.m_context = context;
        
        initView();
	}
	
	public MyProgressDialog(Context context,boolean bCanCancel) {  
        super(context,R.style.MyDialogStyle);
        this.m_context = context;
        
        initView();
        
        m_textTitle.setVisibility(View.GONE);
        m_textDivider.setVisibility(View.GONE);
        
        setCancelable(bCanCancel);
	}
	
	public MyProgressDialog(Context context,String strMsg,boolean bCanCancel) {  
        super(context,R.style.MyDialogStyle);
        this.m_context = context;
        
        initView();
        
        m_textTitle.setVisibility(View.GONE);
        m_textDivider.setVisibility(View.GONE);
        m_textValue.setText(strMsg);
        
        setCancelable(bCanCancel);
	}
	
	/**
	 * Only this constructor and setTitle make the divider visible. The title view's visibility is
	 * left as the layout sets it.
	 */
	public MyProgressDialog(Context context,String strTitle,String strMsg,boolean bCanCancel) {  
        super(context,R.style.MyDialogStyle);
        this.m_context = context;
        
        initView();
        
        m_textTitle.setText(strTitle);
        m_textDivider.setVisibility(View.VISIBLE);
        m_textValue.setText(strMsg);
        
        setCancelable(bCanCancel);
	}
	
	public void initView(){
		LayoutInflater inflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// Inflated with no parent, then made the dialog's whole content by setContentView.
		m_viewLoad  = inflater.inflate(R.layout.myprogress_loadingbar, null);
		m_textTitle = (TextView)m_viewLoad.findViewById(R.id.pro_title);
		m_textValue = (TextView)m_viewLoad.findViewById(R.id.pro_value);
		m_textDivider = (TextView)m_viewLoad.findViewById(R.id.pro_divider);

		setContentView(m_viewLoad); 
	}
	
	//设置标题并显示分隔线
	public void setTitle(String strTitle){
		// A String argument picks this overload over Dialog.setTitle(CharSequence). It shows the
		// divider but does not unhide a title that a constructor has hidden.
		if(m_textTitle != null){
			m_textTitle.setText(strTitle);
			m_textDivider.setVisibility(View.VISIBLE);
		}
	}
	
	//设置消息文本
	public void setMsg(String strMsg){
		if(m_textValue != null){
			m_textValue.setText(strMsg);
		}
	}
}
