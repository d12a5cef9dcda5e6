/*
 * Callback contract for a dialog: four hooks for creation, the confirm press, cancellation and
 * control, each handed the Dialog and an untyped payload.
 */
package cn.melsatro.utils;

import android.app.Dialog;

public interface IDialogAlertListener
{
	/** Dialog创建函数 */
	abstract public void onDialogCreate(Dialog view, Object object);

	/** 点击事件, 当按下DialogAlert的确定按钮调用此函数 */
	abstract public void onDialogOk(Dialog view, Object object);

	/** Dialog取消函数 */
	abstract public void onDialogCancel(Dialog view, Object object);

	/** 控制函数 */
	abstract public void onDialogControl(Dialog view, Object object);
}
