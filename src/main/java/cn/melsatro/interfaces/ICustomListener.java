package cn.melsatro.interfaces;

/**
 * A row's action reported to its screen: action code, the row's data, the row's position.
 */
public interface ICustomListener {
    void onCustomListener(int code, Object data, int position);
}
