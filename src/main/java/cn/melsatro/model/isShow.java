/*
 * Holds one integer isShow flag behind a plain getter and setter.
 */
package cn.melsatro.model;

public class isShow {
    private int isShow;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
