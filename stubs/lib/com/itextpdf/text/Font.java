// Stand-in for the iText 5 API (com.itextpdf.text), written for this project; it hands on to OpenPDF.
package com.itextpdf.text;

/** A font (OpenPDF's default, Helvetica 12) with a size and colour. */
public class Font extends com.lowagie.text.Font {

    public Font() {
        super();
    }

    public void setColor(BaseColor color) {
        super.setColor(color == null ? null : color.toAwtColor());
    }
}
