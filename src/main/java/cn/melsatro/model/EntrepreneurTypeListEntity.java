package cn.melsatro.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 按类别代码取得的分类项（IEntrepreneurResource.FetchEntrepreneurKindType），也由弹窗在本地构造
 * （如 base_Id "0"、base_Name "全部"）。m_szIsSelect 是列表里的选中标记，只在本地改写。
 */
public class EntrepreneurTypeListEntity {

    public String base_Id;
    public String base_Name;
    public boolean m_szIsSelect;

    /**
     * Turns the elements of a list answer into entities. An element that already is an entity
     * (Gson-typed call) is kept as it is; a JSON text or a map is read by its keys.
     */
    public static List<EntrepreneurTypeListEntity> parse(ArrayList jsonArray) {
        List<EntrepreneurTypeListEntity> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        Gson gson = new Gson();
        for (Object item : jsonArray) {
            if (item instanceof EntrepreneurTypeListEntity) {
                list.add((EntrepreneurTypeListEntity) item);
            } else if (item != null) {
                String json = (item instanceof String) ? (String) item : gson.toJson(item);
                EntrepreneurTypeListEntity entity = gson.fromJson(json, EntrepreneurTypeListEntity.class);
                if (entity != null) {
                    list.add(entity);
                }
            }
        }
        return list;
    }
}
