/*
 * Runs SearchDepartmentMemberActivity unchanged except for the title bar text.
 */
package cn.melsatro.activity.contacts.add;

import android.os.Bundle;

import cn.melsatro.activity.contacts.search.SearchDepartmentMemberActivity;

/**
 * 添加联系人（首页“+”菜单，已登录）：按姓名或用户名找同事，点一人与其开始会话。
 */
public class AddContactActivity extends SearchDepartmentMemberActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Set after super.initViews so it replaces any title the parent set.
        setTitle("添加联系人");
    }
}
