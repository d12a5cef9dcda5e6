package cn.melsatro.interfaces;

/**
 * 筛选弹窗（PopupType / PopupType1 / PopupType2）的选择回调：type 是弹窗的类型加名称，obj 是所选的
 * KindType（"全部"/"不限" 的 id 为空）。
 */
public interface IClick {

    void onClick(String type, Object obj);
}
