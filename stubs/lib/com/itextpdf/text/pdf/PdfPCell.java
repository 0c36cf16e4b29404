// Stand-in for the iText 5 API (com.itextpdf.text), written for this project; it hands on to OpenPDF.
package com.itextpdf.text.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Phrase;

/** A table cell holding a {@link Phrase}. */
public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {

    public PdfPCell(Phrase phrase) {
        super(phrase);
    }

    public void setBackgroundColor(BaseColor color) {
        super.setBackgroundColor(color == null ? null : color.toAwtColor());
    }
}
