/*
 * Pairs each member level with its server code and display name, and ranks levels numerically
 * through getValue.
 */
package ctrip.android.tour.search.enu;

/**
 * The member level of the signed-in user. The code is the server's VIP_LEVEL value (empty while
 * the level is unknown); the level name is the one shown to the user.
 */
public enum VipUserEnum {
    Nil("", ""),
    Normal("0", "普通会员"),
    Gold("10", "黄金贵宾"),
    Platinum("20", "铂金贵宾"),
    Diamond("30", "钻石贵宾"),
    GoldDiamond("35", "金钻贵宾"),
    BlackDiamond("40", "黑钻贵宾");

    private final String code;
    private final String levelName;

    VipUserEnum(String code, String levelName) {
        this.code = code;
        this.levelName = levelName;
    }

    public String getCode() {
        return code;
    }

    public String getLevelName() {
        return levelName;
    }

    /** The code as a number, 0 while the level is unknown: higher levels have higher values. */
    public Integer getValue() {
        // Nil's empty code gives 0 without parsing; otherwise the code is parsed, e.g. Gold "10"
        // gives 10, so Nil and Normal both give 0.
        return code.isEmpty() ? 0 : Integer.valueOf(code);
    }
}
