/*
 * Holds one expert record behind plain getters and setters, with no logic of its own. Six fields
 * are typed Object rather than String: the two time fields, content, direction, major and phone.
 * Whatever is assigned to them is stored unchanged, and callers must cast what they read back. The
 * remaining text fields are Strings, and the deletion flag is an int.
 */
package cn.melsatro.model;

public class GarlicExpert {

    /**
     * Base_CreateTime : null
     * Base_Id : 4112e3ac-017b-4028-b0ab-784b84700614
     * Base_UpdateTime : null
     * Content : null
     * Direction : null
     * GEName : 专家姓名
     * IsDel : 0
     * Major : null
     * Phone : null
     * Photo : specialist2_201*208.png
     * Title : 主任委员，首席专家
     * WorkUnit : 工作单位
     */

    private Object base_CreateTime;
    private String base_Id;
    /**
     * Like base_CreateTime, this is declared as Object, so any type assigned through the setter is
     * kept as is.
     */
    private Object base_UpdateTime;
    private Object content;
    private Object direction;
    private String gEName;
    /**
     * Defaults to 0 when never set; 0 is the value the sample in the class comment shows.
     */
    private int isDel;
    private Object major;
    private Object phone;
    private String photo;
    private String title;
    private String workUnit;

    public String getBase_Id() {
        return base_Id;
    }

    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    /**
     * Returns the stored Object without conversion, so a caller expecting text must check its type
     * before casting.
     */
    public Object getBase_CreateTime() {
        return base_CreateTime;
    }

    public void setBase_CreateTime(Object base_CreateTime) {
        this.base_CreateTime = base_CreateTime;
    }

    public Object getBase_UpdateTime() {
        return base_UpdateTime;
    }

    public void setBase_UpdateTime(Object base_UpdateTime) {
        this.base_UpdateTime = base_UpdateTime;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public Object getDirection() {
        return direction;
    }

    public void setDirection(Object direction) {
        this.direction = direction;
    }

    /**
     * The getter and setter names use GEName with a capital G, while the field itself is gEName.
     */
    public String getGEName() {
        return gEName;
    }

    public void setGEName(String gEName) {
        this.gEName = gEName;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public Object getMajor() {
        return major;
    }

    public void setMajor(Object major) {
        this.major = major;
    }

    /**
     * The phone value is kept as an Object, so a number or a string set here comes back in the
     * same type.
     */
    public Object getPhone() {
        return phone;
    }

    public void setPhone(Object phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }
}
