package cn.melsatro.interfaces;

/**
 * Nothing in the app calls this service yet; UtilHttpRequest only builds its proxy.
 */
public interface IMyWealth {
}
