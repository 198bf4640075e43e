/*
 * Order parameters from the game, filled in by MapModel: numeric keys become ints and the others
 * stay strings.
 */
package com.s.plugin.platform.model;

import java.util.Map;

/**
 * 订单信息(参数键即字段名)
 */
public final class OrderInfo extends MapModel {

    /** 0普通 1月卡 2周卡 3季卡 4年卡 5无限卡 6其他(福利) */
    public int payType;
    public String productName;
    public String productDesc;
    public int count;
    /** 单价 */
    public int price;
    public String currency;
    public int exchangeRatio;
    public String productId;
    public String extraInfo;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public int roleLevel;
    public int vipLevel;
    public int balance;
    public String guildName;

    /**
     * Fields here must stay without initializers, because those run after the MapModel constructor
     * and would overwrite the parsed values.
     */
    public OrderInfo(Map<String, String> params) {
        super(params);
    }
}
