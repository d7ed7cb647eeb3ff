/*
 * Holds four corner radii and a border. Callers may change the radii after construction, through
 * the public fields or setCornersRadii, but the border is fixed at construction. CTTourImageLoader
 * reads the values through the package-private getters.
 */
package ctrip.android.tour.util.image;

/**
 * How CTTourImageLoader rounds an image: the radius of each corner (px) and a border.
 */
public class CTTourRoundParams {

    public float topLeft;
    public float topRight;
    public float bottomRight;
    public float bottomLeft;
    private final float borderWidth;
    private final int borderColor;

    public CTTourRoundParams(float radius, float borderWidth, int borderColor) {
        setCornersRadii(radius, radius, radius, radius);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    /**
     * Lets an int radius such as 8 reach the float constructor; both overloads build the same
     * object.
     */
    public CTTourRoundParams(int radius, float borderWidth, int borderColor) {
        this((float) radius, borderWidth, borderColor);
    }

    public void setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    /**
     * The radii as GradientDrawable.setCornerRadii takes them: an x and y pair per corner,
     * clockwise from top left.
     */
    float[] getCornerRadii() {
        // Each corner gets the same x and y radius, so corners are circular arcs; radius 8 on all
        // corners gives eight 8s. A new array is built per call.
        return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    float getBorderWidth() {
        return borderWidth;
    }

    int getBorderColor() {
        return borderColor;
    }
}
