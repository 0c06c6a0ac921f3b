// Stand-in for the maker's client library (not the real one): holds where the error log is written.
package obvatia.exceptions;

import java.io.File;

public class ExceptionHandlerBase {

    private static File errorLog = new File("ABSError.log");

    public static void setLogFileName(String folder, String name, boolean append) {
        errorLog = new File(folder + name + ".log");
        if (!append) {
            errorLog.delete();
        }
    }

    public static void setWorkingMode(int mode) {
        // the stand-in has one working mode only
    }

    public static File getErrorLog() {
        return errorLog;
    }
}
