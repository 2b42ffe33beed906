package com.pelnotro.android.lib_common.bean;

/**
 * A role of a dub video (dub/getDubRole); check is the pick on the role list.
 */
public class RoleListBean implements java.io.Serializable {

    private int id;
    private String roleName;
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
