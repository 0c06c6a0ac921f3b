// Stand-in for the maker's client library (not the real one): the error log of a client.
package obvatia.util;

import obvatia.exceptions.ExceptionHandlerBase;

public class ExceptionHandler extends ExceptionHandlerBase {
}
