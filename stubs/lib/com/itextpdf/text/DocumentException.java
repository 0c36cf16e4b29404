// Stand-in for the iText 5 API (com.itextpdf.text), written for this project; it hands on to OpenPDF.
package com.itextpdf.text;

/** Building or writing a PDF failed. */
public class DocumentException extends Exception {

    private static final long serialVersionUID = 1L;

    public DocumentException(String message) {
        super(message);
    }

    public DocumentException(Exception cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
