// Stand-in for the iText 5 API (com.itextpdf.text), written for this project; it hands on to OpenPDF.
package com.itextpdf.text;

/** An RGB colour, handed to OpenPDF as java.awt.Color. */
public class BaseColor {

    public static final BaseColor WHITE = new BaseColor(255, 255, 255);
    public static final BaseColor BLUE = new BaseColor(0, 0, 255);
    public static final BaseColor LIGHT_GRAY = new BaseColor(192, 192, 192);

    private final int red;
    private final int green;
    private final int blue;

    public BaseColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    /** The colour as OpenPDF takes it. */
    public java.awt.Color toAwtColor() {
        return new java.awt.Color(red, green, blue);
    }
}
