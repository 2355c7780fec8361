/*
 * A plain holder. Its JSON constructor fills the card and coupon fields, and its chained setters
 * fill the detail-row fields. OrderDialog reads selected and amount to total coupons and cid to
 * pay. Only selected changes through a setter that returns nothing.
 */
package pay.winner.cn.payaslibrary.model;

import org.json.JSONObject;

/**
 * One row of the lists: a bound card (cid, name, card number as info), a coupon (money,
 * subheading, time, amount, type 1 = cannot be deselected) or an order detail row (name, value
 * with its text size and colour, and whether it shows the arrow icon).
 */
public class CardInfo {
    /**
     * Every string starts as "", so a getter returns "" rather than null for a field the chosen
     * use never sets.
     */
    private String name = "";
    private String info = "";
    private String cid = "";
    private String money = "";
    private String subheading = "";
    private String time = "";
    private String content = "";
    private int textSize = 15;
    private String textColor = "#333333";
    private boolean showIcon;
    private double amount;
    private int type;
    private boolean selected;

    public CardInfo() {
    }

    /** A card or a coupon as the server lists it. */
    public CardInfo(JSONObject json) {
        // Missing keys give "" for strings, 0 for amount and type, and false for selected, which
        // are the opt methods' defaults.
        name = json.optString("name");
        info = json.optString("card");
        cid = json.optString("cid");
        money = json.optString("money");
        subheading = json.optString("subheading");
        time = json.optString("time");
        amount = json.optDouble("amount", 0);
        type = json.optInt("type");
        // The server's preselection; OrderDialog overwrites it for cards but keeps it for coupons.
        selected = json.optBoolean("selected");
    }

    public CardInfo setName(String name) {
        this.name = name;
        return this;
    }

    /** The row's value, shown as its content. */
    public CardInfo setValue(String value) {
        this.content = value;
        return this;
    }

    public CardInfo setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public CardInfo setTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    /** A selectable row shows the arrow icon. */
    public CardInfo setSelectable(boolean selectable) {
        this.showIcon = selectable;
        return this;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getCid() {
        return cid;
    }

    public String getMoney() {
        return money;
    }

    public String getSubheading() {
        return subheading;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public double getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }
}
