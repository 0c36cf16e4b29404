// Stand-in for the iText 5 API (com.itextpdf.text), written for this project; it hands on to OpenPDF.
package com.itextpdf.text;

/** A piece of text in one font. */
public class Phrase extends com.lowagie.text.Phrase {

    private static final long serialVersionUID = 1L;

    public Phrase() {
        super();
    }

    public Phrase(String text) {
        super(text);
    }

    public Phrase(String text, Font font) {
        super(text, font);
    }
}
