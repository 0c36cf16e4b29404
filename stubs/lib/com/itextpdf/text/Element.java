// Stand-in for the iText 5 API (com.itextpdf.text), written for this project; it hands on to OpenPDF.
package com.itextpdf.text;

/** Something that can be added to a {@link Document}; also holds the alignment values. */
public interface Element {
    int ALIGN_CENTER = com.lowagie.text.Element.ALIGN_CENTER;
    int ALIGN_RIGHT = com.lowagie.text.Element.ALIGN_RIGHT;
}
