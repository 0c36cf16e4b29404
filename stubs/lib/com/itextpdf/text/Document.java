// Stand-in for the iText 5 API (com.itextpdf.text), written for this project; it hands on to OpenPDF.
package com.itextpdf.text;

/** A PDF document being built: open it, add elements, close it (which finishes the file). */
public class Document {

    private final com.lowagie.text.Document document = new com.lowagie.text.Document();

    public Document() {
    }

    public void open() {
        document.open();
    }

    /** Adds an element (e.g. a table). */
    public boolean add(Element element) throws DocumentException {
        if (!(element instanceof com.lowagie.text.Element)) {
            throw new DocumentException("cannot add " + element);
        }
        try {
            return document.add((com.lowagie.text.Element) element);
        } catch (RuntimeException e) {
            throw new DocumentException(e);
        }
    }

    public void close() {
        document.close();
    }

    /** The OpenPDF document this one hands on to. */
    public com.lowagie.text.Document getOpenPdfDocument() {
        return document;
    }
}
