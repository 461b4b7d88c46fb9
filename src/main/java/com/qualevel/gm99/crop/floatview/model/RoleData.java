package com.qualevel.gm99.crop.floatview.model;

import com.qualevel.gm99.crop.utils.StringVerifyUtil;

/** The game role the player has entered; an empty one means no role is chosen. */
public class RoleData {

    private String serverId;
    private String roleId;
    private String roleName;

    public RoleData() {
    }

    public RoleData(String serverId, String roleId, String roleName) {
        this.serverId = serverId;
        this.roleId = roleId;
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public boolean isNull() {
        return StringVerifyUtil.isEmpty(roleId);
    }
}
