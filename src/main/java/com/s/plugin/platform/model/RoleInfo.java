/*
 * Role parameters filled in by MapModel; isNewRole is true only for "1" or "true", and levels or
 * balance that don't parse become 0.
 */
package com.s.plugin.platform.model;

import java.util.Map;

/**
 * 角色信息(参数键即字段名)
 */
public final class RoleInfo extends MapModel {

    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public boolean isNewRole;
    public int roleLevel;
    public int vipLevel;
    public int balance;
    public String guildName;

    public RoleInfo(Map<String, String> params) {
        super(params);
    }
}
