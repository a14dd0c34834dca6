// Stand-in for HUAWEI Mobile Services.
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {

	public String rank;
	public String sociaty;
	public String role;
	public String area;
}
