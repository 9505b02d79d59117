// Stand-in for the VolleyPlus flavour of Volley's ParseError: the answer arrived but could not be
// turned into the expected result.
package com.android.volley.error;

public class ParseError extends VolleyError {

    public ParseError(Throwable iCause) {
        super(iCause);
    }
}
