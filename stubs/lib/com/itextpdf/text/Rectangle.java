// Stand-in for the iText 5 API (com.itextpdf.text), written for this project; it hands on to OpenPDF.
package com.itextpdf.text;

/** A rectangle; the app uses its border values (e.g. {@link #BOTTOM}). */
public class Rectangle extends com.lowagie.text.Rectangle {

    public static final int BOTTOM = com.lowagie.text.Rectangle.BOTTOM;

    public Rectangle(float width, float height) {
        super(width, height);
    }
}
