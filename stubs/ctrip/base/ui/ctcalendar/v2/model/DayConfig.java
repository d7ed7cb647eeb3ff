// Stand-in for the platform calendar day settings: a day's price text, its colour, and whether it can be picked.
package ctrip.base.ui.ctcalendar.v2.model;

public class DayConfig {

    private boolean disable;
    private String price;
    private int priceColor;

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPriceColor() {
        return priceColor;
    }

    public void setPriceColor(int priceColor) {
        this.priceColor = priceColor;
    }
}
