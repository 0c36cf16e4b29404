// Stand-in for the iText 5 API (com.itextpdf.text), written for this project; it hands on to OpenPDF.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

/** Ties a {@link Document} to the stream its PDF is written to. */
public class PdfWriter {

    private final com.lowagie.text.pdf.PdfWriter writer;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
        this.writer = writer;
    }

    public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        try {
            return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document.getOpenPdfDocument(), os));
        } catch (RuntimeException e) {
            throw new DocumentException(e);
        }
    }

    /** The OpenPDF writer this one hands on to. */
    public com.lowagie.text.pdf.PdfWriter getOpenPdfWriter() {
        return writer;
    }
}
